/*
 * Shows a device filter list whose first row is a synthetic "all devices" entry, followed by a
 * copy of the caller's devices. A row tap reports the tapped position to the callback and then
 * marks that row as the only checked one, rebinding all rows so the check icons follow.
 */
package com.fenrovio.doorbell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;

import java.util.ArrayList;
import java.util.List;

public class HistoricalMsgDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Device> devices = new ArrayList<>();
    private Context context;
    private OnDeviceClickCallBack callback;

    public interface OnDeviceClickCallBack {
        void onDeviceSelected(int position);
    }

    /**
     * The caller's list is copied and a new Device is inserted at index 0, already checked, so
     * positions are shifted by one: with caller devices [A, B], position 0 is all devices, 1 is A
     * and 2 is B.
     */
    public HistoricalMsgDeviceAdapter(Context context, List<Device> list, OnDeviceClickCallBack callback) {
        this.context = context;
        this.devices.addAll(list);
        // First entry stands for all devices and starts selected
        Device device = new Device();
        device.setChecked(true);
        device.setName(this.context.getResources().getString(R.string.message_all_device));
        this.devices.add(0, device);
        this.callback = callback;
    }

    /**
     * Leaves exactly one device checked when the index is in range and clears all of them
     * otherwise, then rebinds every row.
     */
    private void selectDevice(int index) {
        for (int i = 0; i < devices.size(); i++) {
            if (index == i) {
                devices.get(i).setChecked(true);
            } else {
                devices.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder;
        myViewHolder = (MyViewHolder) holder;
        myViewHolder.nameText.setText(devices.get(position).getName());
        // The callback fires before the check state moves, and receives the adapter position
        // including the leading all-devices row.
        myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDeviceSelected(position);
                selectDevice(position);
            }
        });
        if (devices.get(position).isChecked()) {
            myViewHolder.checkImage.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.checkImage.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_historical_msg_device, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView nameText;
        ImageView checkImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.views);
            nameText = itemView.findViewById(R.id.name);
            checkImage = itemView.findViewById(R.id.check);
        }
    }
}
