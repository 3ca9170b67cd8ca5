/*
 * Backs a ViewPager2 with a single page. createFragment builds a new SettingConfigFragment
 * whenever the pager asks for one, and FragmentStateAdapter saves and restores that fragment's
 * state.
 */
package com.fenrovio.doorbell.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fenrovio.doorbell.activity.SettingConfigFragment;

/**
 * Pages of the settings pager in the device list header: one page holding the settings entries.
 */
public class SettingConfigVPAdapter extends FragmentStateAdapter {

    public SettingConfigVPAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return SettingConfigFragment.Companion.newInstance();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
