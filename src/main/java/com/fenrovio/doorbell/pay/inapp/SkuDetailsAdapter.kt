/*
 * Binds SkuDetail items to rows showing name, description, day count and price, and highlights the
 * selected item. It keeps a reference to the list it is given rather than a copy, so the caller
 * changes the items and then calls notify. Taps go back through SkuDetailsAdapterCallBack.
 */
package com.fenrovio.doorbell.pay.inapp

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.R

class SkuDetailsAdapter : RecyclerView.Adapter<SkuDetailsAdapter.MyViewHolder> {
    private var skuDetails: List<SkuDetail>
    private var callback: SkuDetailsAdapterCallBack

    constructor(skuDetails: List<SkuDetail>, callBack: SkuDetailsAdapterCallBack) : super() {
        this.skuDetails = skuDetails
        this.callback = callBack
    }
    /**
     * Set from the parent in onCreateViewHolder, which always runs before any bind that uses it.
     */
    lateinit var context: Context
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.sku_name)
        val detailView: TextView = itemView.findViewById(R.id.sku_detail)
        val timeView: TextView = itemView.findViewById(R.id.sku_time)
        val rootView:RelativeLayout = itemView.findViewById(R.id.root_view)
        val priceView: TextView = itemView.findViewById(R.id.sku_price)
    }
    override fun getItemCount(): Int {
        return skuDetails.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sku_detail, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Each bind resets colour, visibility, text size and background, so recycled rows carry
     * nothing over from their previous item.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.nameView.text = skuDetails.get(position).name
        val skuDetail = skuDetails.get(position).skuDetails
                holder.timeView.text = "${skuDetails.get(position).days}"
                holder.priceView.setTextColor(context.resources.getColor(R.color.blue))
        holder.timeView.visibility = View.VISIBLE
        holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        // The price comes from Play when SkuDetails is present; otherwise fallbackPrice is shown,
        // so a row with null skuDetails displays its fallbackPrice.
        if (skuDetail == null){
            holder.priceView.text = skuDetails.get(position).fallbackPrice
        }else{
            holder.priceView.text = skuDetail.price
        }

        holder.detailView.text = skuDetails.get(position).description
        // The position is captured at bind time and looked up in the list again when the row is
        // clicked.
        holder.rootView.setOnClickListener(View.OnClickListener {
            onItemClicked(this, position, it)
        })
        // Selected rows get the fixed selected drawable, and all others get the selector drawable.
        if (skuDetails.get(position).selected){
            holder.rootView.setBackground(context.resources.getDrawable(R.drawable.device_info_item_single_r_selected, null))
        }else{
            holder.rootView.setBackground(context.resources.getDrawable(R.drawable.device_info_item_single_r_selector, null))
        }
    }

    private fun onItemClicked(adapter: SkuDetailsAdapter, position: Int, v: View){
        callback.onSkuDetailSelected(adapter.skuDetails.get(position))
    }

    interface SkuDetailsAdapterCallBack{
        fun onSkuDetailSelected(skuDetailToPay: SkuDetail)
    }
}
