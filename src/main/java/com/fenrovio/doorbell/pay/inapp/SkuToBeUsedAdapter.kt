/*
 * Shows a RecyclerView list of mixed purchase items. Entries that are SkuDetail get a purchasable
 * card with days, price, description and a selection background, and every other entry gets a "to
 * be used" card. getItemViewType picks the layout by each item's runtime type, onCreateViewHolder
 * inflates the matching layout and stores the parent's context, and onBindViewHolder casts holder
 * and item back to those same kinds. Taps on purchasable cards only reach the callback, so a new
 * selection shows after the caller updates the items and notifies the adapter.
 */
package com.fenrovio.doorbell.pay.inapp

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.R

class SkuToBeUsedAdapter(
    private val skuList: List<Sku>,
    private val callBack: SkuDetailsAdapterCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The two values only need to differ; they link getItemViewType to the branch taken in
     * onCreateViewHolder.
     */
    private val skuDetailViewType = 1
    private val skuToBeUsedViewType = 2

    override fun getItemCount(): Int = skuList.size

    override fun getItemViewType(position: Int): Int {
        // Every entry that is not a SkuDetail gets the second type, so each such entry must be a
        // SkuToBeUsed or the cast in onBindViewHolder throws.
        return if (skuList[position] is SkuDetail) skuDetailViewType else skuToBeUsedViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SkuDetailViewHolder) {
            val skuDetail = skuList[position] as SkuDetail
            // context is set in onCreateViewHolder, which RecyclerView runs before any holder is
            // bound.
            holder.nameView.text = "${skuDetail.days} ${context.resources.getString(R.string.purchase_days)}"
            val skuDetails = skuDetail.skuDetails

            // Colour, visibility and text size are set on every bind because holders are recycled
            // between rows.
            holder.priceView.setTextColor(context.resources.getColor(R.color.blue))
            holder.timeView.visibility = View.VISIBLE
            holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f)

            // The price comes from the loaded store details when present, otherwise from
            // fallbackPrice.
            if (skuDetails == null) {
                holder.priceView.text = skuDetail.fallbackPrice
            } else {
                holder.priceView.text = skuDetails.price
            }
            holder.detailView.text = skuDetail.description
            holder.timeView.text = "${skuDetail.skuNumber}"

            holder.rootView.setOnClickListener {
                callBack.onSkuDetailSelected(skuDetail)
            }

            // Both branches assign a background, so a recycled holder never keeps another row's
            // selected look.
            if (skuDetail.selected) {
                holder.rootView.background = context.resources.getDrawable(R.drawable.device_info_item_single_r_selected, null)
            } else {
                holder.rootView.background = context.resources.getDrawable(R.drawable.device_info_item_single_r_selector, null)
            }
        } else {
            // This cast holds because onCreateViewHolder builds this holder for every view type
            // other than skuDetailViewType.
            holder as SkuToBeUsedViewHolder
            val skuDetail = skuList[position] as SkuToBeUsed
            holder.timeView.visibility = View.VISIBLE
            holder.priceView.text = context.getString(R.string.to_be_used_status)
            holder.detailView.text = skuDetail.skuName
            holder.timeView.text = "${skuDetail.skuNumber}"
        }
    }

    private var layoutInflater: LayoutInflater? = null
    /**
     * Reading it before the first onCreateViewHolder throws; each call overwrites it with that
     * parent's context.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // The inflater is built once from the first parent's context and reused for all later
        // holders.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context)
        }
        if (viewType == skuDetailViewType) {
            val view = layoutInflater!!.inflate(R.layout.item_sku_detail, parent, false)
            return SkuDetailViewHolder(view)
        } else {
            val view = layoutInflater!!.inflate(R.layout.item_sku_detail_to_be_used, parent, false)
            return SkuToBeUsedViewHolder(view)
        }
    }

    inner class SkuDetailViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.sku_name)
        val detailView: TextView = itemView.findViewById(R.id.sku_detail)
        val timeView: TextView = itemView.findViewById(R.id.sku_time)
        val rootView: LinearLayout = itemView.findViewById(R.id.root_view)
        val priceView: TextView = itemView.findViewById(R.id.sku_price)
    }

    inner class SkuToBeUsedViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val detailView: TextView = itemView.findViewById(R.id.sku_detail)
        val timeView: TextView = itemView.findViewById(R.id.sku_time)
        val rootView: LinearLayout = itemView.findViewById(R.id.root_view)
        val priceView: TextView = itemView.findViewById(R.id.sku_price)
    }

    /**
     * The owner receives the tapped SkuDetail itself, not its position.
     */
    interface SkuDetailsAdapterCallBack {
        fun onSkuDetailSelected(skuDetail: SkuDetail)
    }

}
