/*
 * Shows subscription periods already owned, either in use or waiting, in a RecyclerView built from
 * item_sku_sub_detail_to_be_used rows, and forwards taps through its own
 * SkuDetailsAdapterCallBack. It follows the same create-then-bind flow as SubSkuAdapter. Unlike
 * that adapter, it builds the row text from days, inUse and detail rather than from title and
 * price.
 */
package com.fenrovio.doorbell.pay.sub

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.R

/**
 * RV对应的adapter
 */
class SubSkuToBeUsedAdapter internal constructor(
    private val skuDetails: List<SubSkuDetail>,
    private val callback: SkuDetailsAdapterCallBack
) :
    RecyclerView.Adapter<SubSkuToBeUsedAdapter.MyViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder; onBindViewHolder depends on it for the blue color
     * and the background drawables.
     */
    lateinit var context: Context

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The name line is the day count followed by 天, so getDays() of 30 gives "30天".
        holder.getSkuName().setText(skuDetails[position].getDays().toString() + "天")
        holder.getSkuPrice().setTextColor(context.resources.getColor(R.color.blue))
        holder.getSkuTime().visibility = View.VISIBLE
        holder.getSkuPrice().setTextSize(TypedValue.COMPLEX_UNIT_SP, 28F)
        // inUse picks the label. An in-use item shows 正在使用 and appends the remaining days to its
        // detail, so detail "abc" with 12 days becomes "abc<剩余12天>". Any other item shows 待使用 with
        // the bare detail.
        if (skuDetails[position].isInUse()) {
            holder.getSkuPrice().setText("正在使用")
            holder.getSkuDetail().setText(skuDetails[position].getDetail() + "<剩余" + skuDetails[position].getDays() + "天>")
        } else {
            holder.getSkuPrice().setText("待使用")
            holder.getSkuDetail().setText(skuDetails[position].getDetail())
        }
        // The empty-string concatenation makes setText receive text rather than an Int, which it
        // would treat as a resource id.
        holder.getSkuTime().setText("" + skuDetails[position].getTimeValue())
        holder.getRootView().setOnClickListener { v -> callback.onSkuDetailClick(skuDetails[position]) }
        // The background is recomputed on every bind, so a recycled row never keeps the selected
        // drawable of the item it showed before.
        if (skuDetails[position].isSelected()) {
            holder.getRootView()
                .setBackground(context.resources.getDrawable(R.drawable.device_info_item_single_r_selected, null))
        } else {
            holder.getRootView()
                .setBackground(context.resources.getDrawable(R.drawable.device_info_item_single_r_selector, null))
        }
    }

    override fun getItemCount(): Int {
        return skuDetails.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.getContext()
        val itemView =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sku_sub_detail_to_be_used, parent, false)

        return MyViewHolder(itemView)
    }

    interface SkuDetailsAdapterCallBack {
        fun onSkuDetailClick(skuDetailTemp: SubSkuDetail)
    }

    inner class MyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val skuTime: TextView
        private val skuDetail: TextView
        private val skuName: TextView
        private val rootView: LinearLayout
        private val skuPrice: TextView

        fun getSkuTime(): TextView {
            return skuTime
        }

        fun getSkuDetail(): TextView {
            return skuDetail
        }

        fun getSkuName(): TextView {
            return skuName
        }

        fun getSkuPrice(): TextView {
            return skuPrice
        }

        fun getRootView(): LinearLayout {
            return rootView
        }

        init {
            skuName = itemView.findViewById(R.id.sku_name)
            skuDetail = itemView.findViewById(R.id.sku_detail)
            skuTime = itemView.findViewById(R.id.sku_time)
            rootView = itemView.findViewById(R.id.root_view)
            skuPrice = itemView.findViewById(R.id.sku_price)
        }
    }

}
