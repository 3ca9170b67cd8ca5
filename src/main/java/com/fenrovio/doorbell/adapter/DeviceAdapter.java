/*
 * Feeds the home device list. Positions run through an optional header (zero or one), then one
 * card per device, then a footer that is always present. getItemViewType and onBindViewHolder turn
 * an adapter position into a device index by subtracting getHeaderCount. DeviceHolder.bind fills a
 * card from a Device and wires its buttons, which either start screens through open and openClips
 * or report to the ItemClick listener. A drag swaps entries in the devices list itself, and
 * onItemDropped hands the resulting order, built by SortDevicesActivity.orderJson, to
 * OnDragViewClick.
 */
package com.fenrovio.doorbell.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.DeviceSettingNewActivity;
import com.fenrovio.doorbell.activity.HistoricalVideosForPlayOnline;
import com.fenrovio.doorbell.activity.HistoryVideoPreviewG50Activity;
import com.fenrovio.doorbell.activity.LiveViewForArgus;
import com.fenrovio.doorbell.activity.SortDevicesActivity;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.databinding.ItemDeviceBinding;
import com.fenrovio.doorbell.databinding.ItemMainDeviceFooterBinding;
import com.fenrovio.doorbell.widget.DBItemTouchCallback;
import com.fenrovio.doorbell.widget.LedTextView;
import com.fenrovio.onlinehelp.views.CustomerServiceCenter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The home list: an optional header (family banner / ad), one card per device and a footer.
 * A card shows name, online state, battery, SD card, LED switch and unread badges; its buttons
 * open live view, history, settings and support for that device. Cards are reordered by a long
 * press and drag.
 */
