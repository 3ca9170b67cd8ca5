/*
 * Maps layout resources to their generated binding classes for the data binding library. Given a
 * root view and a layout resource id, it checks the view's tag and builds the matching binding.
 * Given a tag, it returns the layout resource id. INTERNAL_LAYOUT_ID_LOOKUP turns each of the 26
 * resource ids into a small internal id that picks a case in getDataBinder.
 * InnerLayoutIdLookup.layoutIds turns each tag string back into a resource id. A resource id
 * absent from the first table yields null. InnerBrLookup answers id-to-name lookups and knows one
 * id.
 */
package com.fenrovio.doorbell;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.databinding.ActivityDeviceConfigNetBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityDeviceVersionInfoBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityHistorical2ChannelMsgsMediaplayerPlayOnlineBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityHistorical2MsgsMediaplayerPlayOnlineBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityHistoricalMsgsMediaplayerPlayOnlineBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityHistoricalQ80VideosForPlayBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityHistoryVideoPreviewG50BindingImpl;
import com.fenrovio.doorbell.databinding.ActivityLiveViewQ80WifiPreviewBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityNotifyBrowserBindingImpl;
import com.fenrovio.doorbell.databinding.ActivitySettingMainBindingImpl;
import com.fenrovio.doorbell.databinding.ActivitySplashBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityWarrantyBindingImpl;
import com.fenrovio.doorbell.databinding.ActivityWifiDeviceBindingImpl;
import com.fenrovio.doorbell.databinding.AssociationDoorbellBindingImpl;
import com.fenrovio.doorbell.databinding.DialogCalendarBottomBindingImpl;
import com.fenrovio.doorbell.databinding.FragmentSettingConfigBindingImpl;
import com.fenrovio.doorbell.databinding.ItemDeviceBindingImpl;
import com.fenrovio.doorbell.databinding.ItemDeviceFamilyHeaderBindingImpl;
import com.fenrovio.doorbell.databinding.ItemHistorical2ChannelMsgBindingImpl;
import com.fenrovio.doorbell.databinding.ItemHistoricalVideoG50BindingImpl;
import com.fenrovio.doorbell.databinding.ItemMainDeviceFooterBindingImpl;
import com.fenrovio.doorbell.databinding.ItemSettingVpLayoutBindingImpl;
import com.fenrovio.doorbell.databinding.LayoutSettingVpBindingImpl;
import com.fenrovio.doorbell.databinding.MainSettingInfoBindingImpl;
import com.fenrovio.doorbell.databinding.RvItemAssociationBindingImpl;
import com.fenrovio.doorbell.databinding.RvItemDevicePropsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The type Data binder mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Internal ids for the switch in getDataBinder. They start at 1 because SparseIntArray.get returns 0 for
     * an absent key, and both getDataBinder methods read 0 as a layout this mapper does not own. Each value must be
     * unique and have a matching case in getDataBinder.
     */
    private static final int LAYOUT_ACTIVITYDEVICECONFIGNET = 1;

    /**
     * The constants follow the alphabetical order of their layout names. Only uniqueness matters
     * for the switch, so a new layout can take the next free number, 27, instead of renumbering
     * the rest.
     */
    private static final int LAYOUT_ACTIVITYDEVICEVERSIONINFO = 2;

    /**
     * Constants 3, 4 and 5 name three layouts whose names differ only by "2_channel", "2" or
     * nothing after "historical". Their tags in getDataBinder differ in the same way.
     */
    private static final int LAYOUT_ACTIVITYHISTORICAL2CHANNELMSGSMEDIAPLAYERPLAYONLINE = 3;

    private static final int LAYOUT_ACTIVITYHISTORICAL2MSGSMEDIAPLAYERPLAYONLINE = 4;

    private static final int LAYOUT_ACTIVITYHISTORICALMSGSMEDIAPLAYERPLAYONLINE = 5;

    /**
     * The q80 and g50 layouts get separate ids. Each must keep its own case and tag literal; they
     * are not interchangeable.
     */
    private static final int LAYOUT_ACTIVITYHISTORICALQ80VIDEOSFORPLAY = 6;

    private static final int LAYOUT_ACTIVITYHISTORYVIDEOPREVIEWG50 = 7;

    private static final int LAYOUT_ACTIVITYLIVEVIEWQ80WIFIPREVIEW = 8;

    private static final int LAYOUT_ACTIVITYNOTIFYBROWSER = 9;

    private static final int LAYOUT_ACTIVITYSETTINGMAIN = 10;

    /**
     * Worked value used in the traces below: activity_splash has internal id 11.
     */
    private static final int LAYOUT_ACTIVITYSPLASH = 11;

    private static final int LAYOUT_ACTIVITYWARRANTY = 12;

    private static final int LAYOUT_ACTIVITYWIFIDEVICE = 13;

    private static final int LAYOUT_ASSOCIATIONDOORBELL = 14;

    private static final int LAYOUT_DIALOGCALENDARBOTTOM = 15;

    private static final int LAYOUT_FRAGMENTSETTINGCONFIG = 16;

    /**
     * item_device and item_device_family_header share a prefix. Tags are compared with equals, not
     * as prefixes, so the two layouts never accept each other's tag.
     */
    private static final int LAYOUT_ITEMDEVICE = 17;

    private static final int LAYOUT_ITEMDEVICEFAMILYHEADER = 18;

    private static final int LAYOUT_ITEMHISTORICAL2CHANNELMSG = 19;

    private static final int LAYOUT_ITEMHISTORICALVIDEOG50 = 20;

    private static final int LAYOUT_ITEMMAINDEVICEFOOTER = 21;

    private static final int LAYOUT_ITEMSETTINGVPLAYOUT = 22;

    private static final int LAYOUT_LAYOUTSETTINGVP = 23;

    private static final int LAYOUT_MAINSETTINGINFO = 24;

    private static final int LAYOUT_RVITEMASSOCIATION = 25;

    /**
     * 26 is the highest id. It equals the number of layouts and the initial capacity of
     * INTERNAL_LAYOUT_ID_LOOKUP and layoutIds.
     */
    private static final int LAYOUT_RVITEMDEVICEPROPS = 26;

    /**
     * Keys are R.layout resource ids and values are the internal ids 1 to 26. The capacity of 26
     * holds every entry without growing.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

    static {
        // A layout registered here also needs its own LAYOUT_ constant, a case in getDataBinder and a tag
        // entry in InnerLayoutIdLookup. Without the case, getDataBinder falls through the switch and returns
        // null for it.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_device_config_net, LAYOUT_ACTIVITYDEVICECONFIGNET);
        // Each resource id appears once. A repeated key would overwrite the earlier entry and
        // leave one internal id unreachable.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_device_version_info, LAYOUT_ACTIVITYDEVICEVERSIONINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_historical2_channel_msgs_mediaplayer_play_online, LAYOUT_ACTIVITYHISTORICAL2CHANNELMSGSMEDIAPLAYERPLAYONLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_historical2_msgs_mediaplayer_play_online, LAYOUT_ACTIVITYHISTORICAL2MSGSMEDIAPLAYERPLAYONLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_historical_msgs_mediaplayer_play_online, LAYOUT_ACTIVITYHISTORICALMSGSMEDIAPLAYERPLAYONLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_historical_q80_videos_for_play, LAYOUT_ACTIVITYHISTORICALQ80VIDEOSFORPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_history_video_preview_g50, LAYOUT_ACTIVITYHISTORYVIDEOPREVIEWG50);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_live_view_q80_wifi_preview, LAYOUT_ACTIVITYLIVEVIEWQ80WIFIPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_notify_browser, LAYOUT_ACTIVITYNOTIFYBROWSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_setting_main, LAYOUT_ACTIVITYSETTINGMAIN);
        // Example: R.layout.activity_splash maps to 11. getDataBinder given that resource id
        // therefore takes the LAYOUT_ACTIVITYSPLASH case.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_warranty, LAYOUT_ACTIVITYWARRANTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.activity_wifi_device, LAYOUT_ACTIVITYWIFIDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.association_doorbell, LAYOUT_ASSOCIATIONDOORBELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.dialog_calendar_bottom, LAYOUT_DIALOGCALENDARBOTTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.fragment_setting_config, LAYOUT_FRAGMENTSETTINGCONFIG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.item_device, LAYOUT_ITEMDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.item_device_family_header, LAYOUT_ITEMDEVICEFAMILYHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.item_historical2_channel_msg, LAYOUT_ITEMHISTORICAL2CHANNELMSG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.item_historical_video_g50, LAYOUT_ITEMHISTORICALVIDEOG50);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.item_main_device_footer, LAYOUT_ITEMMAINDEVICEFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.item_setting_vp_layout, LAYOUT_ITEMSETTINGVPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.layout_setting_vp, LAYOUT_LAYOUTSETTINGVP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.main_setting_info, LAYOUT_MAINSETTINGINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.rv_item_association, LAYOUT_RVITEMASSOCIATION);
        // This is the last of 26 entries, one for each LAYOUT_ constant from 1 to 26.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenrovio.doorbell.R.layout.rv_item_device_props, LAYOUT_RVITEMDEVICEPROPS);
    }

    /**
     * Returns one further mapper, from the data binding library's base adapters package, whose
     * lookups are used alongside this mapper's own.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for one root view. The resource id picks an internal id, the view's tag
     * must be present and equal the exact string for that layout, and then the matching binding is
     * constructed from the component and view. Trace: R.layout.activity_splash gives 11, which
     * selects case LAYOUT_ACTIVITYSPLASH. The tag "layout/activity_splash_0" returns a new
     * ActivitySplashBindingImpl; any other non-null tag throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A resource id not registered in the static block gives 0 here, so the whole block is
        // skipped.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The null-tag check comes before the switch. A tagless view throws RuntimeException
            // for every layout listed here, while a tagless view for an unlisted layout just gets
            // null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns or throws, so no case needs break. Every nonzero value in
            // the table has a case, so no default is needed.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYDEVICECONFIGNET: {
                    // The literal is the receiver and the tag is an Object. A tag that is not a
                    // String, even one with matching text, never equals the literal and reaches
                    // the throw.
                    if("layout/activity_device_config_net_0".equals(tag)) {
                        return new ActivityDeviceConfigNetBindingImpl(component, view);
                    }
                    // The message names the layout and includes the tag actually received, which
                    // shows which inflated view was passed to the wrong layout id.
                    throw new IllegalArgumentException("The tag for activity_device_config_net is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYDEVICEVERSIONINFO: {
                    if("layout/activity_device_version_info_0".equals(tag)) {
                        return new ActivityDeviceVersionInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_device_version_info is invalid. Received: " + tag);
                }
                // This layout's tag differs from the next two cases only by "2_channel" versus
                // "2". A view from one of them passed with another's id fails here.
                case  LAYOUT_ACTIVITYHISTORICAL2CHANNELMSGSMEDIAPLAYERPLAYONLINE: {
                    if("layout/activity_historical2_channel_msgs_mediaplayer_play_online_0".equals(tag)) {
                        return new ActivityHistorical2ChannelMsgsMediaplayerPlayOnlineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_historical2_channel_msgs_mediaplayer_play_online is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHISTORICAL2MSGSMEDIAPLAYERPLAYONLINE: {
                    if("layout/activity_historical2_msgs_mediaplayer_play_online_0".equals(tag)) {
                        return new ActivityHistorical2MsgsMediaplayerPlayOnlineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_historical2_msgs_mediaplayer_play_online is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHISTORICALMSGSMEDIAPLAYERPLAYONLINE: {
                    if("layout/activity_historical_msgs_mediaplayer_play_online_0".equals(tag)) {
                        return new ActivityHistoricalMsgsMediaplayerPlayOnlineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_historical_msgs_mediaplayer_play_online is invalid. Received: " + tag);
                }
                // The q80 and g50 cases below each accept only their own tag. A view inflated from
                // one throws if passed with the other's resource id.
                case  LAYOUT_ACTIVITYHISTORICALQ80VIDEOSFORPLAY: {
                    if("layout/activity_historical_q80_videos_for_play_0".equals(tag)) {
                        return new ActivityHistoricalQ80VideosForPlayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_historical_q80_videos_for_play is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHISTORYVIDEOPREVIEWG50: {
                    if("layout/activity_history_video_preview_g50_0".equals(tag)) {
                        return new ActivityHistoryVideoPreviewG50BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_history_video_preview_g50 is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLIVEVIEWQ80WIFIPREVIEW: {
                    if("layout/activity_live_view_q80_wifi_preview_0".equals(tag)) {
                        return new ActivityLiveViewQ80WifiPreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_live_view_q80_wifi_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNOTIFYBROWSER: {
                    if("layout/activity_notify_browser_0".equals(tag)) {
                        return new ActivityNotifyBrowserBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_notify_browser is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTINGMAIN: {
                    if("layout/activity_setting_main_0".equals(tag)) {
                        return new ActivitySettingMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting_main is invalid. Received: " + tag);
                }
                // Completes the example from 307: a view tagged "layout/activity_splash_0" with
                // resource id R.layout.activity_splash returns an ActivitySplashBindingImpl here.
                case  LAYOUT_ACTIVITYSPLASH: {
                    if("layout/activity_splash_0".equals(tag)) {
                        return new ActivitySplashBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWARRANTY: {
                    if("layout/activity_warranty_0".equals(tag)) {
                        return new ActivityWarrantyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_warranty is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWIFIDEVICE: {
                    if("layout/activity_wifi_device_0".equals(tag)) {
                        return new ActivityWifiDeviceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_wifi_device is invalid. Received: " + tag);
                }
                case  LAYOUT_ASSOCIATIONDOORBELL: {
                    if("layout/association_doorbell_0".equals(tag)) {
                        return new AssociationDoorbellBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for association_doorbell is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCALENDARBOTTOM: {
                    if("layout/dialog_calendar_bottom_0".equals(tag)) {
                        return new DialogCalendarBottomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_calendar_bottom is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSETTINGCONFIG: {
                    if("layout/fragment_setting_config_0".equals(tag)) {
                        return new FragmentSettingConfigBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_setting_config is invalid. Received: " + tag);
                }
                // "layout/item_device_0" and "layout/item_device_family_header_0" are distinct
                // strings, so a header view given the item_device id throws rather than binding.
                case  LAYOUT_ITEMDEVICE: {
                    if("layout/item_device_0".equals(tag)) {
                        return new ItemDeviceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDEVICEFAMILYHEADER: {
                    if("layout/item_device_family_header_0".equals(tag)) {
                        return new ItemDeviceFamilyHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_device_family_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMHISTORICAL2CHANNELMSG: {
                    if("layout/item_historical2_channel_msg_0".equals(tag)) {
                        return new ItemHistorical2ChannelMsgBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_historical2_channel_msg is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMHISTORICALVIDEOG50: {
                    if("layout/item_historical_video_g50_0".equals(tag)) {
                        return new ItemHistoricalVideoG50BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_historical_video_g50 is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMAINDEVICEFOOTER: {
                    if("layout/item_main_device_footer_0".equals(tag)) {
                        return new ItemMainDeviceFooterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_main_device_footer is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSETTINGVPLAYOUT: {
                    if("layout/item_setting_vp_layout_0".equals(tag)) {
                        return new ItemSettingVpLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_setting_vp_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSETTINGVP: {
                    if("layout/layout_setting_vp_0".equals(tag)) {
                        return new LayoutSettingVpBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_setting_vp is invalid. Received: " + tag);
                }
                case  LAYOUT_MAINSETTINGINFO: {
                    if("layout/main_setting_info_0".equals(tag)) {
                        return new MainSettingInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for main_setting_info is invalid. Received: " + tag);
                }
                case  LAYOUT_RVITEMASSOCIATION: {
                    if("layout/rv_item_association_0".equals(tag)) {
                        return new RvItemAssociationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for rv_item_association is invalid. Received: " + tag);
                }
                // This is the last case, for id 26. A new layout's case goes after it, with its
                // own tag literal and binding constructor.
                case  LAYOUT_RVITEMDEVICEPROPS: {
                    if("layout/rv_item_device_props_0".equals(tag)) {
                        return new RvItemDevicePropsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for rv_item_device_props is invalid. Received: " + tag);
                }
            }
        }
        // Only a resource id missing from the table reaches here, because every listed layout
        // either returns a binding or throws above.
        return null;
    }

    /**
     * Handles layouts passed as an array of root views. It checks the lookup and the first view's
     * tag, then returns null, so no binding is built from a view array for any layout here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never read
        // out of range.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same table as the single-view method, so unknown ids give 0 and skip the tag
        // check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. A missing tag throws RuntimeException for a
            // listed layout.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached both after a tag check passes and for unknown layouts. The method gives null in
        // every path that does not throw.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The map sits in a separate nested class, so it is built only when getLayoutId first touches it,
        // not when this mapper class is loaded.
        Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
        // An unknown tag gives 0, the same "not ours" value SparseIntArray.get returns. So does a
        // null tag, since HashMap accepts a null key and has none stored. Example:
        // "layout/activity_splash_0" gives R.layout.activity_splash.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is registered, as "_all". SparseArray.get returns null for any other id.
        return InnerBrLookup.brKeys.get(localId);
    }

    /**
     * The type Inner layout id lookup.
     */
    private static class InnerLayoutIdLookup {
    /**
     * Keys must be the same strings getDataBinder compares tags against; if a key here differs from the
     * literal in getDataBinder's case for that layout, getLayoutId and getDataBinder disagree about which tags belong to it. The
     * capacity of 26 matches the number of layouts.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(26);

      static {
            // Round trip: getLayoutId("layout/activity_device_config_net_0") gives
            // R.layout.activity_device_config_net. INTERNAL_LAYOUT_ID_LOOKUP turns that into 1,
            // whose case accepts this same tag.
            layoutIds.put("layout/activity_device_config_net_0", com.fenrovio.doorbell.R.layout.activity_device_config_net);
            layoutIds.put("layout/activity_device_version_info_0", com.fenrovio.doorbell.R.layout.activity_device_version_info);
            layoutIds.put("layout/activity_historical2_channel_msgs_mediaplayer_play_online_0", com.fenrovio.doorbell.R.layout.activity_historical2_channel_msgs_mediaplayer_play_online);
            layoutIds.put("layout/activity_historical2_msgs_mediaplayer_play_online_0", com.fenrovio.doorbell.R.layout.activity_historical2_msgs_mediaplayer_play_online);
            layoutIds.put("layout/activity_historical_msgs_mediaplayer_play_online_0", com.fenrovio.doorbell.R.layout.activity_historical_msgs_mediaplayer_play_online);
            layoutIds.put("layout/activity_historical_q80_videos_for_play_0", com.fenrovio.doorbell.R.layout.activity_historical_q80_videos_for_play);
            layoutIds.put("layout/activity_history_video_preview_g50_0", com.fenrovio.doorbell.R.layout.activity_history_video_preview_g50);
            layoutIds.put("layout/activity_live_view_q80_wifi_preview_0", com.fenrovio.doorbell.R.layout.activity_live_view_q80_wifi_preview);
            layoutIds.put("layout/activity_notify_browser_0", com.fenrovio.doorbell.R.layout.activity_notify_browser);
            layoutIds.put("layout/activity_setting_main_0", com.fenrovio.doorbell.R.layout.activity_setting_main);
            layoutIds.put("layout/activity_splash_0", com.fenrovio.doorbell.R.layout.activity_splash);
            layoutIds.put("layout/activity_warranty_0", com.fenrovio.doorbell.R.layout.activity_warranty);
            layoutIds.put("layout/activity_wifi_device_0", com.fenrovio.doorbell.R.layout.activity_wifi_device);
            layoutIds.put("layout/association_doorbell_0", com.fenrovio.doorbell.R.layout.association_doorbell);
            layoutIds.put("layout/dialog_calendar_bottom_0", com.fenrovio.doorbell.R.layout.dialog_calendar_bottom);
            layoutIds.put("layout/fragment_setting_config_0", com.fenrovio.doorbell.R.layout.fragment_setting_config);
            layoutIds.put("layout/item_device_0", com.fenrovio.doorbell.R.layout.item_device);
            layoutIds.put("layout/item_device_family_header_0", com.fenrovio.doorbell.R.layout.item_device_family_header);
            layoutIds.put("layout/item_historical2_channel_msg_0", com.fenrovio.doorbell.R.layout.item_historical2_channel_msg);
            layoutIds.put("layout/item_historical_video_g50_0", com.fenrovio.doorbell.R.layout.item_historical_video_g50);
            layoutIds.put("layout/item_main_device_footer_0", com.fenrovio.doorbell.R.layout.item_main_device_footer);
            layoutIds.put("layout/item_setting_vp_layout_0", com.fenrovio.doorbell.R.layout.item_setting_vp_layout);
            layoutIds.put("layout/layout_setting_vp_0", com.fenrovio.doorbell.R.layout.layout_setting_vp);
            layoutIds.put("layout/main_setting_info_0", com.fenrovio.doorbell.R.layout.main_setting_info);
            layoutIds.put("layout/rv_item_association_0", com.fenrovio.doorbell.R.layout.rv_item_association);
            // This is the last of 26 entries. Each of the 26 resource ids in
            // INTERNAL_LAYOUT_ID_LOOKUP has exactly one tag here.
            layoutIds.put("layout/rv_item_device_props_0", com.fenrovio.doorbell.R.layout.rv_item_device_props);
      }
    }

    /**
     * The type Inner br lookup.
     */
    private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry below.
     */
    static final SparseArray<String> brKeys = new SparseArray<String>(1);

      static {
            // Id 0 maps to "_all". It is the only name convertBrIdToString can return.
            brKeys.put(0, "_all");
      }
    }
}
