/*
 * Renders Question beans as list cards. onBindViewHolder reads the question at the given position
 * and picks a device image from its oem. It shows the latest chat, or the original content if
 * there is none. It also toggles the OEM label and the unread badge, and chooses a type icon. Taps
 * pass the row position to the OnItemClick listener. The adapter reads the list it was given
 * directly, so outside changes appear only after the owner notifies it.
 */
package com.fenrovio.onlinehelp.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.onlinehelp.bean.Question

@SuppressLint("NotifyDataSetChanged")
class QuestionsAdapter(
    private val questions: ArrayList<Question>,
    private val listener: OnItemClick
) : RecyclerView.Adapter<QuestionsAdapter.MyViewHolder>() {
    interface OnItemClick {
        fun onItemClick(position: Int)
    }


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemViews: RelativeLayout = itemView.findViewById(R.id.item_views)
        val typeImage: ImageView = itemView.findViewById(R.id.type_img)
        val titleText: TextView = itemView.findViewById(R.id.title)
        val firmwareText: TextView = itemView.findViewById(R.id.firmware_ver)
        val deviceImage: ImageView = itemView.findViewById(R.id.device_img)
        val contentText: TextView = itemView.findViewById(R.id.content)
        val bottomViews: RelativeLayout = itemView.findViewById(R.id.bottom_views)
        val bottomLeftText: TextView = itemView.findViewById(R.id.bottom_tv_left)
        val bottomRightText: TextView = itemView.findViewById(R.id.bottom_tv_right)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_questions, parent, false)
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The listener gets the position captured when the row was bound, not a value looked up at
        // tap time.
        holder.itemViews.setOnClickListener {
            listener.onItemClick(position)
        }
        holder.titleText.text = questions[position].title
        // The false flag is passed unchanged to DoorbellApplication.getDeviceBigIcon, which picks
        // the drawable from the question's oem.
        holder.deviceImage.setImageResource(
            DoorbellApplication.getDeviceBigIcon(
                questions[position].oem,
                false
            )
        )
        // TextUtils.isEmpty counts both null and zero-length text as empty. In either case the
        // card falls back to the question's original content.
        if (TextUtils.isEmpty(questions[position].lastChat)) {
            holder.contentText.text = questions[position].content
        } else {
            holder.contentText.text = questions[position].lastChat
        }
        holder.firmwareText.text = questions[position].devFirmware
        // the OEM label is only shown when the app serves more than one OEM
        if (DoorbellApplication.currentAppType == DoorbellApplication.singleOemAppType) {
            // GONE rather than INVISIBLE, so the label takes no space in the bottom bar.
            holder.bottomLeftText.visibility = View.GONE
        } else {
            holder.bottomLeftText.visibility = View.VISIBLE
            holder.bottomLeftText.text = questions[position].oem
        }
        // A count of zero or below hides the badge. For example, unReadCount 3 shows "3" followed
        // by the 未读 suffix.
        if (questions[position].unReadCount <= 0) {
            holder.bottomRightText.visibility = View.GONE
        } else {
            holder.bottomRightText.visibility = View.VISIBLE
            holder.bottomRightText.text = questions[position].unReadCount.toString() + "未读"
        }

        // Types 1 and 2 have their own icons. Every other value, including 0, falls back to the t0
        // icon.
        when (questions[position].type) {
            1 -> {
                holder.typeImage.setImageResource(R.mipmap.online_help_q_t1)
            }
            2 -> {
                holder.typeImage.setImageResource( R.mipmap.online_help_q_t2)
            }
            else -> {
                holder.typeImage.setImageResource( R.mipmap.online_help_q_t0)
            }
        }
    }

    override fun getItemCount(): Int {
        return questions.size
    }




}
