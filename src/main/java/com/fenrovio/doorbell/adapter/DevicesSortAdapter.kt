/*
 * Shows device names on the sort screen and reorders the caller's MutableList in place as rows are
 * dragged. Touching a row's handle asks the listener to start a drag for that holder, and the
 * touch helper then calls onMove, which swaps the two entries and tells the RecyclerView. The list
 * itself carries the result, since drop and swipe do nothing here.
 */
package com.fenrovio.doorbell.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.widget.DBItemTouchCallback
import java.util.Collections

/**
 * Rows of the sort screen: each device's name with a drag handle; a drag moves the device in the
 * given list itself.
 */
class DevicesSortAdapter(private val devices: MutableList<Device>, private val listener: OnDragViewClick) :
    RecyclerView.Adapter<DevicesSortAdapter.Holder>(), DBItemTouchCallback.ItemTouchAdapter {

    fun interface OnDragViewClick {
        fun onDragStart(viewHolder: RecyclerView.ViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_sort_device, parent, false))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = devices[position].name
        // The drag starts as soon as a finger goes down on the handle, with no long press needed;
        // returning false leaves the event to other handlers.
        holder.drag.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                listener.onDragStart(holder)
            }
            false
        }
    }

    override fun getItemCount(): Int = devices.size

    override fun onMove(fromPosition: Int, toPosition: Int) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (fromPosition < 0 || toPosition < 0) return
        // Moving from 2 to 1 swaps list entries 2 and 1, and the RecyclerView animates the same
        // move.
        Collections.swap(devices, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemSwiped(position: Int) {
    }

    override fun onItemDropped() {
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val drag: ImageView = itemView.findViewById(R.id.img_drag)
    }
}
