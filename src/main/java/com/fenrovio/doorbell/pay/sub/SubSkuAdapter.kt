/*
 * Binds a list of SubSkuDetail subscription offers to RecyclerView rows and reports taps back
 * through SkuDetailsAdapterCallBack. onCreateViewHolder inflates item_sku_sub_detail and captures
 * the Context. onBindViewHolder then fills each row's name, price, detail and time views, and
 * picks the background from the item's selected flag. The adapter only reads the list: callers
 * change selection on the SubSkuDetail objects, and the change shows once the rows are rebound.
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
import com.android.billingclient.api.SkuDetails
import com.fenrovio.doorbell.R

/**
 * RV对应的adapter
 */
class SubSkuAdapter internal constructor(private val skuDetails: List<SubSkuDetail>, private val callback: SkuDetailsAdapterCallBack) :
    RecyclerView.Adapter<SubSkuAdapter.MyViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, which RecyclerView calls before any onBindViewHolder, so
     * binds can read colors and drawables from it; reading it before the first create throws.
     */
    lateinit var context: Context

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.getSkuName().setText(skuDetails[position].getTitle() + "（订阅）")
        val skuDetailsTemp: SkuDetails? = skuDetails[position].getSkuDetails()
        holder.getSkuPrice().setTextColor(context.resources.getColor(R.color.blue))
        holder.getSkuTime().visibility = View.VISIBLE
        holder.getSkuPrice().setTextSize(TypedValue.COMPLEX_UNIT_SP, 28F)
        // The billing SkuDetails price wins when it is present; with no SkuDetails the row shows
        // the stored priceText.
        if(skuDetailsTemp==null){
            holder.getSkuPrice().setText(skuDetails[position].getPriceText())
        }else {
            holder.getSkuPrice().setText(skuDetailsTemp.price)
        }
        holder.getSkuDetail().setText(skuDetails[position].getDetail())
        // Concatenating with an empty string turns the Int into text, so 30 shows as "30"; passing
        // the Int straight to setText would treat it as a string resource id.
        holder.getSkuTime().setText("" + skuDetails[position].getTimeValue())
        // The lambda captures the position given at this bind, so a tap reports whatever element
        // sat at that index when the row was bound.
        holder.getRootView().setOnClickListener { v -> callback.onSkuDetailClick(skuDetails[position]) }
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
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_sub_detail, parent, false)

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
