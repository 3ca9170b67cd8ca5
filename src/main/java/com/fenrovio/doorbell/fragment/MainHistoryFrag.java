/*
 * A Fragment that is also typed as a HistoryHelper.Callback; no members are declared here.
 */
package com.fenrovio.doorbell.fragment;

import androidx.fragment.app.Fragment;

import com.fenrovio.doorbell.helper.HistoryHelper;

public class MainHistoryFrag extends Fragment implements HistoryHelper.Callback {
}
