/*
 * An androidx Fragment subclass with no fields or methods declared in it.
 */
package com.fenrovio.doorbell.fragment;

import androidx.fragment.app.Fragment;

public class DeviceNewInfoFrag extends Fragment {
}
