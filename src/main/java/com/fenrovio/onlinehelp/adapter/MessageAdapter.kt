/*
 * Binds a list of customer-service chat messages to rows that all use one item layout. For each
 * message it picks what the row shows: an image, a video thumbnail, a redeem-code card, a
 * cloud-storage sale card, a rich push notice, a satisfaction survey, a link or plain text. The
 * sender decides the side: messages from the logged-in user or the current session align right,
 * and all others align left. Most user actions go out through OnItemClick, while redeem-card
 * details are fetched once through RequestManager and cached in DoorbellApplication.jsonCache
 * before the row is bound again. A one-second ticker, started from onCreateViewHolder, offsets the
 * countdown value set at each bind, and releaseTimers stops the ticker and the clocks.
 */
package com.fenrovio.onlinehelp.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.activity.CustomerOnlineActivity
import com.fenrovio.doorbell.activity.CustomerServiceADDetailActivity
import com.fenrovio.doorbell.activity.PreviewImage
import com.fenrovio.doorbell.sth.DensityUtils
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.dialog.TalkPopupView
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.bean.CloudStorage
import com.fenrovio.onlinehelp.bean.Message
import com.fenrovio.onlinehelp.net.RequestManager
import com.fenrovio.onlinehelp.widget.TalkCloudStorageCard
import com.fenrovio.onlinehelp.widget.TalkSurvey
import com.fenrovio.timeticker.MyClockRedView
import com.fenrovio.timeticker.MyClockView

import java.util.Locale

import org.json.JSONObject

/**
 * Keeps the message list it was given, so callers that change talks must then call a notify
 * method. context is used to inflate rows, to start activities and to load images, and
 * getConfigsByRedeem posts its result back through it.
 */
