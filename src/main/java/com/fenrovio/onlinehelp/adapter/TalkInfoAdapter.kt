/*
 * Binds a list of Talk chat messages to item_talks rows, drawing each row as a right-aligned
 * bubble when the sender matches Config.sessionId or DoorbellApplication.loginUsername, and as a
 * left-aligned bubble otherwise. onBindViewHolder gives each row one body: an image when content
 * contains "img[", plain text, a redeem card built from cloudStorageCard, or a push notice from
 * richText. The card and the notice are only considered when reserveA is non-zero. User actions
 * leave through the OnItemClick listener: row taps, context-menu choices from showContextMenu,
 * redeem button taps, rich-text jumps and the plan switch. Setting selectMode or swapping the list
 * rebinds every row through notifyDataSetChanged.
 */
package com.fenrovio.onlinehelp.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.PreviewImage
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.dialog.TalkPopupView
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.bean.Talk

import java.util.Locale

/**
 * The constructor's viewType is fixed for the whole adapter, not per row, and it only changes the
 * bubble background of other senders. getItemViewType is not overridden, so onCreateViewHolder
 * always receives 0 and every row inflates the same layout.
 */
class TalkInfoAdapter(talks: ArrayList<Talk>, private var listener: OnItemClick, private var viewType: Int) : RecyclerView.Adapter<TalkInfoAdapter.MyViewHolder>() {
    /**
     * The list reference can only be replaced through init, replaceTalks or updateTalks; outside
     * code reads it but cannot reassign it.
     */
    var talks: ArrayList<Talk>
        private set

