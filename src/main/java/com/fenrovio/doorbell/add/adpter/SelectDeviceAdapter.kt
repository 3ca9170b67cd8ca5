/*
 * Shows MenuTabBean entries, each with its groupName and a typeImg loaded by Glide, and hides the
 * node label on every row. A tap on a row's icon reports that item and its index to the callback
 * registered through setClickCallBack. mContext is set in onCreateViewHolder, which RecyclerView
 * runs before any bind, so the Glide call in onBindViewHolder always has a context.
 */
package com.fenrovio.doorbell.add.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenrovio.doorbell.R
import com.ellelin.meituandemo.bean.MenuTabBean

class SelectDeviceAdapter(private val items: List<MenuTabBean>) : RecyclerView.Adapter<SelectDeviceAdapter.MyViewHolder>() {

    lateinit var mContext: Context

    private var clickCallBack: ClickDeviceCallBack? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.device_icon)
        val name: TextView = itemView.findViewById(R.id.device_name)
        val node: TextView = itemView.findViewById(R.id.device_node)

    }

    class ViewHolder protected constructor() : RecyclerView.ViewHolder(null!!) {

    }

    override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
        holder.name.text = items[i].groupName
        // Glide loads typeImg asynchronously into the icon view, using the context captured at
        // holder creation.
        Glide.with(mContext)
            .load(items[i].typeImg)
            .into(holder.icon)
        holder.node.visibility = View.GONE

        // Only the icon is clickable, not the whole row. The safe call looks up the callback at
        // click time, so a callback registered after binding still receives clicks, and with no
        // callback a click does nothing.
        holder.icon.setOnClickListener {
            clickCallBack?.onItemClick(items[i], i)

        }


    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_select_device, parent, false)

        mContext = parent.context
        return MyViewHolder(view)
    }

    fun setClickCallBack(deviceCallBack: ClickDeviceCallBack) {
        clickCallBack = deviceCallBack
    }

    interface ClickDeviceCallBack {
        fun onItemClick(item: MenuTabBean, position: Int)
    }


}