class MessageAdapter(
    val talks: ArrayList<Message>,
    private val itemClickListener: OnItemClick,
    val context: Activity
) : RecyclerView.Adapter<MessageAdapter.MyViewHolder>() {
    /**
     * Built in onCreateViewHolder, which RecyclerView calls for a holder before that holder is
     * bound, so it is set by the time the redeem-card branch uses it. It gives card images one
     * placeholder for loading, for errors and for null URLs.
     */
    private lateinit var requestOptions: RequestOptions
    /**
     * Every MyClockRedView that has been given a countdown, kept so releaseTimers can stop them.
     * Recycled holders are bound many times, and the contains checks before each add keep one
     * entry per view.
     */
    private val redClocks: ArrayList<MyClockRedView> = ArrayList()
    /**
     * The MyClockView counterpart of redClocks, filled only by the sale card's expiry clock.
     */
    private val clocks: ArrayList<MyClockView> = ArrayList()
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the adapter. The ticker runnable from startTicker reposts itself on it.
     */
    private val mHandler: Handler? = Handler()
    /**
     * The ticker runnable. It is null until startTicker first runs, and once it is set startTicker
     * does not post a second ticker when more holders are created.
     */
    private var r: Runnable? = null
    /**
     * Tick count that starts at 0 and drops by one each second. Every countdown bind adds cycle *
     * 1000 to the message's expiryTime. For example, a message bound after 30 ticks with an
     * expiryTime of 600000 is given 600000 - 30000 = 570000.
     */
    private var cycle = 0
    /**
     * Content width of a row in pixels: the screen width minus 30dp. It is set in
     * onCreateViewHolder and used to size the push-notice image to 16:9.
     */
    private var mWidth = 0
    /**
     * When true, every row shows its checkbox and showPopupMenu returns at once.
     */
    private var selectMode = false
    /**
     * Read in onBindViewHolder. When true, long-click handlers that open the popup are attached to
     * the row and its image, and the talk text is made non-selectable. When false, the text is
     * selectable.
     */
    private var readOnly = false

    /**
     * Callbacks for the row actions the adapter does not handle itself. Taps on images, videos,
     * links and push notices instead start activities directly from the adapter.
     */
    interface OnItemClick {
        /**
         * Receives 1 when DoorbellApplication.retryCount is 0 and 0 otherwise, which is the
         * opposite of the state the switch currently shows.
         */
        fun onRedeemToggle(redeem: Int)
        /**
         * Called from the redeem button of a card that is not yet redeemed, with the bind position
         * and the card's cardId.
         */
        fun onCardAction(position:Int,sn:String)
        /**
         * The action code comes from the popup label that was picked: 0 for copy, 1 for delete, 2
         * for select and 3 for exchange confirm.
         */
        fun onPopupAction(message: Message, action: Int, position: Int)
        /**
         * Called from the two agree buttons under an image message: 0 for no and 1 for yes,
         * together with the message's msgID.
         */
        fun onMsgAction(action: Int, msgID: Long)
        /**
         * Called from the sale card body and its button, and from the purchase button, with the
         * message's CloudStorage.
         */
        fun onCloudStorageAction(cloudStorage: CloudStorage)
        /**
         * Called after a star or like choice on a survey whose message came from the logged-in
         * user or the current session. The survey object already holds the new choice when it
         * arrives.
         */
        fun onLocalSurveyAction(talkSurvey: TalkSurvey)//本地处理
        /**
         * The counterpart of onLocalSurveyAction for surveys whose message came from anyone else.
         */
        fun onRemoteSurveyAction(talkSurvey: TalkSurvey)
    }
    fun isSelectMode(): Boolean {
        return selectMode
    }
    /**
     * Rebinds every row so the checkboxes appear or disappear at once.
     */
    fun setSelectMode(value: Boolean) {
        selectMode = value
        notifyDataSetChanged()
    }
    /**
     * Does not notify the adapter, so the new value only affects rows bound after this call.
     */
    fun setReadOnly(value: Boolean) {
        readOnly = value
    }
    /**
     * Looks up every view of item_cs_message once per inflated row. One layout carries every kind
     * of message, so each branch of onBindViewHolder must hide the sections it does not use.
     * Otherwise a recycled row would still show the previous message's card, survey or image.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemViews: RelativeLayout = itemView.findViewById(R.id.item_views)
        var talkText: TextView = itemView.findViewById(R.id.talk_txt)
        var talkTextLink: TextView = itemView.findViewById(R.id.talk_txt_link)
        var timeName: TextView = itemView.findViewById(R.id.time_name)
        var talkImage: ImageView = itemView.findViewById(R.id.talk_image)
        var talkImageViews: RelativeLayout = itemView.findViewById(R.id.talk_image_views)
        var talkImageIn: ImageView = itemView.findViewById(R.id.talk_image_in)
        var personImage: ImageView = itemView.findViewById(R.id.item_person_img)
        var titleNameLayout: RelativeLayout = itemView.findViewById(R.id.item_title_name)
        var talksDate: TextView = itemView.findViewById(R.id.talks_date)
        var agreeLayout: LinearLayout = itemView.findViewById(R.id.talk_agreen_layout)
        var agreeNo: Button = itemView.findViewById(R.id.talk_agreen_no)
        var agreeYes: Button = itemView.findViewById(R.id.talk_agreen_yes)
        var redeemCodeLayout: RelativeLayout = itemView.findViewById(R.id.redeem_code_layout)
        var cardTitle: TextView = itemView.findViewById(R.id.card_title)
        var cardContent: TextView = itemView.findViewById(R.id.card_content)
        var cardImage: ImageView = itemView.findViewById(R.id.card_image)
        var redeemButton: Button = itemView.findViewById(R.id.redeem_bt)
        var redeemedLayout: LinearLayout = itemView.findViewById(R.id.redeemed_layout)
        var expiryTime: MyClockRedView = itemView.findViewById(R.id.expiry_time)
        var delayLayout: LinearLayout = itemView.findViewById(R.id.delay_layout)
        var expiryClock: ImageView = itemView.findViewById(R.id.expiry_clock)
        var adDelayLayout: LinearLayout = itemView.findViewById(R.id.advertisement_delay_layout)
        var adExpiryTime: MyClockRedView = itemView.findViewById(R.id.advertisement_expiry_time)
        var adExpiryClock: ImageView = itemView.findViewById(R.id.advertisement_expiry_clock)
        var pushNotifyLayout: LinearLayout = itemView.findViewById(R.id.push_notify_layout)
        var pushNotifyTitle: TextView = itemView.findViewById(R.id.push_notify_title)
        var pushNotifyContent: TextView = itemView.findViewById(R.id.push_notify_content)
        var pushNotifyImage: ImageView = itemView.findViewById(R.id.push_notify_image)
        var pushNotifyLink: TextView = itemView.findViewById(R.id.push_notify_link)
        var notifySwitchLayout: LinearLayout = itemView.findViewById(R.id.notify_switch_layout)
        var advertiseLayout: RelativeLayout = itemView.findViewById(R.id.advertise_layout)
        var notifySwitchText: TextView = itemView.findViewById(R.id.notify_switch_txt)
        var notifySwitchImage: ImageView = itemView.findViewById(R.id.notify_switch_img)
        /**
         * Selection marker shown only in select mode. Its background, not its image source, shows
         * the checked state.
         */
        var checkBox: ImageView = itemView.findViewById(R.id.checkbox)
        var purchaseLayout: LinearLayout = itemView.findViewById(R.id.purchase_layout)
        var purchaseTitle: TextView = itemView.findViewById(R.id.purchase_title)
        var serviceDay: TextView = itemView.findViewById(R.id.service_day)
        var cycleDay: TextView = itemView.findViewById(R.id.cycle_day)
        var purchaseButton: Button = itemView.findViewById(R.id.purchase_bt)
        var saleLayout: RelativeLayout = itemView.findViewById(R.id.advertise_sale_layout)
        var saleTitle: TextView = itemView.findViewById(R.id.purchase_sale_title)
        var saleExpiryTime: MyClockView = itemView.findViewById(R.id.expiry_sale_time)
        var priceText: TextView = itemView.findViewById(R.id.purchase_price_tv)
        var totalPriceText: TextView = itemView.findViewById(R.id.purchase_totle_price_tv)
        var saleServiceDay: TextView = itemView.findViewById(R.id.service_sale_day)
        var saleCycleDay: TextView = itemView.findViewById(R.id.cycle_sale_day)
        var saleButton: Button = itemView.findViewById(R.id.purchase_sale_bt)

        //满意度调查
        var surveyLayout: LinearLayout = itemView.findViewById(R.id.talk_satisfaction_survey_views)
        /**
         * Star views in order. A score of n shows star_m2 on the first n stars and star_m1 on the
         * rest.
         */
        var surveyStar1: ImageView = itemView.findViewById(R.id.satisfaction_survey_star1)
        var surveyStar2: ImageView = itemView.findViewById(R.id.satisfaction_survey_star2)
        var surveyStar3: ImageView = itemView.findViewById(R.id.satisfaction_survey_star3)
        var surveyStar4: ImageView = itemView.findViewById(R.id.satisfaction_survey_star4)
        var surveyStar5: ImageView = itemView.findViewById(R.id.satisfaction_survey_star5)
        /**
         * The two like areas. A click on the first sets likeState to 1, and a click on the second
         * sets it to 0.
         */
        var surveyZLayout1: LinearLayout = itemView.findViewById(R.id.survey_z_layout1)
        var surveyZLayout2: LinearLayout = itemView.findViewById(R.id.survey_z_layout2)
        var surveyZImage1: ImageView = itemView.findViewById(R.id.survey_z_img1)
        var surveyZImage2: ImageView = itemView.findViewById(R.id.survey_z_img2)
        var surveyZText1: TextView = itemView.findViewById(R.id.survey_z_txt1)
        var surveyZText2: TextView = itemView.findViewById(R.id.survey_z_txt2)
    }

    /**
     * Builds a card from a cached redeem response and always returns a card object. Fields are set
     * only when resultCode is 0 and the matching keys exist. A response with another resultCode
     * gives a card whose title, content, image and isRedeemed keep their defaults.
     */
    fun parseCard(ob: JSONObject, position: Int): TalkCloudStorageCard? {
        val card = TalkCloudStorageCard()
        // has is checked before each read because org.json's getInt and getJSONObject throw
        // JSONException for a missing key.
        if (ob.has("resultCode") && ob.getInt("resultCode") == 0) {
            if(ob.has("content")&& ob.getJSONObject("content")!=null){
                val content:JSONObject = ob.getJSONObject("content")
                if (content.has("product_name")) {
                    // Line breaks are removed so each value renders on one line of the card text
                    // view. For example, "Cloud\n30 days" becomes "Cloud30 days".
                    val product_name = content.get("product_name").toString().replace("\n", "")
                    card.content = product_name
                }
                if (content.has("title")) {
                    val title = content.get("title").toString().replace("\n", "")
                    card.title = title
                }
                if(content.has("export_status")){
                    //2:兑换成功
                    if(content.getInt("export_status")==2){
                        // An export_status of 2 marks the code as redeemed and uses img2. Any
                        // other value counts as not redeemed and uses img1. When export_status is
                        // absent, neither the flag nor the image is set.
                        card.isRedeemed = true
                        if (content.has("img2")) {
                            card.imageUrl = content.getString("img2")
                        }
                    }else {
                        card.isRedeemed = false
                        if (content.has("img1")) {
                            card.imageUrl = content.getString("img1")
                        }
                    }
                }
            }
        }
        return card
    }

    /**
     * Fetches the configuration of a redeem code in the background. On success it caches the
     * result and rebinds the row. onBindViewHolder calls it once per message, guarded by isAsync,
     * and activity must be non-null once the code passes the length check.
     */
    fun getConfigsByRedeem(activity: Activity?, sn: String, position: Int) {
        var couponCode = sn.replace(" ", "")
        // The code is upper-cased with Locale.US so that neither the prefix match nor the cache
        // key depends on the device language, and then the CODESN: prefix is removed. For example,
        // "codesn:abcd1234efgh" becomes "ABCD1234EFGH".
        couponCode = sn.uppercase(Locale.US).replace("CODESN:","")
        // Only 12-character codes are requested. Other lengths return with no request and no
        // rebind, and because the caller has already set isAsync, the row keeps showing the raw
        // text.
        if(couponCode.length!=12) {
            return
        }
        RequestManager.getInstance().getConfigsByRedeem(activity!!, couponCode,
            object : RequestManager.ByRedeemCallback<JSONObject?> {
                override fun onSuccess(result: JSONObject?) {
                    LogUtil.e("fetchConfigsByRedeem", "configsByRedeem success")
                    if(result!=null) {
                        // Stored under the upper-cased code, the same case the bind path uses when
                        // it reads jsonCache.
                        DoorbellApplication.jsonCache.put(
                            couponCode.uppercase(Locale.US),
                            result
                        )
                        // Adapter notifications must run on the main thread, so the list change
                        // and notifyItemChanged are posted through the activity. Clearing isAsync
                        // lets a later bind fetch again if the cache has no entry, and
                        // notifyItemChanged makes onBindViewHolder read the cached result.
                        activity.runOnUiThread(Runnable {
                            talks[position].isAsync = false
                            notifyItemChanged(position)
                        })
                    }
                }

                // Failures change nothing, so isAsync stays true. Later binds of this message then
                // show its plain text and send no new request.
                override fun onError(code: Int, msg: String) {
                }

            })
    }

    /**
     * Requires API 23 because the branches call Context.getColor(int), which was added at that
     * level.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Long clicks on the whole row and on the image open the popup only in read-only mode, and
        // messages starting with img[ are skipped. The handlers return true so the long click is
        // consumed.
        if(readOnly) {
            holder.itemViews.setOnLongClickListener {
                //弹出popup menu
                if(talks[position].contentTXT!=null&&!talks[position].contentTXT!!.startsWith("img[")) {
                    showPopupMenu(holder, position)
                }
                true
            }
            holder.talkImage.setOnLongClickListener {
                //弹出popup menu
                if(talks[position].contentTXT!=null&&!talks[position].contentTXT!!.startsWith("img[")) {
                    showPopupMenu(holder, position)
                }
                true
            }
        }
        //改变所有控件的位置
        val talkTxtParams = (holder.talkText.layoutParams as RelativeLayout.LayoutParams)
        // These LayoutParams objects are changed in place and then reassigned, so rules from an
        // earlier bind of this recycled row stay unless they are removed. Each side therefore adds
        // its own alignment and removes the opposite one, because a view with both
        // ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT is stretched across its parent.
        val pImgParams = (holder.personImage.layoutParams as RelativeLayout.LayoutParams)
        val rImgParams = (holder.talkImageViews.layoutParams as RelativeLayout.LayoutParams)
        val titleParams = (holder.titleNameLayout.layoutParams as RelativeLayout.LayoutParams)
        val timeRelParams = (holder.timeName.layoutParams as RelativeLayout.LayoutParams)
        val dateRelParams = (holder.talksDate.layoutParams as RelativeLayout.LayoutParams)
        val sRelParams = (holder.surveyLayout.layoutParams as RelativeLayout.LayoutParams)
        // A message counts as the user's own when fromName matches either the logged-in username
        // or Config.sessionId. The same test picks local or remote survey handling, and its
        // negation gates the card branches below.
        if (talks[position].fromName == DoorbellApplication.loginUsername
            || talks[position].fromName == Config.sessionId
        ) {
            //自己
            talkTxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            talkTxtParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            holder.talkText.layoutParams = talkTxtParams
            holder.talkText.setBackgroundResource(R.drawable.round_talk_myself_bg)
            holder.talkTextLink.layoutParams = talkTxtParams
            holder.talkTextLink.setBackgroundResource(R.drawable.round_talk_myself_bg)
            pImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            pImgParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            holder.personImage.layoutParams = pImgParams
            holder.personImage.setBackgroundResource(R.mipmap.talk_ower_person)
            //titleName Layout
            titleParams.removeRule(RelativeLayout.RIGHT_OF)
            // For own messages the title row sits to the left of the avatar. RIGHT_OF is removed
            // first because the row may last have been bound as another sender's message.
            titleParams.addRule(RelativeLayout.LEFT_OF,R.id.item_person_img);
            holder.titleNameLayout.layoutParams = titleParams
            rImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            rImgParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            holder.talkImageViews.layoutParams = rImgParams
            timeRelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            dateRelParams.removeRule(RelativeLayout.RIGHT_OF)
            dateRelParams.addRule(RelativeLayout.LEFT_OF,R.id.time_name)
            // Own messages hide the sender name, and the date is laid out to the left of the
            // hidden name view.
            holder.timeName.visibility = View.GONE
            sRelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            sRelParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            holder.surveyLayout.layoutParams = sRelParams
        } else {
            // Mirror of the own-message branch: the bubbles, image, avatar and survey align left
            // and use the other-person background and avatar.
            talkTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            talkTxtParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            holder.talkText.layoutParams = talkTxtParams
            holder.talkText.setBackgroundResource(R.drawable.round_talk_other_bg)
            holder.talkTextLink.layoutParams = talkTxtParams
            holder.talkTextLink.setBackgroundResource(R.drawable.round_talk_other_bg)
            rImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            rImgParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            holder.talkImageViews.layoutParams = rImgParams

            pImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            pImgParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            holder.personImage.layoutParams = pImgParams
            holder.personImage.setBackgroundResource(R.mipmap.talk_other_person)
            //titleName Layout
            titleParams.removeRule(RelativeLayout.LEFT_OF) //去掉上靠左的属性，将它原来的位置清空
            titleParams.addRule(RelativeLayout.RIGHT_OF,R.id.item_person_img);
            holder.titleNameLayout.layoutParams = titleParams

            timeRelParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            dateRelParams.removeRule(RelativeLayout.LEFT_OF)
            dateRelParams.addRule(RelativeLayout.RIGHT_OF,R.id.time_name)
            // In this branch the text bubble is also placed below delay_layout, so a countdown bar
            // shown above it does not overlap it.
            talkTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            talkTxtParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            talkTxtParams.addRule(RelativeLayout.BELOW,
                R.id.delay_layout
            )
            holder.timeName.visibility = View.VISIBLE
            holder.talkText.layoutParams = talkTxtParams
            // The same LayoutParams instance is given to the talk text, the push notice and the
            // redeem-code card, so any later rule change on it moves all three.
            holder.pushNotifyLayout.layoutParams = talkTxtParams
            holder.redeemCodeLayout.layoutParams = talkTxtParams
            sRelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            sRelParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            holder.surveyLayout.layoutParams = sRelParams
        }
        // A null contentTXT is treated as empty text, so it skips both prefix checks.
        val contentTXT = talks[position].contentTXT?:""
        // The branches are tried in a fixed order: img[ image, embed[ video, redeem card,
        // cloud-storage sale card, rich push notice, survey, and finally link or plain text. A
        // message that matches more than one shows only the first.
        if (!TextUtils.isEmpty(contentTXT) && contentTXT.startsWith("img[")) {
            val url = contentTXT.replace("img[", "")
                .replace("]", "")
            LogUtil.debug("picUri", url)
            Glide.with(context).load(url)
                .into(holder.talkImage)
            holder.talkImageViews.layoutParams = rImgParams
            holder.talkImageViews.visibility = View.VISIBLE
            holder.talkText.visibility = View.GONE
            holder.talkTextLink.visibility = View.GONE
            holder.advertiseLayout.visibility = View.GONE //广告界面
            // A positive expiryTime shows the clock and countdown over the image. Zero or less
            // hides both delay bars and stops this holder's card countdown.
            if(talks[position].expiryTime>0){
                Glide.with(context).load(R.mipmap.delay_clock).into(holder.adExpiryClock)
                holder.adDelayLayout.visibility = View.VISIBLE
                // The clock list keeps one entry per view. Each bind sets the countdown from this
                // message's expiry, so a view rebound to another message shows that one's time.
                if(!redClocks.contains(holder.adExpiryTime)){
                    redClocks.add(holder.adExpiryTime)
                }
                holder.adExpiryTime.setDownCountTime(talks[position].expiryTime + cycle * 1000)
                holder.adExpiryTime.startCountDown()
            }else{
                holder.adDelayLayout.visibility = View.GONE
                holder.expiryTime.stopCountDown()
                holder.delayLayout.visibility = View.GONE
                holder.adDelayLayout.visibility = View.GONE
            }
            // The agree buttons show only when showButton is 1 and no stored preference records an
            // answer for this msgID. The key is CUSTOMER_AGREEN_INFO_MID_ followed by the msgID,
            // for example CUSTOMER_AGREEN_INFO_MID_42.
            if (PreferencesUtils.getBoolean(context, "CUSTOMER_AGREEN_INFO_MID_"+talks[position].msgID, false)
                || talks[position].showButton !=1) {
                holder.agreeLayout.visibility = View.GONE
            } else {
                holder.agreeLayout.visibility = View.VISIBLE
            }
            // Tapping the image opens PreviewImage with the URL under extra_chat_image_uri.
            holder.talkImage.setOnClickListener {
                val intent = Intent(
                    context,
                    PreviewImage::class.java
                )
                intent.putExtra("extra_chat_image_uri", url)
                context.startActivity(intent)
            }
            // Both answers go to the owner through onMsgAction. The preference that hides the
            // buttons is not written here.
            holder.agreeNo.setOnClickListener {
                itemClickListener.onMsgAction(0, talks[position].msgID)
            }
            holder.agreeYes.setOnClickListener {
                itemClickListener.onMsgAction(1, talks[position].msgID)
            }
            // Sections of the other message kinds are hidden so that a recycled row does not show
            // them.
            holder.notifySwitchLayout.visibility = View.GONE
            holder.talkImageIn.visibility = View.GONE
            holder.redeemCodeLayout.visibility = View.GONE
            holder.redeemButton.visibility = View.GONE
            holder.redeemedLayout.visibility = View.GONE
            holder.saleLayout.visibility = View.GONE
            holder.surveyLayout.visibility = View.GONE
        } else {
            // embed[ marks a video. The thumbnail loads from the same URL, and only this branch
            // makes talkImageIn visible.
            if (!TextUtils.isEmpty(contentTXT) && contentTXT.startsWith("embed[")) {
                val url = contentTXT.replace("embed[", "").replace("]", "")
                Glide.with(context).load(url)
                    .into(holder.talkImage)
                holder.talkImageViews.layoutParams = rImgParams
                holder.talkImageViews.visibility = View.VISIBLE
                holder.advertiseLayout.visibility = View.GONE
                holder.talkText.visibility = View.GONE
                holder.talkTextLink.visibility = View.GONE
                holder.saleLayout.visibility = View.GONE
                holder.surveyLayout.visibility = View.GONE
                holder.agreeLayout.visibility = View.GONE
                // Countdown handling matches the image branch, including the cycle offset.
                if(talks[position].expiryTime>0){
                    holder.adDelayLayout.visibility = View.VISIBLE
                    if(!redClocks.contains(holder.adExpiryTime)){
                        redClocks.add(holder.adExpiryTime)
                    }
                    holder.adExpiryTime.setDownCountTime(talks[position].expiryTime + cycle * 1000)
                    holder.adExpiryTime.startCountDown()
                }else{
                    holder.adDelayLayout.visibility = View.GONE
                    holder.expiryTime.stopCountDown()
                    holder.delayLayout.visibility = View.GONE
                    holder.adDelayLayout.visibility = View.GONE
                }
                // Tapping opens the URL with ACTION_VIEW and the type video/mp4, so the system
                // picks the player.
                holder.talkImage.setOnClickListener {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW)
                    LogUtil.e("URI:::::::::", uri.toString())
                    intent.setDataAndType(uri, "video/mp4")
                    context.startActivity(intent)
                }
                holder.notifySwitchLayout.visibility = View.GONE
                holder.talkImageIn.visibility = View.VISIBLE
                holder.redeemCodeLayout.visibility = View.GONE
                holder.redeemButton.visibility = View.GONE
                holder.redeemedLayout.visibility = View.GONE
            } else if (talks[position].cloudStorageCard != null && talks[position].cloudStorageCard!!.cardId.isNotEmpty()
                && talks[position].fromName != DoorbellApplication.loginUsername
                && talks[position].fromName != Config.sessionId
            ) {
                // sn is the raw cardId. It is upper-cased only for the cache lookup and is passed
                // unchanged to onCardAction and getConfigsByRedeem.
                val sn = talks[position].cloudStorageCard!!.cardId
                holder.talkText.visibility = View.GONE
                holder.talkTextLink.visibility = View.GONE
                holder.pushNotifyLayout.visibility = View.GONE
                holder.notifySwitchLayout.visibility = View.GONE
                holder.advertiseLayout.visibility = View.VISIBLE
                holder.redeemButton.visibility = View.GONE
                holder.redeemedLayout.visibility = View.GONE
                holder.purchaseLayout.visibility = View.GONE
                holder.redeemCodeLayout.visibility = View.VISIBLE
                holder.saleLayout.visibility = View.GONE
                holder.surveyLayout.visibility = View.GONE
                // The expiry clock icon is loaded as an animated GIF.
                Glide.with(context).asGif().load(R.mipmap.delay_clock).into(holder.expiryClock)
                // On a cache miss the row shows the message text and starts at most one fetch.
                val ob = DoorbellApplication.jsonCache[sn.uppercase(Locale.US)]
                if(ob!=null){
                    val card = parseCard(ob,position)
                    if(card!=null){
                        holder.cardTitle.text = card.title
                        holder.cardContent.text = card.content
                        Glide.with(context).load(card.imageUrl).apply(requestOptions).into(holder.cardImage)
                        // A card that is not redeemed shows the redeem button and, when expiryTime
                        // is positive, the red countdown. A redeemed card shows the redeemed mark
                        // and stops the countdown.
                        if(!card.isRedeemed) {
                            //Card未兑换，显示兑换按钮
                            holder.redeemButton.visibility = View.VISIBLE
                            holder.redeemedLayout.visibility = View.GONE
                            // The click passes the bind position and the cardId to onCardAction.
                            holder.redeemButton.setOnClickListener {
                                itemClickListener.onCardAction(position, sn)
                            }
                            // An expiryTime of 0 or less counts as having no deadline.
                            if (talks[position].expiryTime > 0) {
                                holder.delayLayout.visibility = View.VISIBLE
                                holder.adDelayLayout.visibility = View.GONE
                                if (!redClocks.contains(holder.expiryTime)) {
                                    redClocks.add(holder.expiryTime)
                                }
                                holder.expiryTime.setDownCountTime(talks[position].expiryTime + cycle * 1000)
                                holder.expiryTime.startCountDown()
                            } else {
                                holder.expiryTime.stopCountDown()
                                holder.delayLayout.visibility = View.GONE
                                holder.adDelayLayout.visibility = View.GONE
                            }
                        }else{
                            //Card已经兑换了
                            holder.delayLayout.visibility = View.GONE
                            holder.redeemButton.visibility = View.GONE
                            holder.redeemedLayout.visibility = View.VISIBLE
                            holder.expiryTime.stopCountDown()
                            holder.adDelayLayout.visibility = View.GONE
                        }
                    }
                }else{
                    // While the cache has no entry, the message text is shown as ordinary text
                    // until the fetch result is cached and the row is bound again.
                    holder.talkText.visibility = View.VISIBLE
                    holder.talkTextLink.visibility = View.GONE
                    holder.notifySwitchLayout.visibility = View.GONE
                    holder.pushNotifyLayout.visibility = View.GONE
                    holder.redeemCodeLayout.visibility = View.GONE
                    holder.redeemButton.visibility = View.GONE
                    holder.redeemedLayout.visibility = View.GONE
                    holder.talkText.text = talks[position].contentTXT
                    // isAsync marks a fetch that has already started, so binding the same message
                    // again while the request is pending sends no second request.
                    // getConfigsByRedeem clears the flag on success.
                    if(!talks[position].isAsync) {
                        talks[position].isAsync = true
                        //未获取到SN的信息，需要向服务器获取信息
                        getConfigsByRedeem(context, sn, position)
                    }
                }
            } else if (talks[position].cloudStorage!=null && talks[position].cloudStorage!!.serviceDay>0
                && talks[position].fromName != DoorbellApplication.loginUsername
                && talks[position].fromName != Config.sessionId){
                //云存收费的卡片，那么就显示卡片界面
                val cloudStorage = talks[position].cloudStorage!!
                // Sale card for messages from the other side whose CloudStorage has a positive
                // serviceDay. It hides every other section and shows saleLayout.
                holder.talkImageViews.visibility = View.GONE
                holder.redeemButton.visibility = View.GONE
                holder.redeemedLayout.visibility = View.GONE
                holder.delayLayout.visibility = View.GONE
                holder.adDelayLayout.visibility = View.GONE
                holder.advertiseLayout.visibility = View.GONE
                holder.purchaseLayout.visibility = View.GONE
                holder.pushNotifyLayout.visibility = View.GONE
                holder.redeemCodeLayout.visibility = View.GONE
                holder.notifySwitchLayout.visibility = View.GONE
                holder.saleLayout.visibility = View.VISIBLE
                holder.surveyLayout.visibility = View.GONE
                holder.talkText.visibility = View.GONE
                holder.talkTextLink.visibility = View.GONE
                // price holds either one value or an original and a current price separated by |.
                // It is split only when the | comes after the first character.
                if(cloudStorage.price!=null && cloudStorage.price!!.length>0){
                    if(cloudStorage.price!!.indexOf("|")>0){
                        // For "9.99|4.99", originalPrice is "9.99" and price is "4.99". They are
                        // shown as $4.99 with $9.99 struck through.
                        val originalPrice = cloudStorage.price!!.substring(0,cloudStorage.price!!.indexOf("|"))
                        val price = cloudStorage.price!!.substring(cloudStorage.price!!.indexOf("|")+1,cloudStorage.price!!.length)
                        // Assigning flags replaces the paint's flags with strike-through alone,
                        // and invalidate redraws the view with it.
                        holder.totalPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        holder.totalPriceText.invalidate()
                        holder.priceText.text = "$"+price
                        holder.totalPriceText.text = "$"+originalPrice
                    }
                    // serviceDay and cycleDays are shown as plain numbers.
                    holder.saleServiceDay.text = "" + cloudStorage.serviceDay
                    holder.saleCycleDay.text = "" + cloudStorage.cycleDays
                }else{
                    // When price is empty and firstPrice is set, the row shows the sale title and
                    // "$" plus firstPrice plus the first-price suffix in commonTextColor, with the
                    // separate price view hidden.
                    if(cloudStorage.firstPrice!=null&&cloudStorage.firstPrice!!.isNotEmpty()&&cloudStorage.firstPrice!!.length>0) {
                        holder.saleTitle.text = context.getString(R.string.purchase_sale_title)
                        holder.priceText.visibility = View.GONE
                        val priceText = "$"+cloudStorage.firstPrice+context.getString(R.string.purchase_first_price_txt)
                        holder.totalPriceText.text = priceText
                        holder.totalPriceText.setTextColor(context.getColor(R.color.commonTextColor))
                        holder.saleServiceDay.text = "" + cloudStorage.serviceDay
                        holder.saleCycleDay.text = "" + cloudStorage.cycleDays
                        holder.saleButton.text = "" + cloudStorage.cycleDays
                    }else{
                        //显示原价购买
                        holder.saleTitle.text = String.format(context.getString(R.string.message_purchase_title),cloudStorage.trialDays)
                        // When neither price nor firstPrice is set, the title is formatted with
                        // trialDays and the price line shows the average-price string formatted
                        // with 0.00.
                        holder.priceText.visibility = View.GONE
                        holder.totalPriceText.text = "$"+String.format(context.getString(R.string.online_purchase_purchase_price_average),"0.00")
                        holder.totalPriceText.setTextColor(context.getColor(R.color.purchase_price_color))
                        holder.saleServiceDay.text = "" + cloudStorage.serviceDay
                        holder.saleCycleDay.text = "" + cloudStorage.cycleDays
                    }
                }
                // A bought item shows the purchased label and background. Otherwise the label
                // depends on whether firstPrice is set.
                if(talks[position].isBuy) {
                    holder.saleButton.text = context.getString(R.string.cloud_service_purchased)
                    holder.saleButton.setBackgroundResource(R.mipmap.purchased_bt_img)
                }else{
                    // firstPrice is checked again so the button reads buy now for a first-price
                    // offer and subscribe now otherwise.
                    if(cloudStorage.firstPrice!=null&&cloudStorage.firstPrice!!.isNotEmpty()
                        &&cloudStorage.firstPrice!!.length>0) {
                        holder.saleButton.text = context.getString(R.string.buy_now)
                    }else {
                        holder.saleButton.text = context.getString(R.string.subscribe_now)
                        holder.saleButton.setBackgroundResource(R.mipmap.purchase_bt_img)
                    }
                }
                // The card body and its button both pass the same CloudStorage to
                // onCloudStorageAction.
                holder.saleLayout.setOnClickListener {
                    itemClickListener.onCloudStorageAction(cloudStorage)
                }
                holder.saleButton.setOnClickListener {
                    itemClickListener.onCloudStorageAction(cloudStorage)
                }
                // The sale clock is a MyClockView, so it is tracked in clocks rather than
                // redClocks. releaseTimers stops both lists.
                if(talks[position].expiryTime>0){
                    if(!clocks.contains(holder.saleExpiryTime)){
                        clocks.add(holder.saleExpiryTime)
                    }
                    holder.saleExpiryTime.setDownCountTime(talks[position].expiryTime + cycle * 1000)
                    holder.saleExpiryTime.startCountDown()
                }else{
                    holder.saleExpiryTime.stopCountDown()
                }
            } else if (talks[position].cloudStorage != null && talks[position].cloudStorage!!.serviceDay > 0
                && talks[position].fromName != DoorbellApplication.loginUsername
                && talks[position].fromName != Config.sessionId){
                val cloudStorage = talks[position].cloudStorage!!
                Glide.with(context).asGif().load(R.mipmap.delay_clock).into(holder.expiryClock)
                holder.talkText.visibility = View.GONE
                holder.talkTextLink.visibility = View.GONE
                holder.notifySwitchLayout.visibility = View.GONE
                holder.advertiseLayout.visibility = View.VISIBLE //广告界面
                holder.saleLayout.visibility = View.GONE
                holder.surveyLayout.visibility = View.GONE
                holder.redeemButton.visibility = View.GONE
                holder.redeemedLayout.visibility = View.GONE
                holder.purchaseLayout.visibility = View.VISIBLE
                holder.pushNotifyLayout.visibility = View.GONE
                holder.redeemCodeLayout.visibility = View.GONE
                holder.purchaseTitle.text = String.format(context.getString(R.string.message_purchase_title),cloudStorage.trialDays)
                holder.serviceDay.text = "" + cloudStorage.serviceDay
                holder.cycleDay.text = "" + cloudStorage.cycleDays
                holder.purchaseButton.setOnClickListener {
                    itemClickListener.onCloudStorageAction(cloudStorage)
                }
                if(talks[position].isBuy) {
                    holder.purchaseButton.text = context.getString(R.string.cloud_service_purchased)
                    holder.purchaseButton.setBackgroundResource(R.drawable.btn_inside_grey_pre_bg)
                    holder.purchaseButton.setTextColor(context.getColor(R.color.his_today_bg))
                }else{
                    holder.purchaseButton.text = context.getString(R.string.message_purchase_purchase_bt)
                    holder.purchaseButton.setBackgroundResource(R.drawable.purchase_bt_bg)
                    holder.purchaseButton.setTextColor(context.getColor(R.color.white_color))
                }
                if(talks[position].expiryTime>0){
                    if(!redClocks.contains(holder.expiryTime)){
                        redClocks.add(holder.expiryTime)
                    }
                    holder.expiryTime.setDownCountTime(talks[position].expiryTime + cycle * 1000)
                    holder.expiryTime.startCountDown()
                }else{
                    holder.expiryTime.stopCountDown()
                    holder.delayLayout.visibility = View.GONE
                    holder.adDelayLayout.visibility = View.GONE
                }
            } else if (talks[position].talkRichText != null && !TextUtils.isEmpty(talks[position].talkRichText!!.jumpUrl)) {
                // Rich push notice, shown when talkRichText has a non-empty jumpUrl. Its title,
                // content, link text and image come from talkRichText, and a tap opens
                // CustomerServiceADDetailActivity with jump_url.
                val talkRichText = talks[position].talkRichText!!
                holder.talkText.visibility = View.GONE
                holder.talkTextLink.visibility = View.GONE
                holder.advertiseLayout.visibility = View.VISIBLE //广告界面
                holder.redeemButton.visibility = View.GONE
                holder.redeemedLayout.visibility = View.GONE
                holder.notifySwitchLayout.visibility = View.GONE
                holder.pushNotifyLayout.visibility = View.VISIBLE
                holder.purchaseLayout.visibility = View.GONE
                holder.redeemCodeLayout.visibility = View.GONE
                holder.saleLayout.visibility = View.GONE
                holder.surveyLayout.visibility = View.GONE
                if(talks[position].expiryTime>0){
                    holder.delayLayout.visibility = View.VISIBLE
                    holder.adDelayLayout.visibility = View.GONE
                    if(!redClocks.contains(holder.expiryTime)){
                        redClocks.add(holder.expiryTime)
                    }
                    holder.expiryTime.setDownCountTime(talks[position].expiryTime + cycle * 1000)
                    holder.expiryTime.startCountDown()
                }else{
                    holder.expiryTime.stopCountDown()
                    holder.delayLayout.visibility = View.GONE
                    holder.adDelayLayout.visibility = View.GONE
                }
                val linearLayoutParams = holder.pushNotifyImage.layoutParams as LinearLayout.LayoutParams
                // The image is sized to mWidth by mWidth * 9 / 16 with integer division. For an
                // mWidth of 1000 the height is 562.
                linearLayoutParams.height = mWidth * 9 / 16
                linearLayoutParams.width = mWidth
                holder.pushNotifyImage.layoutParams = linearLayoutParams
                Glide.with(context).asGif().load(R.mipmap.delay_clock).into(holder.expiryClock)
                holder.pushNotifyTitle.text = talkRichText.title
                holder.pushNotifyContent.text = talkRichText.content
                holder.pushNotifyLink.text = talkRichText.jumpUrl
                Glide.with(context).load(talkRichText.imageUrl).into(holder.pushNotifyImage)
                holder.pushNotifyLayout.setOnClickListener {
                    //跳转到新的界面去
                    val intent = Intent(context, CustomerServiceADDetailActivity::class.java)
                    intent.putExtra("jump_url",talkRichText.jumpUrl)
                    context.startActivity(intent)
                }
                // A retryCount of 0 selects the closed style of the switch, and any other value
                // selects the open style.
                if (DoorbellApplication.retryCount == 0) {
                    holder.notifySwitchLayout.setBackgroundResource(R.drawable.round_talk_redeem_close_bg)
                    holder.notifySwitchText.setText(R.string.drawer_promotion_tips_no)
                    holder.notifySwitchImage.setBackgroundResource(R.mipmap.redeem_close)
                    holder.notifySwitchText.setTextColor(context.resources.getColor(R.color.redeem_switch_close_txt))
                } else {
                    holder.notifySwitchLayout.setBackgroundResource(R.drawable.round_talk_redeem_open_bg)
                    holder.notifySwitchText.setText(R.string.drawer_promotion_tips)
                    holder.notifySwitchImage.setBackgroundResource(R.mipmap.redeem_open)
                    holder.notifySwitchText.setTextColor(context.resources.getColor(R.color.white_color))
                }
                // redeem is decided at click time from retryCount, not from the style drawn when
                // the row was bound.
                holder.notifySwitchLayout.setOnClickListener {
                    var redeem = 1
                    if (DoorbellApplication.retryCount == 0) {
                        redeem = 1
                    } else {
                        redeem = 0
                    }
                    itemClickListener.onRedeemToggle(redeem)
                }
            } else if(talks[position].talkSurvey!=null){
                // Survey card. The stars and the two like areas show talkSurvey, update it on
                // click and then rebind all rows.
                val talkSurvey = talks[position].talkSurvey!!
                holder.talkText.visibility = View.GONE
                holder.talkTextLink.visibility = View.GONE
                holder.advertiseLayout.visibility = View.GONE
                holder.redeemButton.visibility = View.GONE
                holder.redeemedLayout.visibility = View.GONE
                holder.notifySwitchLayout.visibility = View.GONE
                holder.pushNotifyLayout.visibility = View.GONE
                holder.purchaseLayout.visibility = View.GONE
                holder.redeemCodeLayout.visibility = View.GONE
                holder.saleLayout.visibility = View.GONE
                holder.surveyLayout.visibility = View.VISIBLE
                // score sets the star images through the when below, and likeState sets the like
                // areas.
                val score:Int = talkSurvey.score
                val zState = talkSurvey.likeState
                // A likeState of 0 gives the second area the bg2 background and white text, and 1
                // gives them to the first area. Any other value leaves both areas plain.
                if(zState==0){
                    holder.surveyZLayout1.setBackgroundResource(R.mipmap.survey_z_bg1)
                    holder.surveyZLayout2.setBackgroundResource(R.mipmap.survey_z_bg2)
                    holder.surveyZImage1.setImageResource(R.mipmap.survey_z_img1)
                    holder.surveyZImage2.setImageResource(R.mipmap.survey_z_img2_2)
                    holder.surveyZText1.setTextColor(context.getColor(R.color.main_top_text))
                    holder.surveyZText2.setTextColor(context.getColor(R.color.white_color))
                }else if(zState==1){
                    holder.surveyZLayout1.setBackgroundResource(R.mipmap.survey_z_bg2)
                    holder.surveyZLayout2.setBackgroundResource(R.mipmap.survey_z_bg1)
                    holder.surveyZImage1.setImageResource(R.mipmap.survey_z_img1_2)
                    holder.surveyZImage2.setImageResource(R.mipmap.survey_z_img2)
                    holder.surveyZText1.setTextColor(context.getColor(R.color.white_color))
                    holder.surveyZText2.setTextColor(context.getColor(R.color.main_top_text))
                }else{
                    holder.surveyZLayout1.setBackgroundResource(R.mipmap.survey_z_bg1)
                    holder.surveyZLayout2.setBackgroundResource(R.mipmap.survey_z_bg1)
                    holder.surveyZImage1.setImageResource(R.mipmap.survey_z_img1)
                    holder.surveyZImage2.setImageResource(R.mipmap.survey_z_img2)
                    holder.surveyZText1.setTextColor(context.getColor(R.color.main_top_text))
                    holder.surveyZText2.setTextColor(context.getColor(R.color.main_top_text))
                }
                //show stars status
                when(score){
                    // Each case fills stars 1 through score with star_m2. For a score of 3, stars
                    // 1 to 3 are star_m2 and stars 4 and 5 are star_m1.
                    1->{
                        holder.surveyStar1.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar2.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar3.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar4.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar5.setImageResource(R.mipmap.star_m1)
                    }
                    2->{
                        holder.surveyStar1.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar2.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar3.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar4.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar5.setImageResource(R.mipmap.star_m1)
                    }
                    3->{
                        holder.surveyStar1.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar2.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar3.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar4.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar5.setImageResource(R.mipmap.star_m1)
                    }
                    4->{
                        holder.surveyStar1.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar2.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar3.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar4.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar5.setImageResource(R.mipmap.star_m1)
                    }
                    5->{
                        holder.surveyStar1.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar2.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar3.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar4.setImageResource(R.mipmap.star_m2)
                        holder.surveyStar5.setImageResource(R.mipmap.star_m2)
                    }
                    else->{
                        // Scores outside 1 to 5, including 0, show five empty stars.
                        holder.surveyStar1.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar2.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar3.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar4.setImageResource(R.mipmap.star_m1)
                        holder.surveyStar5.setImageResource(R.mipmap.star_m1)
                    }
                }
                //listener
                holder.surveyStar1.setOnClickListener{
                    // Clicks are ignored once more than 120000 ms (two minutes) have passed since
                    // the message's timeMillis. For a message at 1,000,000, a click at 1,120,000
                    // is accepted and one at 1,120,001 is ignored.
                    if (System.currentTimeMillis()-talks[position].timeMillis>120000) {
                        //实效性时间大于2min了，则不允许点击
                        return@setOnClickListener
                    }
                    // The score is written into the TalkSurvey held by the message before the
                    // callback, so the owner receives the updated object. The other star listeners
                    // differ only in the score they set.
                    talkSurvey.score = 1
                    if (talks[position].fromName == DoorbellApplication.loginUsername
                        || talks[position].fromName == Config.sessionId
                    ) {
                        //本地处理：
                        itemClickListener.onLocalSurveyAction(talkSurvey)
                    } else {
                        //远程处理
                        itemClickListener.onRemoteSurveyAction(talkSurvey)
                    }
                    // notifyDataSetChanged redraws every row, which repaints these stars from the
                    // new score.
                    notifyDataSetChanged()

                }
                holder.surveyStar2.setOnClickListener{
                    if (System.currentTimeMillis()-talks[position].timeMillis>120000) {
                        //实效性时间大于2min了，则不允许点击
                        return@setOnClickListener
                    }
                    talkSurvey.score = 2
                    if (talks[position].fromName == DoorbellApplication.loginUsername
                        || talks[position].fromName == Config.sessionId
                    ) {
                        //本地处理：
                        itemClickListener.onLocalSurveyAction(talkSurvey)
                    } else {
                        //远程处理
                        itemClickListener.onRemoteSurveyAction(talkSurvey)
                    }
                    notifyDataSetChanged()
                }
                holder.surveyStar3.setOnClickListener{
                    if (System.currentTimeMillis()-talks[position].timeMillis>120000) {
                        //实效性时间大于2min了，则不允许点击
                        return@setOnClickListener
                    }
                    talkSurvey.score = 3
                    if (talks[position].fromName == DoorbellApplication.loginUsername
                        || talks[position].fromName == Config.sessionId
                    ) {
                        //本地处理：
                        itemClickListener.onLocalSurveyAction(talkSurvey)
                    } else {
                        //远程处理
                        itemClickListener.onRemoteSurveyAction(talkSurvey)
                    }
                    notifyDataSetChanged()
                }
                holder.surveyStar4.setOnClickListener{
                    if (System.currentTimeMillis()-talks[position].timeMillis>120000) {
                        //实效性时间大于2min了，则不允许点击
                        return@setOnClickListener
                    }
                    talkSurvey.score = 4
                    if (talks[position].fromName == DoorbellApplication.loginUsername
                        || talks[position].fromName == Config.sessionId
                    ) {
                        //本地处理：
                        itemClickListener.onLocalSurveyAction(talkSurvey)
                    } else {
                        //远程处理
                        itemClickListener.onRemoteSurveyAction(talkSurvey)
                    }
                    notifyDataSetChanged()
                }
                holder.surveyStar5.setOnClickListener{
                    if (System.currentTimeMillis()-talks[position].timeMillis>120000) {
                        //实效性时间大于2min了，则不允许点击
                        return@setOnClickListener
                    }
                    talkSurvey.score = 5
                    if (talks[position].fromName == DoorbellApplication.loginUsername
                        || talks[position].fromName == Config.sessionId
                    ) {
                        //本地处理：
                        itemClickListener.onLocalSurveyAction(talkSurvey)
                    } else {
                        //远程处理
                        itemClickListener.onRemoteSurveyAction(talkSurvey)
                    }
                    notifyDataSetChanged()
                }
                // The two like areas follow the same time limit and the same local or remote
                // routing as the stars.
                holder.surveyZLayout1.setOnClickListener{
                    if (System.currentTimeMillis()-talks[position].timeMillis>120000) {
                        //实效性时间大于2min了，则不允许点击
                        return@setOnClickListener
                    }
                    // The first area sets likeState to 1, which the bind above draws with the
                    // first area highlighted.
                    talkSurvey.likeState = 1
                    if (talks[position].fromName == DoorbellApplication.loginUsername
                        || talks[position].fromName == Config.sessionId
                    ) {
                        //本地处理：
                        itemClickListener.onLocalSurveyAction(talkSurvey)
                    } else {
                        //远程处理
                        itemClickListener.onRemoteSurveyAction(talkSurvey)
                    }
                    notifyDataSetChanged()
                }
                holder.surveyZLayout2.setOnClickListener{
                    if (System.currentTimeMillis()-talks[position].timeMillis>120000) {
                        //实效性时间大于2min了，则不允许点击
                        return@setOnClickListener
                    }
                    // The second area sets likeState to 0, which the bind draws with the second
                    // area highlighted.
                    talkSurvey.likeState = 0
                    if (talks[position].fromName == DoorbellApplication.loginUsername
                        || talks[position].fromName == Config.sessionId
                    ) {
                        //本地处理：
                        itemClickListener.onLocalSurveyAction(talkSurvey)
                    } else {
                        //远程处理
                        itemClickListener.onRemoteSurveyAction(talkSurvey)
                    }
                    notifyDataSetChanged()
                }
                //防止穿透点击
                holder.surveyLayout.setOnClickListener{

                }
            }else{
                // Links are either url[...] text or plain text that EUtils.isHttpUrl accepts. Both
                // end up as the bare URL once the markers are removed.
                if (!TextUtils.isEmpty(contentTXT) && (contentTXT.startsWith("url[") || EUtils.isHttpUrl(contentTXT))) {
                    //https://www.baidu.com
                    //url[https://www.baidu.com]
                    val url = contentTXT.replace("url[", "")
                        .replace("]", "")
                    // The link view replaces the plain text view. Sections that no earlier branch
                    // hides for links are hidden here.
                    holder.talkText.visibility = View.GONE
                    holder.talkTextLink.visibility = View.VISIBLE
                    holder.notifySwitchLayout.visibility = View.GONE
                    holder.pushNotifyLayout.visibility = View.GONE
                    holder.redeemCodeLayout.visibility = View.GONE
                    holder.redeemButton.visibility = View.GONE
                    holder.redeemedLayout.visibility = View.GONE
                    // Assigning paintFlags replaces all of the paint flags with underline alone.
                    holder.talkTextLink.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    holder.talkTextLink.text = url
                    // The link view's long click always opens the popup, whether or not the
                    // adapter is read-only.
                    holder.talkTextLink.setOnLongClickListener {
                        //弹出popup menu
                        showPopupMenu(holder, position)
                        true
                    }
                    // A tap opens CustomerOnlineActivity with the URL under the key held in
                    // DoorbellApplication.customerTxtUrl.
                    holder.talkTextLink.setOnClickListener {
                        val intent = Intent(context, CustomerOnlineActivity::class.java)
                        intent.putExtra(DoorbellApplication.customerTxtUrl, url)
                        context.startActivity(intent)
                    }
                } else {
                    // Plain-text fallback: every other section is hidden and contentTXT is shown
                    // unchanged.
                    holder.talkImageViews.visibility = View.GONE
                    holder.redeemButton.visibility = View.GONE
                    holder.redeemedLayout.visibility = View.GONE
                    holder.delayLayout.visibility = View.GONE
                    holder.adDelayLayout.visibility = View.GONE
                    holder.advertiseLayout.visibility = View.GONE
                    holder.purchaseLayout.visibility = View.GONE
                    holder.pushNotifyLayout.visibility = View.GONE
                    holder.redeemCodeLayout.visibility = View.GONE
                    holder.notifySwitchLayout.visibility = View.GONE
                    holder.saleLayout.visibility = View.GONE
                    holder.surveyLayout.visibility = View.GONE
                    holder.talkText.visibility = View.VISIBLE
                    holder.talkTextLink.visibility = View.GONE
                    // Set from contentTXT itself, so a null value shows as empty text.
                    holder.talkText.text = talks[position].contentTXT
                }
            }
        }
        // The sender name and time are set for every kind of message. For own messages the name
        // view was hidden above.
        holder.timeName.text = talks[position].fromName
        holder.talksDate.text = talks[position].time
        // In select mode the checkbox background follows isSelected.
        if (selectMode) {
            holder.checkBox.visibility = View.VISIBLE
            if (!talks[position].isSelected) {
                //未选中
                holder.checkBox.setBackgroundResource(R.mipmap.his_item_uncheck)
            } else {
                //选中
                holder.checkBox.setBackgroundResource(R.mipmap.his_item_check)
            }
        } else {
            holder.checkBox.visibility = View.GONE
        }
        // The text is selectable only outside read-only mode.
        if(readOnly)
            holder.talkText.setTextIsSelectable(false)
        else
            holder.talkText.setTextIsSelectable(true)
    }

    /**
     * CheckResult is suppressed because the RequestOptions calls change the object in place, so
     * their return values are not needed.
     */
    @SuppressLint("CheckResult")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_cs_message, parent, false)
        // requestOptions and mWidth are rebuilt each time a holder is created and get the same
        // values each time.
        requestOptions = RequestOptions()
        requestOptions.placeholder(R.mipmap.view_default)
        requestOptions.error(R.mipmap.view_default)
        requestOptions.fallback(R.mipmap.view_default)
        // For a screen 1080 pixels wide at density 3.0 this is 1080 - 90 = 990.
        mWidth = DensityUtils.getScreenSize(context)[0] - DensityUtils.dp2px(context, 30f)
        // startTicker does nothing after its first call, so creating more holders adds no more
        // tickers.
        startTicker()
        return MyViewHolder(view)
    }

    /**
     * Shows copy, delete or select actions for a row and reports the chosen one through
     * onPopupAction.
     */
    fun showPopupMenu(holder: MyViewHolder, position: Int) {
        // No popup is shown in select mode, for null text, for video embeds or for text that
        // starts with CODESN: in any letter case.
        if (selectMode||talks[position].contentTXT==null||talks[position].contentTXT!!.startsWith("embed[")) return
        if(talks[position].contentTXT!!.uppercase(Locale.US).startsWith("CODESN:")) {
            return
        }
        // A new TalkPopupView is created on each call.
        val popupView = TalkPopupView(context)
        val items = ArrayList<String>()
        val display: View
        // Images offer delete and select, anchored on the image. Links and plain text offer copy,
        // anchored on their own text view.
        if (talks[position].contentTXT!!.startsWith("img[")) {
            //图片图标
            display = holder.talkImage
            val delete = context.getString(R.string.delete)
            items.add(delete)
            val select = context.getString(R.string.tv_select)
            items.add(select)
        } else if (talks[position].contentTXT!!.startsWith("url[") || EUtils.isHttpUrl(talks[position].contentTXT!!)) {
            // Links use the same url[ and isHttpUrl test as the bind, so the popup is anchored on
            // the view that is actually visible.
            display = holder.talkTextLink
            val copy = context.getString(R.string.copt_device_sn_tv)
            items.add(copy)
        } else {
            // Plain text anchors on talkText, the view shown by the fallback branch.
            display = holder.talkText
            val copy = context.getString(R.string.copt_device_sn_tv)
            items.add(copy)
        }
        // The boolean tells TalkPopupView whether the message is from the other side, using the
        // same sender test as the layout.
        popupView.showPopupListWindow(display,position,0f,0f,items,talks[position].fromName!=DoorbellApplication.loginUsername
                &&talks[position].fromName!=Config.sessionId,object : TalkPopupView.PopupListListener{
            override fun onItemSelected(contextView: View, contextPosition: Int, itemPosition: Int) {
                // The chosen item is matched back by its label string, so the labels added above
                // and the ones compared here must come from the same string resources.
                if (context.getString(R.string.copt_device_sn_tv) == items[itemPosition]
                ) {
                    itemClickListener.onPopupAction(talks[position], 0, position)
                } else if (context.getString(R.string.delete) == items[itemPosition]) {
                    //do delete
                    itemClickListener.onPopupAction(talks[position], 1, position)
                } else if(context.getString(R.string.tv_select) == items[itemPosition]){
                    //do select
                    itemClickListener.onPopupAction(talks[position], 2, position)
                } else if(context.getString(R.string.exchange_comfirm) == items[itemPosition]){
                    itemClickListener.onPopupAction(talks[position], 3, position)
                }
            }

            // Returning true consumes long clicks inside the popup list.
            override fun onItemLongClick(adapterView: View, contextView: View, position: Int): Boolean {
                return true
            }
        })
    }
    /**
     * Stops the ticker and every tracked countdown. The clock lists are kept, so the same clocks
     * can be stopped again.
     */
    fun releaseTimers(){
        // removeCallbacks drops the pending post, which ends the ticker loop because each tick
        // schedules the next one.
        if (r != null) {
            mHandler!!.removeCallbacks(r!!)
        }
        if (redClocks.size>0){
            for(clock in redClocks){
                clock.stopCountDown()
            }
        }
        if(clocks.size>0){
            for(clock in clocks){
                clock.stopCountDown()
            }
        }
    }

    override fun getItemCount(): Int {
        return talks.size
    }
    /**
     * Posts a runnable that lowers cycle and posts itself again every 1000 ms. The runnable is
     * created only while r is null.
     */
    fun startTicker() {
        if (r == null) {
            r = Runnable {
                // cycle only goes down, so each later bind gives countdowns a smaller starting
                // value. Clocks that are already running are not changed by the tick.
                cycle--
                // 每1秒发送一条消息
                mHandler!!.postDelayed(r!!, 1000)
            }
            // The first tick runs one second after the first holder is created, so cycle stays 0
            // for binds in that first second.
            mHandler!!.postDelayed(r!!, 1000)
        }
    }
}