    companion object{
        private var lastPosition =0
        fun getLastPosition():Int{
            return lastPosition
        }
        private val viewTypeSelf = 0x01
        /**
         * Compared with the constructor's viewType in onBindViewHolder to choose between the owner
         * and service backgrounds for messages from other senders.
         */
        private val viewTypeService = 0x02
    }
    init {
        this.talks=talks
    }
    /**
     * Assigned in onCreateViewHolder; only the card and push-notice image loads apply it.
     */
    lateinit var requestOptions: RequestOptions
    /**
     * Taken from the RecyclerView parent in onCreateViewHolder. showContextMenu and
     * onBindViewHolder therefore need at least one holder to have been created first, or they
     * throw UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * The setter rebinds all rows so checkboxes appear or hide at once, and row taps switch to
     * forwarding every row.
     */
    var selectMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * When true, long-presses on the row or its image open the context menu and the text is made
     * non-selectable. When false, this bind adds no long-press listener and the text is
     * selectable.
     */
    var readOnly = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        context = parent.context
        val v = LayoutInflater.from(context)
                .inflate(R.layout.item_talks, parent, false)
        // Rebuilt for each new holder. Placeholder, error and fallback all point at view_default,
        // so a pending, failed or null card or notice image shows the default picture.
        requestOptions = RequestOptions()
        requestOptions.placeholder(R.mipmap.view_default)
        requestOptions.error(R.mipmap.view_default)
        requestOptions.fallback(R.mipmap.view_default)
        return MyViewHolder(v)


    }

    /**
     * Looks up every child view once per inflated row, so binds reuse the references instead of
     * searching again.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemViews = itemView.findViewById<RelativeLayout>(R.id.item_views)
        val talkTxt = itemView.findViewById<TextView>(R.id.talk_txt)
        val timeName = itemView.findViewById<TextView>(R.id.time_name)
        val talkImage = itemView.findViewById<ImageView>(R.id.talk_image)
        val personImg = itemView.findViewById<ImageView>(R.id.item_person_img)
        val titleName = itemView.findViewById<RelativeLayout>(R.id.item_title_name)
        val talksDate = itemView.findViewById<TextView>(R.id.talks_date)
        val redeemCodeLayout = itemView.findViewById<RelativeLayout>(R.id.redeem_code_layout)
        val cardTitle = itemView.findViewById<TextView>(R.id.card_title)
        val cardContent = itemView.findViewById<TextView>(R.id.card_content)
        val cardImage = itemView.findViewById<ImageView>(R.id.card_image)
        val redeemButton = itemView.findViewById<Button>(R.id.redeem_bt)
        val redeemedLayout = itemView.findViewById<LinearLayout>(R.id.redeemed_layout)
        val pushNotifyLayout = itemView.findViewById<LinearLayout>(R.id.push_notify_layout)
        val pushNotifyTitle = itemView.findViewById<TextView>(R.id.push_notify_title)
        val pushNotifyContent = itemView.findViewById<TextView>(R.id.push_notify_content)
        val pushNotifyImage = itemView.findViewById<ImageView>(R.id.push_notify_image)
        val notifySwitchLayout = itemView.findViewById<LinearLayout>(R.id.notify_switch_layout)
        val notifySwitchTxt = itemView.findViewById<TextView>(R.id.notify_switch_txt)
        val notifySwitchImg = itemView.findViewById<ImageView>(R.id.notify_switch_img)
        val checkbox = itemView.findViewById<ImageView>(R.id.checkbox)


    }

    interface OnItemClick {
        fun onRichTextJump(url: String)
        /**
         * The operation code comes from showContextMenu: 0 copy, 1 delete, 2 select, 3 exchange.
         */
        fun onMenuAction(talk: Talk, operation: Int)
        /**
         * Called with the row position and raw content in three cases: on any row tap in select
         * mode, on taps of CODESN: rows, and from the redeem button.
         */
        fun onItemClick(position: Int, content: String)
        /**
         * @param switchToggle 是否为切换到免费直播.0为切换到免费;1为切换到付费推送信息
         */
        fun onSwitchToggle(switchToggle:Int)
    }


    /**
     * Does nothing in select mode. Otherwise it builds the menu items from the message's content
     * type and anchors the popup on the text view, or on the image view for image messages.
     */
    fun showContextMenu(holder: MyViewHolder, position: Int) {

        if (selectMode)
            return

        val popup = TalkPopupView(context)
        val items = ArrayList<String>()
        var view: View = holder.talkTxt

        val content = talks[position].content

        // Image messages only offer delete and select, so copy and exchange never reach the
        // listener for them.
        if (content?.contains("img[") == true) {
            view = holder.talkImage

            items.add(context.getString(R.string.delete))
            items.add(context.getString(R.string.tv_select))
        } else if (content?.uppercase(Locale.US)?.startsWith("CODESN:", true) == true) {
            items.add(context.getString(R.string.exchange_comfirm))
            items.add(context.getString(R.string.copt_device_sn_tv))
            items.add(context.getString(R.string.delete))
            items.add(context.getString(R.string.tv_select))

        } else {
            items.add(context.getString(R.string.copt_device_sn_tv))
            items.add(context.getString(R.string.delete))
            items.add(context.getString(R.string.tv_select))
        }
        // The boolean argument is true when the message was not sent by the logged-in user;
        // TalkPopupView decides what it changes.
        popup.showPopupListWindow(view, position, 0f, 0f, items, talks[position].from != DoorbellApplication.loginUsername, object : TalkPopupView.PopupListListener {
            override fun onPopupListClick(contextView: View, contextPosition: Int, index: Int) {
                // Choices are matched by label text, not by index, because the lists differ per
                // branch. For example, index 0 means exchange (operation 3) in the CODESN menu but
                // copy (operation 0) in the plain-text menu.
                if (context.getString(R.string.copt_device_sn_tv) == items[index])
                    listener.onMenuAction(talks[position], 0)
                else if (context.getString(R.string.delete) == items[index])
                    listener.onMenuAction(talks[position], 1)
                else if (context.getString(R.string.tv_select) == items[index])
                    listener.onMenuAction(talks[position], 2)
                else if (context.getString(R.string.exchange_comfirm) == items[index])
                    listener.onMenuAction(talks[position], 3)
            }

            override fun showPopupList(adapterView: View, contextView: View, contextPosition: Int): Boolean {
                return true
            }


        })

    }

    override fun getItemCount(): Int {
        return talks?.size ?: 0
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every row; updateTalks
     * behaves the same way.
     */
    fun replaceTalks(talks: ArrayList<Talk>) {
        this.talks = talks
        notifyDataSetChanged()
    }

    fun updateTalks(newTalks: ArrayList<Talk>) {
        this.talks = newTalks
        notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The click closure captures the position at bind time. In select mode every row reports
        // its content; otherwise only CODESN: messages do, and other rows ignore the tap.
        holder.itemViews.setOnClickListener {
            if (selectMode) {
                listener.onItemClick(position, talks[position].content)
            }else {
                //兑换码消息交给点击回调处理
                if(!TextUtils.isEmpty(talks[position].content)&&talks[position].content.uppercase(Locale.US).startsWith("CODESN:", true)){
                    listener.onItemClick(position, talks[position].content)
                }

            }

        }
        if (readOnly) {
            holder.itemViews.setOnLongClickListener {
                showContextMenu(holder, position)
                true
            }
            holder.talkImage.setOnLongClickListener {
                showContextMenu(holder, position)
                true
            }

        }
        // A reserveA of 0 means a non-image row shows plain text. A non-zero value lets the row
        // show a card, a push notice, and the plan switch.
        val switchToggle = talks[position].reserveA
        //获取布局参数
        val talkLayoutParams = holder.talkTxt.layoutParams as RelativeLayout.LayoutParams
        val personImgLayoutParams = holder.personImg.layoutParams as RelativeLayout.LayoutParams
        val talkImgLayoutParams = holder.talkImage.layoutParams as RelativeLayout.LayoutParams
        val personNameRelativeParams = holder.titleName.layoutParams as RelativeLayout.LayoutParams
        val timeNameParams = holder.timeName.layoutParams as RelativeLayout.LayoutParams
        val dateParams = holder.talksDate.layoutParams as RelativeLayout.LayoutParams
        //来自本人还是other
        if (talks[position].from == Config.sessionId || talks[position].from == DoorbellApplication.loginUsername) {
            //右对齐
            talkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            talkLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            holder.talkTxt.layoutParams = talkLayoutParams
            holder.talkTxt.setBackgroundResource(R.drawable.round_talk_myself_bg)
            //设置图像布局参数
            personImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            personImgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            holder.personImg.layoutParams = personImgLayoutParams
            holder.personImg.setBackgroundResource(R.mipmap.talk_ower_person)
            //设置用户名布局参数
            personNameRelativeParams.removeRule(RelativeLayout.RIGHT_OF)
            personNameRelativeParams.addRule(RelativeLayout.LEFT_OF, R.id.item_person_img)
            holder.titleName.layoutParams = personNameRelativeParams
            //设置talk图片布局参数
            talkImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            talkImgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            holder.talkImage.layoutParams = talkImgLayoutParams

            timeNameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            //设置日期布局参数
            dateParams.removeRule(RelativeLayout.RIGHT_OF)
            dateParams.addRule(RelativeLayout.LEFT_OF, R.id.time_name)


        } else {

            //非本人信息
                talkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                talkLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                holder.talkTxt.layoutParams = talkLayoutParams
                //设置talk图片布局参数
                talkImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                talkImgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                holder.talkImage.layoutParams = talkImgLayoutParams
                //设置头像布局参数
                personImgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                personImgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                holder.personImg.layoutParams = personImgLayoutParams
                holder.personImg.setBackgroundResource(R.mipmap.talk_other_person)
                //设置用户名布局参数
                personNameRelativeParams.removeRule(RelativeLayout.LEFT_OF)
                personNameRelativeParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_person_img)
                holder.titleName.layoutParams = personNameRelativeParams
                //设置名称布局参数
                timeNameParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                //设置日期布局参数
                dateParams.removeRule(RelativeLayout.LEFT_OF)
                dateParams.addRule(RelativeLayout.RIGHT_OF, R.id.time_name)
                // Service adapters give owner-role senders a separate bubble background from other
                // roles; any other adapter type uses the single "other" background.
                if (viewType == viewTypeService) {
                    if (talks[position].role == DoorbellApplication.roleOwner) {
                        holder.talkTxt.setBackgroundResource(R.drawable.round_talk_other_dev_bg)
                    } else {
                        holder.talkTxt.setBackgroundResource(R.drawable.round_talk_other_service_bg)
                    }
                } else {
                    holder.talkTxt.setBackgroundResource(R.drawable.round_talk_other_bg)
                }

                // The same params instance is also assigned to the push-notice and redeem layouts,
                // so they align left together with the text. Own rows do not reassign these two
                // layouts.
                talkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                talkLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                holder.talkTxt.layoutParams = talkLayoutParams
                holder.pushNotifyLayout.layoutParams=talkLayoutParams
                holder.redeemCodeLayout.layoutParams=talkLayoutParams

        }

        //获取会话项内容是否包含图片
        val picUri = talks[position].content
        // For example, "img[/sdcard/a.jpg]" becomes "/sdcard/a.jpg". Every "]" is removed,
        // including any inside the path.
        if (!TextUtils.isEmpty(picUri) && picUri?.contains("img[") == true) {
            val path = picUri.replace("img[", "").replace("]", "")
            //显示图像
            LogUtil.log("picUri", path)
            // This load does not apply requestOptions, so image messages get no placeholder or
            // error image.
            Glide.with(context).load(path).into(holder.talkImage)
            //设置图片布局参数
            holder.talkImage.layoutParams = talkImgLayoutParams
            //显示图片
            holder.talkImage.visibility = View.VISIBLE
            //隐藏文字
            holder.talkTxt.visibility = View.GONE
            holder.pushNotifyLayout.visibility = View.GONE
            holder.redeemCodeLayout.visibility = View.GONE
            //点击预览图片
            holder.talkImage.setOnClickListener {
                val intent = Intent(context, PreviewImage::class.java)
                // Sends PreviewImage the same stripped path that was loaded into the row.
                intent.putExtra("extra_chat_image_uri", picUri.replace("img[", "").replace("]", ""))
                context.startActivity(intent)
            }
            //处理"切换到月度计划"布局(切换到付费推送)
            if (talks[position].from != DoorbellApplication.loginUsername) {
                if (switchToggle != 0) {
                    holder.notifySwitchLayout.visibility = View.VISIBLE
                } else {
                    holder.notifySwitchLayout.visibility = View.GONE
                }

            } else {
                holder.notifySwitchLayout.visibility = View.GONE
            }

        } else {
            //隐藏图片
            holder.talkImage.visibility = View.GONE

            // retryCount 0 selects the closed background, text, icon and colour; any other value
            // selects the open set. This styling is applied even when the switch stays hidden.
            if(DoorbellApplication.retryCount==0){
                //免费计划
                holder.notifySwitchLayout.setBackgroundResource(R.drawable.round_talk_redeem_close_bg)
                holder.notifySwitchTxt.setText(R.string.drawer_promotion_tips_no)
                holder.notifySwitchImg.setBackgroundResource(R.mipmap.redeem_close)
                holder.notifySwitchTxt.setTextColor(context.getResources().getColor(R.color.redeem_switch_close_txt))
            }else{
                //付费计划
                holder.notifySwitchLayout.setBackgroundResource(R.drawable.round_talk_redeem_open_bg)
                holder.notifySwitchTxt.setText(R.string.drawer_promotion_tips)
                holder.notifySwitchImg.setBackgroundResource(R.mipmap.redeem_open)
                holder.notifySwitchTxt.setTextColor(context.getResources().getColor(R.color.white_color))
            }
            holder.notifySwitchLayout.setOnClickListener(){
                // Sends the opposite state: retryCount 0 sends 1, anything else sends 0.
                val toggleData=if(DoorbellApplication.retryCount==0) 1 else 0
                listener!!.onSwitchToggle(toggleData)
            }
            //调整兑换码的布局
            if (switchToggle == 0) {
                //显示文字
                holder.talkTxt.visibility = View.VISIBLE
                holder.pushNotifyLayout.visibility = View.GONE
                holder.redeemCodeLayout.visibility = View.GONE
                holder.talkTxt.text = talks[position].content
                holder.notifySwitchLayout.visibility = View.GONE
            } else {
                //判断是否有兑换卡js数据
                //如果是本人的则不显示是否直播兑换的图标
                //如果不是本人的就显示是否直播兑换的图标
                holder.talkTxt.visibility = View.GONE
                // For the user's own messages this branch leaves the switch visibility as it was
                // before.
                if (talks[position].from != DoorbellApplication.loginUsername) {
                    holder.notifySwitchLayout.visibility = View.VISIBLE

                }

                //调整套餐信息布局
                val cloudStorageCard=talks[position].cloudStorageCard
                val pushNotifyData=talks[position].richText
                // The !! means every non-image row with a non-zero reserveA must carry a
                // cloudStorageCard, or binding throws. A non-empty card title takes priority over
                // richText.
                if(cloudStorageCard!!.cardTitle!=null
                        &&cloudStorageCard!!.cardTitle.toString().isNotEmpty()){
                    //套餐
                    holder.pushNotifyLayout.visibility = View.GONE
                    holder.redeemCodeLayout.visibility = View.VISIBLE
                    //获取兑换cardjs数据
                    val cards=EUtils.findRedeemConfig(cloudStorageCard.cardJson)
                    if(cards!=null){
                        //判断是否已经处理了兑换码
                        if(!cards.isHasRedeem){

                            if(cards.img!=null)
                                Glide.with(context).load(cards.img).apply(requestOptions).into(holder.cardImage)
                            //添加按钮点击事件
                            holder.redeemButton.visibility=View.VISIBLE
                            holder.redeemedLayout.visibility=View.GONE
                            //添加点击事件
                            holder.redeemButton.setOnClickListener(){
                                // Forwards the same position and content that a CODESN: row tap
                                // would send.
                                listener!!.onItemClick(position,talks[position].content)
                            }
                        }else{
                            //设置显示为已处理的推送公告信息
                            if(cards.hasImg!=null)
                                Glide.with(context).load(cards.hasImg).apply(requestOptions).into(holder.cardImage)
                            holder.redeemButton.visibility=View.GONE
                            holder.redeemedLayout.visibility=View.VISIBLE
                        }
                        holder.cardContent.setText(cards.brief)
                    }
                }else{
                    // richText is used without a null check, so it must be non-null whenever the
                    // card title is empty.
                    if(pushNotifyData.richTextTitle!=null
                            &&pushNotifyData.richTextTitle.toString().isNotEmpty()){

                        //处理推送公告
                        holder.pushNotifyLayout.visibility = View.VISIBLE
                        holder.redeemCodeLayout.visibility = View.GONE
                        //设置标题
                        holder.pushNotifyTitle.setText(pushNotifyData.richTextTitle)
                        //设置信息
                        holder.pushNotifyContent.setText(pushNotifyData.richTextContent)
                        //设置图片
                        Glide.with(context).load(pushNotifyData.richTextImgUrl).apply(requestOptions).into(holder.pushNotifyImage)
                        //条目点击事件
                        holder.pushNotifyLayout.setOnClickListener(){
                            // Forwards richTextJumpUrl unchanged; the listener handles the
                            // navigation.
                            listener!!.onRichTextJump(pushNotifyData.richTextJumpUrl)
                        }

                    }else{
                        //显示普通文字
                        holder.talkTxt.visibility = View.VISIBLE
                        holder.pushNotifyLayout.visibility = View.GONE
                        holder.redeemCodeLayout.visibility = View.GONE
                        holder.talkTxt.text = talks[position].content
                    }
                }

            }

        }

        // The sender is shown in timeName, and ctime goes into talksDate as a plain string.
        holder.timeName.text = talks[position].from
        holder.talksDate.text = talks[position].ctime
        // The checkbox only reflects isSelected; the listener, not this adapter, must toggle the
        // flag and rebind the row.
        if (selectMode) {
            holder.checkbox.visibility = View.VISIBLE

            if (!talks[position].isSelected) {
                holder.checkbox.setBackgroundResource(R.mipmap.his_item_uncheck)
            } else {
                holder.checkbox.setBackgroundResource(R.mipmap.his_item_check)
            }

        } else {
            holder.checkbox.visibility = View.GONE
        }

        // Text selection is turned off in readOnly mode so the long-press can open the context
        // menu.
        if (readOnly)
            holder.talkTxt.setTextIsSelectable(false)
        else
            holder.talkTxt.setTextIsSelectable(true)

    }

}
