/*
 * Binds MenuChildBean items the same way as MenuRightAdapter, showing childName and loading
 * menuImg with Glide, with two extra builder calls in the chain. Taps on the image report the
 * bound position through ClickDeviceCallBack.
 */
package com.ellelin.meituandemo.ui.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenrovio.doorbell.R
import com.ellelin.meituandemo.bean.MenuChildBean

class OldMenuRightAdapter(private val children: List<MenuChildBean>) : RecyclerView.Adapter<OldMenuRightAdapter.MyViewHolder>() {
    private var callback: ClickDeviceCallBack? = null
    /**
     * Set in onCreateViewHolder, which always runs before binding.
     */
    lateinit var mContext: Context

    fun setOnItemClickListener(callback: ClickDeviceCallBack) {
        this.callback = callback
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        Glide.with(mContext)
            .c()
            .load(children[position].menuImg)
            .i()
            .override(300, 474)
            .into(holder.image)
        holder.name.text = children[position].childName
        // The position is captured at bind time, so a later move without a rebind passes the old
        // index.
        holder.image.setOnClickListener { v: View? -> if (callback != null) callback?.onItemClick(position) }
    }

    override fun getItemCount(): Int {
        return children.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shop_details_menu_right, parent, false)
        mContext = parent.context
        return MyViewHolder(view)
    }

    class ViewHolder protected constructor() : RecyclerView.ViewHolder(null!!)
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Found once when the holder is created and reused on every bind.
         */
        var image: ImageView = itemView.findViewById(R.id.iv_child_device)
        var name: TextView = itemView.findViewById(R.id.iv_child_name)

    }

    interface ClickDeviceCallBack {
        fun onItemClick(position: Int)
    }



}
