/*
 * Binds a tab list from a fixed list of MenuTabBean. Each row shows the group's display name from
 * EUtils and loads either selectedImg or defaultImg, styled by whether its position equals
 * selectedPosition. A tap only reports the position through Callback and does not change the
 * selection itself.
 */
package com.ellelin.meituandemo.ui.store.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.widget.CenterTextView
import com.fenrovio.doorbell.widget.EUtils
import com.ellelin.meituandemo.bean.MenuTabBean

class MenuLeftAdapter(private val tabs: List<MenuTabBean>) : RecyclerView.Adapter<MenuLeftAdapter.ViewHolder>() {
    /**
     * Starts at 0, so the first tab is styled as selected until setSelectedPosition is called.
     */
    private var selectedPosition = 0
    private var callback: Callback? = null
    /**
     * Assigned in onCreateViewHolder, which RecyclerView runs before any bind, so onBindViewHolder
     * can use it.
     */
    lateinit var mContext: Context

    fun setOnItemClickListener(callback: Callback) {
        this.callback = callback
    }

    /**
     * Does not notify the adapter, so rows take the new style only when they are rebound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition(): Int = selectedPosition

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.itemView.findViewById<CenterTextView>(R.id.device_type_tv).text =
            EUtils.getTypeName(mContext, tabs[position].groupName)
        if (position == selectedPosition) {
            // The second argument is false for the selected row and true otherwise; the returned
            // resource is shown until the image loads.
            val id = EUtils.getTypeIconRes(tabs[position].groupName, false)
            Glide.with(mContext).load(tabs[position].selectedImg).placeholder(id)
                .into(holder.itemView.findViewById<View>(R.id.device_type_img) as ImageView)
            holder.itemView.findViewById<CenterTextView>(R.id.device_type_tv)
                .setTextColor(mContext.resources.getColor(R.color.leftselectedColor))
        } else {
            val id = EUtils.getTypeIconRes(tabs[position].groupName, true)
            Glide.with(mContext).load(tabs[position].defaultImg).placeholder(id)
                .into(holder.itemView.findViewById<View>(R.id.device_type_img) as ImageView)
            holder.itemView.findViewById<CenterTextView>(R.id.device_type_tv)
                .setTextColor(mContext.resources.getColor(R.color.leftunselectedColor))
        }
        // The lambda captures the bind-time position, which stays correct only until items move
        // without a rebind.
        holder.itemView.findViewById<LinearLayout>(R.id.device_type_layout)
            .setOnClickListener { v: View? ->
                if (callback != null) callback?.onItemClick(position)
            }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shop_details_menu_left, parent, false)
        mContext = parent.context
        return ViewHolder(view)
    }

    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    interface Callback {
        fun onItemClick(position: Int)
    }
}
