/*
 * Runs the home screen as four tab fragments in one container, switched from the bottom bar.
 * onCreate publishes the unread badge and the network-error views through static fields and starts
 * the notification connection. It then recovers any fragments the manager kept under the tags tab0
 * to tab3 before showing the first tab. showTab hides every other built fragment and adds or shows
 * the chosen one, so each tab is built once and keeps its state while hidden.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.fragment.MainChartH5Frag;
import com.fenrovio.doorbell.fragment.MainDeviceListFrag;
import com.fenrovio.doorbell.fragment.MainMeFrag;
import com.fenrovio.doorbell.fragment.MainSPFrag;
import com.fenrovio.doorbell.notification.NotificationCommunication;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.DoorBellConfig;

/**
 * The home screen: the device list, service, mall and me tabs over a bottom tab bar.
 */
public class Devices extends BaseActivity {

    /** Broadcast a notification tap sends to the device list. */
    public static final String notificationAction = "com.fenrovio.doorbell.NOTIFICATION";
    /** The unread badge on the tab bar and the network-error strip, which the device list updates. */
    public static TextView unreadBadgeView;
    public static View netErrorView;
    /** True while the screen is being recreated, so the device list keeps its connections. */
    public static boolean isRecreating;

    /** Tab bar ids, in the order of the fragments in tabs. */
    private static final int[] TAB_IDS = {R.id.tab_devices, R.id.tab_service, R.id.tab_mall, R.id.tab_me};
    /**
     * Indexed like TAB_IDS; an entry stays null until its tab is first shown or a kept fragment is
     * found by tag.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab(0) never returns early.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        // Static, so they outlive this activity; each new creation of the screen replaces them.
        unreadBadgeView = findViewById(R.id.unread_badge);
        netErrorView = findViewById(R.id.net_error_views);
        // The command socket is connected by the device list, once the server's settings name it
        // (MainDeviceListFrag.applyServerConfig): a second connect from here raced with that one.
        NotificationCommunication.getInstance().startConnect(this, "Devices onCreate");

        for (int i = 0; i < TAB_IDS.length; i++) {
            // After recreation the manager may still hold the old fragments; finding them by tag
            // keeps showTab from adding a second copy.
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            // A final copy is needed because the lambda cannot capture the changing loop variable.
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private Fragment newTab(int index) {
        // Index 0 and any index not listed both give the device list.
        switch (index) {
            case 1:
                return new MainChartH5Frag();
            case 2:
                return new MainSPFrag();
            case 3:
                return new MainMeFrag();
            default:
                return new MainDeviceListFrag();
        }
    }

    /** Shows the fragment of a tab, making it on its first showing; the others are hidden, not destroyed. */
    private void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == currentTab) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i != index && tabs[i] != null) ft.hide(tabs[i]);
        }
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            ft.add(R.id.main_frag_container, tabs[index], "tab" + index);
        } else {
            ft.show(tabs[index]);
        }
        // commitNow applies the change before currentTab and the bar selection are updated.
        ft.commitNow();
        currentTab = index;
        // Marks exactly one tab button as selected, the one just shown.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }
}
