/*
 * Lists CloudServiceItem entries, one row each, showing the item's info text and its service and
 * cycle days through cloud_queue_days. The list is kept by reference. Rows have no holder class of
 * their own, so their views are found by id on every bind.
 */
package com.fenrovio.doorbell.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.CloudServiceItem;

import java.util.List;

/** The cloud-storage plans waiting in a device's queue, on its info page: name, days and cycle. */
public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CloudServiceItem> items;

    public DeviceListAdapter(List<CloudServiceItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_service_queue, parent, false);
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudServiceItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.queue_info)).setText(item.getInfo());
        ((TextView) holder.itemView.findViewById(R.id.queue_days)).setText(holder.itemView.getContext()
                .getString(R.string.cloud_queue_days, item.getServiceDays(), item.getCycleDays()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
