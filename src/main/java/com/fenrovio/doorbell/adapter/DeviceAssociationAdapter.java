/*
 * Shows AssociationDevice rows, each a name with a checkbox whose state is stored on the device
 * object itself. Changing a box updates the object and passes the whole new selection, rebuilt by
 * getSelectedDevices, to onSelectionChanged. Tapping anywhere on the row toggles the box and so
 * takes the same path. Because the state lives on the objects, checks survive scrolling and can be
 * read back at any time.
 */
package com.fenrovio.doorbell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.AssociationDevice;
import com.fenrovio.doorbell.databinding.RvItemAssociationBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 叮咚关联设备列表，每行一个可勾选的设备
 */
public class DeviceAssociationAdapter extends RecyclerView.Adapter<DeviceAssociationAdapter.ViewHolder> {
    private final Context context;
    private final List<AssociationDevice> devices;
    private final OnItemClickCallBack callBack;

    public DeviceAssociationAdapter(Context context, List<AssociationDevice> devices, OnItemClickCallBack callBack) {
        this.context = context;
        this.devices = devices;
        this.callBack = callBack;
    }

    public interface OnItemClickCallBack {
        /** action: the doorbell's udid; data: the checked serials joined by commas. */
        void onDeviceAction(String action, String data);

        void onSelectionChanged(List<AssociationDevice> selectedDevices);
    }

    /** The rows that are checked now. */
    public List<AssociationDevice> getSelectedDevices() {
        // Scans every row in list order on each call; when nothing is checked the result is an
        // empty list, never null.
        List<AssociationDevice> selected = new ArrayList<>();
        for (AssociationDevice device : devices) {
            if (device.isChecked()) selected.add(device);
        }
        return selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.rv_item_association, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AssociationDevice device = devices.get(position);
        holder.binding.deviceName.setText(device.getName());
        // The listener is cleared before setChecked, so restoring a recycled row's state does not
        // report a selection change.
        holder.binding.deviceCheck.setOnCheckedChangeListener(null);
        holder.binding.deviceCheck.setChecked(device.isChecked());
        holder.binding.deviceCheck.setOnCheckedChangeListener((button, checked) -> {
            device.setChecked(checked);
            callBack.onSelectionChanged(getSelectedDevices());
        });
        // toggle fires the checked listener, so a tap on the row and a tap on the box report the
        // same way.
        holder.binding.rootLayout.setOnClickListener(v -> holder.binding.deviceCheck.toggle());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RvItemAssociationBinding binding;

        ViewHolder(RvItemAssociationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
