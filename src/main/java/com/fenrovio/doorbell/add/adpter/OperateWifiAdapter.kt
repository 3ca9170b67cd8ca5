/*
 * Lists Wi-Fi scan results by SSID and highlights one selected row with a check image and a
 * different background. Both setSelectedPosition and setResults trigger a full rebind, so the
 * highlight and the list always redraw together. Row clicks are forwarded to the
 * ClickDeviceCallBack given to setClickCallBack. That callback must be set before rows are bound,
 * because each bind attaches the listener only if a callback exists at that moment.
 */
package com.fenrovio.doorbell.add.adpter

import android.content.Context
import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenrovio.doorbell.R

class OperateWifiAdapter(private var results: List<ScanResult>) : RecyclerView.Adapter<OperateWifiAdapter.MyViewHolder>(){

    /**
     * This starts at 0, so the first result is highlighted before any selection is made. An index
     * outside the list matches no row, so no row is highlighted.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full rebind is needed so the previously highlighted row also returns to its unselected
        // look.
        notifyDataSetChanged()
    }

    lateinit var context: Context

    private var clickCallBack: ClickDeviceCallBack? = null

    class ViewHolder protected constructor() : RecyclerView.ViewHolder(null!!) {
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.wifi_txt)
        val item: RelativeLayout = itemView.findViewById(R.id.wifi_item)
        val image: ImageView = itemView.findViewById(R.id.wifi_img)

    }

    override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
        holder.text.text = results[i].SSID
        // The selected row shows the image on the activity_bg background. Every other row hides
        // the image with GONE, so it takes no space, and resets to white because holders are
        // recycled.
        if (selectedPosition == i) {
            holder.image.visibility = View.VISIBLE
            //设置选中item的背景颜色
            holder.item.setBackgroundResource(R.color.activity_bg)

        } else {
            holder.image.visibility = View.GONE
            holder.item.setBackgroundResource(R.color.white)

        }

        // Rows bound while no callback is registered get no click listener until they are bound
        // again.
        if (clickCallBack != null) {
            holder.item.setOnClickListener {
                // The lambda keeps the bound index i but reads results when the click happens, so
                // it uses the list current at that time.
                clickCallBack!!.onWifiClick(results[i])
            }
        }


    }

    override fun getItemCount(): Int {
        return results.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wifi_txt, parent, false)

        context = parent.context
        return MyViewHolder(view)
    }

    fun setResults(list: List<ScanResult>) {
        // selectedPosition is not reset here, so the same index stays highlighted in the new list.
        this.results = list
        notifyDataSetChanged()
    }


    fun setClickCallBack(deviceCallBack: ClickDeviceCallBack) {
        clickCallBack = deviceCallBack
    }

    interface ClickDeviceCallBack {
        fun onWifiClick(scanResult: ScanResult)
    }

}
