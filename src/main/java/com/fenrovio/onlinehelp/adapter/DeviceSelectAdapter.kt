/*
 * Backs a single-choice list in which each string in values becomes one row. The checkbox is
 * ticked only on the row whose position equals selectedIndex. A tap on a row forwards that row's
 * position to the OnItemClick callback.
 */
package com.fenrovio.onlinehelp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.R

class DeviceSelectAdapter(
    private val values: Array<String>,
    private var selectedIndex: Int,
    private val onItemClick: OnItemClick
) : RecyclerView.Adapter<DeviceSelectAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_select_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.valueText.text = values[position]
        // Nothing in this class reassigns selectedIndex, so the tick stays where the constructor
        // put it. An index outside 0 until values.size ticks no row.
        holder.checkBox.isChecked = selectedIndex == position
        holder.itemViews.setOnClickListener {
            // Only reports the tapped position. Moving the tick to another row is left to the
            // caller.
            onItemClick.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return values.size
    }

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemViews: RelativeLayout = itemView.findViewById(R.id.item_views)
        val valueText: TextView = itemView.findViewById(R.id.value_str)
        val checkBox: CheckBox = itemView.findViewById(R.id.check)
    }

}
