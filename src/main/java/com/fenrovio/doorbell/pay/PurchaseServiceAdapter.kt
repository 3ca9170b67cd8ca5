/*
 * Shows a list of subscription SKU entries as RecyclerView rows and reports taps back through
 * SkuDetailsAdapterCallBack. setSkuDetails swaps the whole list and redraws every row.
 * onCreateViewHolder stores the parent's Context, which onBindViewHolder then uses for strings,
 * colours and drawables, so binding relies on a holder having been created first. onBindViewHolder
 * picks its layout logic by the holder's class, fills in price, period and icons, and paints the
 * selection background from each item's isSelected flag. The adapter never changes isSelected
 * itself, so a new highlight only appears once the row is bound again.
 */
package com.fenrovio.doorbell.pay

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.pay.inapp.SkuToBeUsed

class PurchaseServiceAdapter internal constructor(
        private var list: List<EKENSkuDetail>,
        private val mSkuDetailsAdapterCallBack: SkuDetailsAdapterCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set on every onCreateViewHolder call from the parent view; reading it before any holder is
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Created lazily on the first onCreateViewHolder and reused for all later inflations.
     */
    private var layoutInflater: LayoutInflater? = null
    /**
     * Returned by getItemViewType and checked in onCreateViewHolder; a detail row inflates
     * item_purchase_detail_new2, and any other value inflates the to-be-used layout.
     */
    private val viewTypeDetail = 1
    private val viewTypeToBeUsed = 2

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (list[position] is EKENSkuDetail) {
            viewTypeDetail
        } else viewTypeToBeUsed
    }

    /**
     * Replaces the list reference rather than merging, and notifyDataSetChanged rebinds every
     * visible row, including its selection background.
     */
    fun setSkuDetails(newList: List<EKENSkuDetail>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SkuDetailViewHolder) {
            val skuDetail = list[position]
            holder.dayCountText.text = skuDetail.quantity.toString()
            val sd = skuDetail.skuDetails
            holder.priceText.setTextColor(context.resources.getColor(R.color.sku_price_txt))
            holder.daysText.visibility = View.VISIBLE
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            // With no store SKU details attached, the row shows currencyCode where the formatted
            // price would go.
            if (sd == null) {
                holder.priceText.text = skuDetail.currencyCode
            } else {
                holder.priceText.text = sd.price
            }

            // The format string receives quantity first and billingPeriod second, both already
            // converted to strings.
            holder.detailText.text = String.format(context.resources.getString(R.string.sku_detail_txt), skuDetail.quantity.toString(), skuDetail.billingPeriod.toString())
            // For example, billingPeriod 30 shows "30 " followed by the purchase_days text.
            holder.daysText.text = "" + skuDetail.billingPeriod + " " + context.resources.getString(R.string.purchase_days)

            // A tap passes the item bound at that moment; the callback decides what selection
            // means.
            holder.selectLayout.setOnClickListener { mSkuDetailsAdapterCallBack.onSkuDetailSelected(skuDetail) }

            if (skuDetail.isSelected) {
                holder.selectLayout.background = context.resources.getDrawable(R.mipmap.sku_info_item_single_r_selected, null)
            } else {
                holder.selectLayout.background = context.resources.getDrawable(R.mipmap.sku_info_item_single_r_selector, null)
            }
            // The badge shows only when trialDays is exactly 1; values such as 0 or 7 hide it.
            if (skuDetail.trialDays == 1) {
                holder.badgeLayout.visibility = View.VISIBLE
            } else {
                holder.badgeLayout.visibility = View.GONE
            }
        } else if (holder is SkuDetailNewViewHolder) {
            val skuDetail = list[position]
            val sd = skuDetail.skuDetails
            if (sd == null) {
                holder.priceText.text = skuDetail.currencyCode
            } else {
                holder.priceText.text = sd.price
            }

            holder.detailText.text = String.format(context.resources.getString(R.string.sku_detail_service_txt), skuDetail.billingPeriod)
            // Icons depend on billingPeriod: 365 gives the _h service icon, 180 gives _m, and any
            // other value, such as 30, gives _l.
            if (skuDetail.billingPeriod == 365) {
                holder.serviceIcon.background = context.resources.getDrawable(R.mipmap.server_cycle_day_h, null)
                // Within the 365-day case, quantity 14 picks history_cycle_day_h_14; any other
                // quantity, such as 30, picks history_cycle_day_h.
                if (skuDetail.quantity == 14) {
                    holder.historyIcon.background = context.resources.getDrawable(R.mipmap.history_cycle_day_h_14, null)
                } else {
                    holder.historyIcon.background = context.resources.getDrawable(R.mipmap.history_cycle_day_h, null)
                }

            } else if (skuDetail.billingPeriod == 180) {
                holder.serviceIcon.background = context.resources.getDrawable(R.mipmap.server_cycle_day_m, null)
                holder.historyIcon.background = context.resources.getDrawable(R.mipmap.history_cycle_day_m, null)
            } else {
                holder.serviceIcon.background = context.resources.getDrawable(R.mipmap.server_cycle_day_l, null)
                holder.historyIcon.background = context.resources.getDrawable(R.mipmap.history_cycle_day_l, null)
            }

            holder.rootLayout.setOnClickListener { mSkuDetailsAdapterCallBack.onSkuDetailSelected(skuDetail) }

            // The service_days_introduce text is given billingPeriod twice, then quantity, so its
            // placeholders must match that order.
            holder.serviceLayout.setOnClickListener { mSkuDetailsAdapterCallBack.showInfoDialog(context.resources.getString(R.string.pur_service_days), String.format(context.resources.getString(R.string.service_days_introduce), skuDetail.billingPeriod, skuDetail.billingPeriod, skuDetail.quantity)) }
            // The history dialog text is built from quantity alone.
            holder.historyLayout.setOnClickListener { mSkuDetailsAdapterCallBack.showInfoDialog(context.resources.getString(R.string.history_record), String.format(context.resources.getString(R.string.history_cycledays), skuDetail.quantity)) }
            // The background is set on both branches because recycled holders keep whatever the
            // previous item left on them.
            if (skuDetail.isSelected) {
                holder.rootLayout.background = context.resources.getDrawable(R.mipmap.sku_info_item_single_r_selected, null)
            } else {
                holder.rootLayout.background = context.resources.getDrawable(R.mipmap.sku_info_item_single_r_selector, null)
            }
        } else {
            // Every holder that is neither detail type lands here, and the item at this position
            // must be a SkuToBeUsed or the cast throws ClassCastException.
            holder as SkuToBeUsedViewHolder
            val skuToBeUsed = list[position] as SkuToBeUsed

            holder.timeText.visibility = View.VISIBLE
            // To-be-used rows show a fixed status text in the price slot and leave the price
            // unused.
            holder.priceText.text = context.getString(R.string.to_be_used_status)
            holder.detailText.text = skuToBeUsed.skuName
            holder.timeText.text = skuToBeUsed.skuNumber.toString() + ""
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Context is refreshed on each creation, so later binds use the context of the most recent
        // parent.
        context = parent.context
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context)
        }

        val holder: RecyclerView.ViewHolder
        // Only two layouts are ever inflated: the detail view type maps to SkuDetailNewViewHolder,
        // and every other type maps to SkuToBeUsedViewHolder.
        if (viewType == viewTypeDetail) {
            holder = SkuDetailNewViewHolder(layoutInflater!!.inflate(R.layout.item_purchase_detail_new2, parent, false))
        } else {
            holder = SkuToBeUsedViewHolder(layoutInflater!!.inflate(R.layout.item_purchase_to_be_used, parent, false))
        }

        return holder
    }

    /**
     * Looks up its four views once at construction; each cast fails if the inflated layout's view
     * of that id has a different class.
     */
    inner class SkuToBeUsedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val detailText = itemView.findViewById<View>(R.id.sku_detail) as TextView
        val timeText = itemView.findViewById<View>(R.id.sku_time) as TextView
        val rootLayout = itemView.findViewById<View>(R.id.root_view) as LinearLayout
        val priceText = itemView.findViewById<View>(R.id.sku_price) as TextView
    }


    inner class SkuDetailViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal lateinit var dayCountText: TextView
        internal lateinit var detailText: TextView
        internal lateinit var daysText: TextView
        internal lateinit var priceText: TextView
        internal lateinit var badgeLayout: RelativeLayout
        internal lateinit var selectLayout: RelativeLayout
    }

    /**
     * Holds the views for the detail layout, including the two tappable areas that open info
     * dialogs.
     */
    inner class SkuDetailNewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val priceText = itemView.findViewById<View>(R.id.sku_price) as TextView
        val detailText = itemView.findViewById<View>(R.id.sku_detail) as TextView
        val serviceIcon = itemView.findViewById<View>(R.id.sku_service_img) as ImageView
        val historyIcon = itemView.findViewById<View>(R.id.sku_history_img) as ImageView
        val serviceLayout = itemView.findViewById<View>(R.id.sku_service_layout) as RelativeLayout
        val historyLayout = itemView.findViewById<View>(R.id.sku_history_layout) as RelativeLayout
        val rootLayout = itemView.findViewById<View>(R.id.root_view) as LinearLayout
    }

    /**
     * Implemented by the host; the adapter calls onSkuDetailSelected on a row tap and
     * showInfoDialog with an already formatted title and body.
     */
    interface SkuDetailsAdapterCallBack {
        fun onSkuDetailSelected(skuDetail: EKENSkuDetail)
        fun showInfoDialog(title: String,content: String)
    }


}
