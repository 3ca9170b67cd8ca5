/*
 * An androidx Fragment subclass that declares no fields or methods of its own.
 */
package com.fenrovio.doorbell.fragment;

import androidx.fragment.app.Fragment;

public class DeviceInfoFragment extends Fragment {
}
