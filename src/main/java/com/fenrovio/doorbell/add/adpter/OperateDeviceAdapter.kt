/*
 * Shows numbered setup steps in a RecyclerView, with one row for each entry in devices. Each row
 * shows its 1-based index and the bean's deviceSn as its title. The first three rows replace that
 * title with fixed instruction text and set a step image. RecyclerView calls onCreateViewHolder
 * before onBindViewHolder, so context is assigned before any bind runs.
 */
package com.fenrovio.doorbell.add.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.add.bean.SelectDeviceBean

class OperateDeviceAdapter(private val devices: List<SelectDeviceBean>) : RecyclerView.Adapter<OperateDeviceAdapter.MyViewHolder>() {

    lateinit var context: Context

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.device_icon)
        val title: TextView = itemView.findViewById(R.id.device_title)
        val num: TextView = itemView.findViewById(R.id.device_num)
    }

    override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
        // The position is shifted by one for display, so position 0 shows "1" and position 2 shows
        // "3".
        holder.num.text = (i+1).toString()
        // deviceSn is set first as the default title, and the when below overwrites it for
        // positions 0 to 2.
        holder.title.text =devices[i].deviceSn
        // Only positions 0, 1 and 2 have a branch. A list of five devices therefore shows fixed
        // steps for rows 1 to 3 and shows deviceSn for rows 4 and 5, with no icon set by this
        // code.
        when (i) {
            0 -> {
                holder.title.text = "Remove the battery tab."
                holder.icon.setBackgroundResource(R.mipmap.operare_list1)
            }
            1 -> {
                holder.title.text = "Insert lithium batteries positive end facing down, " +
                        " as shown on the device. "
                holder.icon.setBackgroundResource(R.mipmap.operare_list2)
            }
            2 -> {
                holder.title.text = "Fully charge the battery with Micro USB"
                 holder.icon.setBackgroundResource(R.mipmap.operare_list3)
            }
        }


    }


    class ViewHolder protected constructor() : RecyclerView.ViewHolder(null!!) {

    }

    override fun getItemCount() = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_operate_device, parent, false)

        // This is reassigned on every holder creation. Because it is lateinit, reading it before
        // the first onCreateViewHolder throws UninitializedPropertyAccessException.
        context = parent.context
        return MyViewHolder(view)
    }

    interface ClickDeviceCallBack {

    }

}