public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DBItemTouchCallback.ItemTouchAdapter {
    private static final int TYPE_HEADER = 0, TYPE_DEVICE = 1, TYPE_FOOTER = 2;

    private final Activity activity;
    /**
     * The caller's list is kept, not copied, so the swaps made by dragging reorder that same list.
     */
    private ArrayList<Device> devices;
    private final String sessionId;
    private final ItemClick itemClick;
    private final OnDragViewClick dragViewClick;
    /**
     * A single view owned by the caller; while it is set, position 0 is the header and devices
     * start at position 1.
     */
    private View header;
    /**
     * Gains one entry for each DeviceHolder created, so stopLedTimers reaches the countdown of
     * every card, including cards that are off screen.
     */
    private final ArrayList<LedTextView> ledViews = new ArrayList<>();

    public DeviceAdapter(Activity activity, ArrayList<Device> devices, String sessionId, ItemClick itemClick, OnDragViewClick dragViewClick) {
        this.activity = activity;
        this.devices = devices;
        this.sessionId = sessionId;
        this.itemClick = itemClick;
        this.dragViewClick = dragViewClick;
    }

    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
        // A full refresh, because the new list may differ from the old one in both size and order.
        notifyDataSetChanged();
    }

    public boolean hasHeaders() {
        return header != null;
    }

    public int getHeaderCount() {
        return header != null ? 1 : 0;
    }

    /**
     * Only one header is kept, so a second call replaces the first.
     */
    public void addHeader(View view) {
        header = view;
        notifyDataSetChanged();
    }

    public void removeHeader() {
        header = null;
        notifyDataSetChanged();
    }

    public void stopLedTimers() {
        for (LedTextView view : ledViews) view.stopCountdown();
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer: with a header and 3 devices the count is 5, and an empty list
        // still shows the footer.
        return getHeaderCount() + devices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) return TYPE_HEADER;
        // With a header and 3 devices, position 0 is the header, positions 1 to 3 are devices 0 to
        // 2, and position 4 is the footer.
        return position - getHeaderCount() < devices.size() ? TYPE_DEVICE : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, so the header is detached from any earlier parent
            // before it is wrapped again; adding a view that still has a parent throws
            // IllegalStateException.
            if (header.getParent() != null) ((ViewGroup) header.getParent()).removeView(header);
            // An anonymous holder, because RecyclerView.ViewHolder is abstract and nothing is
            // bound to the header later.
            return new RecyclerView.ViewHolder(header) {};
        }
        if (viewType == TYPE_FOOTER) {
            ItemMainDeviceFooterBinding footer = DataBindingUtil.inflate(inflater, R.layout.item_main_device_footer, parent, false);
            return new RecyclerView.ViewHolder(footer.getRoot()) {};
        }
        ItemDeviceBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_device, parent, false);
        return new DeviceHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not DeviceHolder, so they skip binding.
        if (holder instanceof DeviceHolder) {
            ((DeviceHolder) holder).bind(devices.get(position - getHeaderCount()));
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Adapter positions are turned into list indexes, and a move that touches the header or
        // footer is ignored. With a header, moving from position 2 to 1 swaps devices 1 and 0.
        int from = fromPosition - getHeaderCount(), to = toPosition - getHeaderCount();
        if (from < 0 || to < 0 || from >= devices.size() || to >= devices.size()) return;
        Collections.swap(devices, from, to);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position) {
    }

    @Override
    public void onItemDropped() {
        // Runs when the drag ends, so the order sent includes every swap made during that drag.
        dragViewClick.onDragFinished(SortDevicesActivity.orderJson(devices));
    }

    /**
     * Every screen opened from a card gets the whole Device and the session id; the firmware
     * extras are added only when all three values are present.
     */
    private void open(Class<?> screen, Device device) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("DEVICE_EXTRA", device);
        intent.putExtra("session_id", sessionId);
        // The firmware offer the home list holds for the device, as My devices passes it.
        if (!TextUtils.isEmpty(device.getMcuVer()) && !TextUtils.isEmpty(device.getFirmwareVer()) && !TextUtils.isEmpty(device.getDownloadURL())) {
            intent.putExtra("MCU_VER_EXTRA", device.getMcuVer());
            intent.putExtra("FIRMWARE_VER_EXTRA", device.getFirmwareVer());
            intent.putExtra("DOWNLOAD_URL_EXTRA", device.getDownloadURL());
        }
        activity.startActivity(intent);
    }

    /** The clips of the device's visitors or deliveries today (state_type). */
    private void openClips(Device device, String stateType) {
        // Only the serial and the clip type travel here, not the whole Device as in open.
        activity.startActivity(new Intent(activity, HistoryVideoPreviewG50Activity.class)
                .putExtra("device_sn", device.getSn()).putExtra("state_type", stateType));
    }

    class DeviceHolder extends RecyclerView.ViewHolder {
        final ItemDeviceBinding b;

        DeviceHolder(ItemDeviceBinding binding) {
            super(binding.getRoot());
            b = binding;
            // The LED view is registered when the holder is created, not when it is bound, so each
            // view enters ledViews once however often it is rebound.
            ledViews.add(b.tvLedStatus);
            b.tvLedStatus.setContext(activity);
        }

        /**
         * Every view is set on both branches of each choice, because a recycled card would
         * otherwise keep values from the device it showed before.
         */
        void bind(Device device) {
            b.tvAddress.setText(device.getName());
            // Status 1 means online; any other value shows offline.
            boolean online = device.getStatus() == 1;
            b.tvSubtitle.setText(online ? R.string.device_online : R.string.device_offline);
            int battery = device.isHasBatteryLevelData() ? View.VISIBLE : View.GONE;
            b.rlOnline.setVisibility(battery);
            b.tvDeviceName.setVisibility(battery);
            b.tvDeviceName.setText(device.getBatteryLevel() + "%");
            // The low-battery icon shows only when a level was reported and it is under 20: 19
            // shows it, 20 does not.
            b.ivLock.setVisibility(device.isHasBatteryLevelData() && device.getBatteryLevel() < 20 ? View.VISIBLE : View.GONE);
            // The SD rows show only when the card size is above 0; the free and total sizes both
            // go into device_sd_free.
            b.rlOffline.setVisibility(device.getSdSize() > 0 ? View.VISIBLE : View.GONE);
            b.tvDeviceId.setVisibility(device.getSdSize() > 0 ? View.VISIBLE : View.GONE);
            b.tvDeviceId.setText(activity.getString(R.string.device_sd_free, device.getSdFreeSize(), device.getSdSize()));
            b.rlHeader.setVisibility(device.getEnableLedLight() == 1 ? View.VISIBLE : View.GONE);
            // The listener is detached before setChecked, so restoring a recycled card's switch
            // does not send a setLedMode command.
            b.switchEnable.setOnCheckedChangeListener(null);
            b.switchEnable.setChecked(device.getLedState() == 1);
            b.switchEnable.setOnCheckedChangeListener((v, checked) -> AddCMDUtils.setLedMode(device.getSn(), checked ? 1 : 0));
            // Any countdown left from the card's previous device is stopped first. It restarts
            // only when the LED is on and its open time is above 0.
            b.tvLedStatus.stopCountdown();
            b.tvLedStatus.setDevice(device);
            if (device.getLedState() == 1 && device.getLedOpenTime() > 0) {
                b.tvLedStatus.setVisibility(View.VISIBLE);
                b.tvLedStatus.setTimer((long) device.getLedOpenTime());
                b.tvLedStatus.startCountdown();
            } else {
                b.tvLedStatus.setVisibility(View.GONE);
            }
            // A firmware upgrade under way (ota-state 3) shows its progress on the card.
            int upgrading = device.getState() == 3 && device.getUpdatePro() > 0 ? View.VISIBLE : View.GONE;
            b.viewTopLine.setVisibility(upgrading);
            b.tvNote.setVisibility(upgrading);
            // The text is set even while hidden, so it is already correct when an upgrade makes it
            // visible.
            b.tvNote.setText(activity.getString(R.string.firmware_upgrading) + " " + device.getUpdatePro() + "%");
            // The unread badge is hidden at 0.
            b.tvTag5.setVisibility(device.getUnReadCount() > 0 ? View.VISIBLE : View.GONE);
            b.tvTag5.setText(String.valueOf(device.getUnReadCount()));
            b.ivPlay.setVisibility(device.isDingdong() ? View.VISIBLE : View.GONE);

            b.rivPreview.setOnClickListener(v -> {
                itemClick.onDeviceClick(device);
                // The device's answer to preview-start on the command socket opens its live view.
                AddCMDUtils.sendPreviewStart(device.getSn(), 0);
            });
            b.rlVideoContainer.setOnClickListener(v -> open(HistoricalVideosForPlayOnline.class, device));
            // Today's visitors and deliveries the camera saw; each opens their clips.
            b.rlOverlay.setVisibility(device.getVisitors() > 0 ? View.VISIBLE : View.GONE);
            b.tvTag3.setText(String.valueOf(device.getVisitors()));
            b.rlOverlay.setOnClickListener(v -> openClips(device, "state_type_visitors"));
            b.rlMenu.setVisibility(device.getDelivered() > 0 ? View.VISIBLE : View.GONE);
            b.tvTag1.setText(String.valueOf(device.getDelivered()));
            b.rlMenu.setOnClickListener(v -> openClips(device, "state_type_delivered"));
            b.btnPlay.setOnClickListener(v -> open(DeviceSettingNewActivity.class, device));
            b.btnRecord.setOnClickListener(v -> open(CustomerServiceCenter.class, device));
            b.ivLock.setOnClickListener(v -> itemClick.onBatteryWarnClick());
            b.ivPlay.setOnClickListener(v -> itemClick.onDingDongClick(device));
            // A long press on the status area asks the listener to start dragging this holder;
            // returning true consumes the press, so no click follows.
            b.rlStatus.setOnLongClickListener(v -> {
                dragViewClick.onStartDrag(this);
                return true;
            });
        }
    }

    /**
     * Actions the host screen handles itself, rather than the adapter opening a screen.
     */
    public interface ItemClick {
        void onDeviceClick(Device device);

        void onBatteryWarnClick();

        void onDingDongClick(Device device);
    }

    public interface OnDragViewClick {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);

        /**
         * sortSns is the string that SortDevicesActivity.orderJson builds from the reordered list.
         */
        void onDragFinished(String sortSns);
    }
}
