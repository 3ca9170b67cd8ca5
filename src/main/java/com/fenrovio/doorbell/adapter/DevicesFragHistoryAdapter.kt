/*
 * Shows one row per Device, with its name and serial, from a list it only reads. Each bind sets a
 * new click listener that captures that row's device, so a reused row always reports the device it
 * currently shows.
 */
package com.fenrovio.doorbell.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device

/**
 * Rows of "my devices": each device's name and serial; a tap hands the device to the listener.
 */
class DevicesFragHistoryAdapter(private val devices: List<Device>, private val listener: OnViewClick) :
    RecyclerView.Adapter<DevicesFragHistoryAdapter.Holder>() {

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnViewClick {
        fun onDeviceClick(device: Device)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_device, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = devices[position]
        holder.name.text = device.name
        holder.sn.text = device.sn
        holder.itemView.setOnClickListener { listener.onDeviceClick(device) }
    }

    override fun getItemCount(): Int = devices.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val sn: TextView = itemView.findViewById(R.id.tv_desc)
    }
}
