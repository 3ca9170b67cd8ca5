/*
 * Runs a customer-service chat screen that works before sign-in. It loads chat history from the
 * server and shows it in a RecyclerView, sends typed text, and uploads a photo that was taken or
 * picked before sending it as an img[url] text message. It also reports unread service messages as
 * read, both after the first history load and after the user scrolls up. The shared `messages`
 * list is filled inside request callbacks, and the adapter is then told of the change through
 * runOnUiThread. `mTempPhotoPath` and `imageUri` are set by launchCamera, read in
 * onActivityResult, and kept across recreation through the saved instance state. onCreate restores
 * that state, sets the layout and then calls initViews, which wires the listeners, requests
 * history and loads the upload credentials into DoorBellConfig.
 */
package com.fenrovio.doorbell.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.adapter.BeforeLoginMessageAdapter
import com.fenrovio.doorbell.bean.BeforeLoginMessage
import com.fenrovio.doorbell.bean.HistoricalMsg
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.DoorbellFileOperator
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.sth.OSSClientUtil
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.SimpleDividerDecoration
import com.fenrovio.onlinehelp.Config
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone

import kotlin.concurrent.thread

import org.json.JSONException
import org.json.JSONObject

/**
 * Request codes in use: 1 for the camera permission request and the capture result, 2 for the
 * gallery result and the pre-Android-13 storage permission request, and 4 for the Android 13+
 * media-images permission request.
 */
class CustomerServiceForSignInLogin : AppCompatActivity() {

    /**
     * Wraps the same `messages` instance, so every change to the list must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private lateinit var messagesAdapter: BeforeLoginMessageAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * Absolute path of the photo the camera writes. In onActivityResult under code 1 it is checked
     * for existence and then uploaded.
     */
    lateinit var mTempPhotoPath: String

    /**
     * Output Uri handed to the camera. On API 29+ it is deleted when the capture is cancelled, and
     * it is passed to OSSClientUtil for the upload.
     */
    lateinit var imageUri: Uri

    /**
     * While true, the image message built after an upload is not sent. Typed text goes through
     * sendMessage directly and is not affected by this flag.
     */
    var sendLocked: Boolean = false
        private set
    /**
     * Becomes true after the first successful history load, so the automatic read report for the
     * newest messages runs once.
     */
    var historyLoaded: Boolean = false
    lateinit var endlessRecyclerOnScrollListenerEvaluation: EndlessRecyclerOnScrollListenerEvaluation
    /**
     * Messages in arrival order. The last index is treated as the newest: views scroll to size - 1
     * and markLatestMessagesRead takes its range from the tail.
     */
    val messages = ArrayList<BeforeLoginMessage>()
    /**
     * Produces the eight-digit day folder that starts every uploaded object name.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    /**
     * 获取oss上传需要的token(sts)
     */
    private fun loadOssCredentials(){
        // Builds the fixed lookup identity for the credential cache. It uses the configured bucket
        // and endpoint plus the constant deviceSn and ossFromId values set here.
        val historicalMsg = HistoricalMsg()
        historicalMsg.setBucket(DoorBellConfig.ossBucketName)
        historicalMsg.setOssFromId(9)
        historicalMsg.setEndpoint(DoorBellConfig.ossEndpoint)
        historicalMsg.setDeviceSn("online")
        // When isHistoryExpired returns true a fresh STS token is fetched from the server;
        // otherwise the token cached in preferences under deviceSn + endpoint + ossFromId is
        // reused.
        var flag = EUtils.isHistoryExpired(historicalMsg, this@CustomerServiceForSignInLogin)
        if (flag)
            RequestManager.getInstance().getOSSTokenInLogin(this@CustomerServiceForSignInLogin,
                historicalMsg.bucket,historicalMsg.endpoint,historicalMsg.ossFromId.toString() +"",object :RequestCallBack{
                    override fun onResult(resultCode: Int, extra: Any?) {
                        if (resultCode == 0){
                            try {
                                val result  = extra as JSONObject
                                // getJSONObject throws if "content" is absent. The empty catch
                                // then swallows the error, so nothing is cached and DoorBellConfig
                                // keeps its earlier credentials.
                                var content = result.getJSONObject("content")
                                if (content != null){
                                    var aki = ""
                                    var aks = ""
                                    var expires = ""
                                    var st = ""
                                    // A field missing from the response stays an empty string
                                    // rather than failing the whole parse.
                                    if (content.has("AccessKeyId")) aki = content.get("AccessKeyId").toString()
                                    if (content.has("AccessKeySecret")) aks = content.get("AccessKeySecret").toString()
                                    if (content.has("Expiration")) expires = content.get("Expiration").toString()
                                    if (content.has("SecurityToken")) st = content.get("SecurityToken").toString()
                                    // The server expiry string is stored as epoch seconds, so the
                                    // cached JSON holds Expiration as a number rather than the
                                    // original text.
                                    var ts = EUtils.parseDateToSeconds(expires, "yyyy-MM-dd'T'HH:mm:ss'Z'")
                                    var objContent =  JSONObject()
                                    objContent.put("AccessKeyId", aki)
                                    objContent.put("AccessKeySecret", aks)
                                    objContent.put("Expiration", ts)
                                    objContent.put("SecurityToken", st)
                                    // The preference key is deviceSn, endpoint and ossFromId
                                    // concatenated, the same key the cached branch below reads.
                                    PreferencesUtils.putString2(this@CustomerServiceForSignInLogin,historicalMsg.deviceSn + historicalMsg.endpoint + historicalMsg.ossFromId, objContent.toString())
                                    // These DoorBellConfig fields carry the key id, the secret and
                                    // the security token that later uploads rely on.
                                    DoorBellConfig.accountName = aki
                                    DoorBellConfig.accountPassword = aks
                                    DoorBellConfig.appToken = st
                                }



                            }catch (e : Exception){}
                        }
                    }
                })

            else {
                // The default is an empty string, and JSONObject("") throws JSONException. The
                // catch then leaves the DoorBellConfig credentials unchanged when nothing is
                // cached.
                var ossKeys = PreferencesUtils.getString(this@CustomerServiceForSignInLogin, historicalMsg.deviceSn + historicalMsg.endpoint + historicalMsg.ossFromId, "")
                try {
                    var retVal = JSONObject(ossKeys)
                    var aki = ""
                    var aks = ""
                    var st = ""
                    if (retVal.has("AccessKeyId")) aki = retVal.getString("AccessKeyId")
                    if (retVal.has("AccessKeySecret")) aks = retVal.getString("AccessKeySecret")
                    if (retVal.has("SecurityToken")) st = retVal.getString("SecurityToken")
                DoorBellConfig.accountName = aki
                DoorBellConfig.accountPassword = aks
                DoorBellConfig.appToken = st
                }catch (e: JSONException){}
            }
    }

    /**
     * Wires the views, then starts the history request, then loads credentials. The adapter is
     * created before the history request, so its callback can call notifyDataSetChanged without
     * touching an uninitialized lateinit.
     */
    private fun initViews() {
        //聊天图片缓存目录文件夹
        var filecache = File(CommentUtils.getCachePath(this) + DoorBellConfig.chatImageCacheDir)
        // Creates the chat image cache folder under the app cache path if it does not exist yet.
        if (!filecache.isDirectory) {
            filecache.mkdirs()
        }
        //发送图片
        findViewById<ImageButton>(R.id.send_image).setOnClickListener {
            // The image button toggles the photo panel open or closed and hides the keyboard in
            // both cases.
            if (findViewById<RelativeLayout>(R.id.send_image_views).visibility == View.GONE) {
                findViewById<RelativeLayout>(R.id.send_image_views).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.send_image_views).visibility = View.GONE
            }
            EUtils.hideActivityKeyboard(this@CustomerServiceForSignInLogin)
        }
        //发送视频
        findViewById<RelativeLayout>(R.id.select_video_views).visibility = View.GONE
        //关闭发送图片
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            if (findViewById<RelativeLayout>(R.id.send_image_views).visibility == View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.send_image_views).visibility = View.GONE
            }
        }
        //拍照
        findViewById<ImageView>(R.id.take_picture_img).setOnClickListener {
            // Android 13+ needs CAMERA and READ_MEDIA_IMAGES, while older versions need both
            // storage permissions plus CAMERA. The camera opens only when everything is already
            // granted; otherwise only the permission request is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if ((ContextCompat.checkSelfPermission(this@CustomerServiceForSignInLogin, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this@CustomerServiceForSignInLogin, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                ) {
                    ActivityCompat.requestPermissions(this@CustomerServiceForSignInLogin, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES), 1)
                } else {
                    launchCamera()
                }
            } else {
                //检查权限
                if ((ContextCompat.checkSelfPermission(this@CustomerServiceForSignInLogin, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this@CustomerServiceForSignInLogin, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this@CustomerServiceForSignInLogin, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                ) {
                    ActivityCompat.requestPermissions(this@CustomerServiceForSignInLogin, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 1)
                } else {
                    launchCamera()
                }
            }
        }
        //选择照片
        findViewById<ImageView>(R.id.select_picture_img).setOnClickListener {
            // Picking needs READ_MEDIA_IMAGES on Android 13+ (request code 4) or both storage
            // permissions on older versions (request code 2). The picker opens only when these are
            // already granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if ((ContextCompat.checkSelfPermission(this@CustomerServiceForSignInLogin, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                ) {
                    ActivityCompat.requestPermissions(this@CustomerServiceForSignInLogin, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 4)
                } else {
                    openGalleryPicker()
                }
            } else {
                //检查权限
                if ((ContextCompat.checkSelfPermission(this@CustomerServiceForSignInLogin, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this@CustomerServiceForSignInLogin, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ) {
                    ActivityCompat.requestPermissions(this@CustomerServiceForSignInLogin, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
                } else {
                    openGalleryPicker()
                }
            }

        }
        messagesAdapter = BeforeLoginMessageAdapter(messages, this)
        mLinearLayoutManager = LinearLayoutManager(this)

        endlessRecyclerOnScrollListenerEvaluation = EndlessRecyclerOnScrollListenerEvaluation()
        findViewById<RecyclerView>(R.id.recycle_view).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = mLinearLayoutManager

        // Adds spacing between chat items using a transparent color and the size value 15.
        findViewById<RecyclerView>(R.id.recycle_view).addItemDecoration(
            SimpleDividerDecoration(
                this@CustomerServiceForSignInLogin,
                R.color.trans_color,
                15
            )
        )

        findViewById<RecyclerView>(R.id.recycle_view).adapter = messagesAdapter
        findViewById<RecyclerView>(R.id.recycle_view).addOnScrollListener(endlessRecyclerOnScrollListenerEvaluation)

        //发送消息
        findViewById<ImageButton>(R.id.send).setOnClickListener {
            // Input that is empty or whitespace-only is ignored. The field is cleared straight
            // away, and the message appears only when the publish callback adds the server's copy.
            val inputText = findViewById<EditText>(R.id.edit_text).text.toString()
            if (!TextUtils.isEmpty(inputText) && inputText.trim().length > 0) {
                sendMessage(inputText)
                findViewById<EditText>(R.id.edit_text).setText("")
            }

        }
        // Fetches the chat history. Each item is parsed into a BeforeLoginMessage and appended to
        // `messages`; this runs once from initViews, so the list starts empty.
        RequestManager.getInstance().supChatList(this@CustomerServiceForSignInLogin, "0", object : RequestCallBack {
            override fun onResult(resultCode: Int, extra: Any?) {
                if (resultCode == 0) {
                    try {
                        val jo = extra as JSONObject
                        if (jo.has("content") && jo.getJSONArray("content").length() > 0) {
                            val ja = jo.getJSONArray("content")
                            for (i in 0 until ja.length()) {
                                val beforeLoginMessage = BeforeLoginMessage()
                                val item = ja.getJSONObject(i)
                                if (item != null) {
                                    beforeLoginMessage.msgID = item.getLong("msg_id")
                                    beforeLoginMessage.appID = item.getString("app_id")
                                    var strTime = item.getString("ctime")
                                    try {
                                        // Config.zonedDateTimeFormat is shared, so its time zone
                                        // is set to UTC before every parse. The result is
                                        // reformatted with Config.dateTimeFormat, and if parsing
                                        // fails the raw ctime string is kept.
                                        Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                                        val dateTime = Config.zonedDateTimeFormat.parse(strTime)
                                        strTime = Config.dateTimeFormat.format(dateTime)
                                    } catch (e: Exception) {
                                    }

                                    beforeLoginMessage.sendTime = strTime
                                    beforeLoginMessage.role = item.getInt("role")
                                    beforeLoginMessage.isRead = item.getInt("is_read")
                                    if (item.has("content") && item.getJSONObject("content") != null) {
                                        beforeLoginMessage.msgContent = item.getJSONObject("content").getString("txt")
                                    }
                                }
                                // Drops items without a positive msg_id or without text, including
                                // items whose content object had no "txt".
                                if (beforeLoginMessage.msgID > 0 && !TextUtils.isEmpty(beforeLoginMessage.msgContent)) {
                                    messages.add(beforeLoginMessage)
                                }
                            }
                        }
                        // Runs only if the whole loop succeeded. It refreshes the list, jumps to
                        // the newest message and, on the first load only, reports the newest
                        // messages as read.
                        runOnUiThread {
                            messagesAdapter.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.recycle_view).scrollToPosition(messages.size - 1)
                            if (!historyLoaded){
                                markLatestMessagesRead()
                                historyLoaded = true
                            }
                        }
                    } catch (e: Exception) {
                        // An exception part-way through leaves the items already added in
                        // `messages`, but the adapter is not notified.
                        LogUtil.log("before login", e.message)
                    }

                }
            }
        })
        // Both this call and the history request complete asynchronously when a token fetch is
        // needed, so their callbacks can arrive in either order.
        loadOssCredentials()
    }

    private fun openGalleryPicker() {
        // Opens an image picker over the external images collection. The chosen Uri comes back in
        // onActivityResult under request code 2.
        var intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndNormalize(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, 2)
    }

    /**
     * Reports at most the last ten messages. For example, with 25 messages it passes indexes 15 to
     * 24, and with 4 messages it passes 0 to 3.
     */
    private fun markLatestMessagesRead() {
        var count = messages.size
        if (count > 0) {
            var endIndex = count - 1
            var startIndex = 0
            if (count > 10) {
                startIndex = count - 10
            }
            markMessagesRead(startIndex, endIndex)
        }
    }

    /**
     * Publishes text to the server without adding a local copy first. The message is added to
     * `messages` only when the response carries a positive msg_id and non-empty text.
     */
    private fun sendMessage(msg: String) {

        if (TextUtils.isEmpty(msg)) {
            return
        }
        RequestManager.getInstance().supChatPublish(this@CustomerServiceForSignInLogin, msg, object : RequestCallBack {
            override fun onResult(resultCode: Int, extra: Any?) {
                if (resultCode == 0) {
                    try {
                        val jo = extra as JSONObject
                        if (jo.has("content") && jo.getJSONObject("content") != null) {
                            val item = jo.getJSONObject("content")
                            val beforeLoginMessage = BeforeLoginMessage()
                            // Marks the message as sent from this install by using the app's uuid,
                            // and sets it as already read.
                            beforeLoginMessage.appID = DoorbellApplication.getUuid()
                            var strTime = item.getString("ctime")
                            try {
                                // Uses the same shared-formatter conversion as the history load.
                                // The raw ctime string is kept if parsing fails.
                                Config.zonedDateTimeFormat.timeZone = TimeZone.getTimeZone("UTC")
                                val dateTime = Config.zonedDateTimeFormat.parse(strTime)
                                strTime = Config.dateTimeFormat.format(dateTime)
                            } catch (e: Exception) {
                            }

                            beforeLoginMessage.sendTime = strTime
                            beforeLoginMessage.role = item.getInt("role")
                            beforeLoginMessage.isRead = 1
                            if (item.has("content") && item.getJSONObject("content") != null) {
                                beforeLoginMessage.msgContent = item.getJSONObject("content").getString("txt")
                                // In the publish response, msg_id sits inside the nested content
                                // object next to the text, not at the item level as it does in
                                // history items.
                                beforeLoginMessage.msgID = item.getJSONObject("content").getLong("msg_id")
                            }
                            if (beforeLoginMessage.msgID > 0 && !TextUtils.isEmpty(beforeLoginMessage.msgContent)) {
                                messages.add(beforeLoginMessage)
                                runOnUiThread {
                                    messagesAdapter.notifyDataSetChanged()
                                    findViewById<RecyclerView>(R.id.recycle_view).scrollToPosition(messages.size - 1)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    private fun launchCamera() {
        // The file name is the current epoch milliseconds with a .jpeg extension. It becomes the
        // MediaStore display name or the plain file name, depending on the branch.
        val fileName = System.currentTimeMillis().toString() + ".jpeg"
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // From API 29 the photo goes through MediaStore into DCIM/AppPhotos; insert may return
        // null, which the !! turns into a crash. Older versions write a plain file under
        // DoorBellConfig.storageDcimDir and expose it through getUriForFile.
        if (Build.VERSION.SDK_INT >= 29) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DESCRIPTION, "APP_PICTURE") //描述
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName) //文件名
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg") //文件格式
            values.put(MediaStore.Images.Media.TITLE, fileName) //标题
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM+"/AppPhotos") //保存路径到相册

            //创建一条空的Uri
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            // mTempPhotoPath and imageUri are lateinit and set here; a recreated activity takes
            // them back from its saved state.
            mTempPhotoPath =
                DoorbellFileOperator.getPathFromUri(this@CustomerServiceForSignInLogin, imageUri)

        } else {
            // Creates the DCIM folder from DoorBellConfig if it is missing, then exposes the new
            // file to the camera through a Uri from DoorbellFileOperator.
            val path: String = DoorBellConfig.storageDcimDir
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, fileName)
            mTempPhotoPath = file.absolutePath
            imageUri =
                DoorbellFileOperator.getUriForFile(this@CustomerServiceForSignInLogin, file)
        }
//下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // Request code 1 routes the capture result to the upload branch in onActivityResult.
        startActivityForResult(intent, 1)
    }

    /**
     * Scans startIndex to endIndex inclusive and collects entries with isRead 0 and role 1, then
     * posts their ids as hand-built JSON. Example: at indexes 3 to 5, entry 3 is role 1 unread
     * with id 101, entry 4 is role 0, and entry 5 is role 1 unread with id 105; the body is
     * {"msg_id":[101,105]}.
     */
    fun markMessagesRead(startIndex: Int, endIndex: Int) {
        if (messages.size > 0 && messages.size >= endIndex) {
            if (!messages.isNullOrEmpty()) {
                var listReaded = ArrayList<BeforeLoginMessage>()
                var msgSb = StringBuilder("{\"msg_id\":[")
                var isFirstEle = true
                for (i in startIndex..endIndex) {
                    if (messages[i].isRead == 0 && messages[i].role == 1) {
                        listReaded.add(messages[i])
                        if (isFirstEle) {
                            isFirstEle = false
                            msgSb.append(messages[i].msgID)
                        } else {
                            msgSb.append(",").append(messages[i].msgID)
                        }
                    }
                }
                msgSb.append("]}")
                // Sends no request when the range holds nothing to report.
                if (listReaded.size > 0) {
                    RequestManager.getInstance().supReadMessage(this@CustomerServiceForSignInLogin, msgSb.toString().toString(),
                        object : RequestCallBack {
                            override fun onResult(resultCode: Int, extra: Any?) {
                                if (resultCode == 0) {
                                    try {
                                        var jo = extra as JSONObject
                                        // Local read flags change only when both the transport
                                        // result and the body's own resultCode are 0.
                                        if (jo.has("resultCode") && jo.getInt("resultCode") == 0) {
                                            var dd = listReaded.size
                                            for (i in 0 until dd) {
                                                // Finds each reported entry again with indexOf, so
                                                // the right entries are updated even if the list
                                                // grew in the meantime.
                                                var index = messages.indexOf(listReaded.get(i))
                                                if (index > -1) {
                                                    messages[index].isRead = 1
                                                }
                                            }
                                            runOnUiThread {
                                                messagesAdapter.notifyDataSetChanged()
                                            }
                                        }
                                    } catch (e: Exception) {

                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Saves only the photo fields that were actually set, because reading an uninitialized
     * lateinit would throw.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mTempPhotoPath.isInitialized) outState.putString("mTempPhotoPath", mTempPhotoPath)
        if (::imageUri.isInitialized) outState.putParcelable("imageUri", imageUri)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the photo fields before initViews runs, so a capture result delivered after
        // recreation finds them.
        savedInstanceState?.getString("mTempPhotoPath")?.let { mTempPhotoPath = it }
        savedInstanceState?.getParcelable<Uri>("imageUri")?.let { imageUri = it }
        //状态栏使用深色图标
        val decorView = window.decorView
        // Asks for dark status bar icons over a light background.
        val option = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).toInt()
        decorView.systemUiVisibility = option
        setContentView(R.layout.activity_customer_service_for_sl)
        findViewById<ImageButton>(R.id.btn_left).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_right).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.activity_title).text = getString(R.string.customer_service)

        initViews()
    }

    //上划停止后上报可见范围内的未读消息
    inner class EndlessRecyclerOnScrollListenerEvaluation : RecyclerView.OnScrollListener() {
        /**
         * Set on every scroll step from the sign of dy. A negative dy means the content moved
         * toward older items.
         */
        private var isSlidingUp = false
        /**
         * Recorded when a drag starts (state 1, SCROLL_STATE_DRAGGING) as the last visible
         * position before the scroll.
         */
        private var slidingStartPosition = 0//记录上划时位置
        private var enabled = true

        /**
         * When scrolling stops (state 0, SCROLL_STATE_IDLE) after an upward move, it reports the
         * items from the first visible one up to the pre-drag last visible one. Example: a drag
         * starts with item 40 last visible and ends with item 30 first visible, so items 30 to 40
         * are checked for unread service messages.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            LogUtil.log("onScrollStateChanged", "onScrollStateChanged=$newState")
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
            if (newState == 0) {
                var lastCompletePos = linearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                if (isSlidingUp) {
                    val fistCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    var lastHidenItemPos = linearLayoutManager.findLastVisibleItemPosition()
                    LogUtil.log(
                        "onScrollStateChanged",
                        "slidingStartLastVisiblePos=$slidingStartPosition,fistVisiblePos=$fistCompletelyVisibleItemPosition,lastVisiblePos=$lastHidenItemPos"
                    )
                    // Reports only when the first visible position ended above the pre-drag
                    // position, that is, when the user actually moved to older items.
                    if (slidingStartPosition - fistCompletelyVisibleItemPosition > 0) {
                        LogUtil.log(
                            "before login",
                            "上报未读消息fistVisiblePos=${fistCompletelyVisibleItemPosition}__lastVisiblePos=$lastHidenItemPos"
                        )
                        this@CustomerServiceForSignInLogin.markMessagesRead(fistCompletelyVisibleItemPosition, slidingStartPosition)
                    }

                }
            } else if (newState == 1) {
                slidingStartPosition = linearLayoutManager!!.findLastVisibleItemPosition()
            }


        }

        /**
         * isSlidingUp reflects only the most recent onScrolled call before the idle state.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            //dy>0:向下滑动
            isSlidingUp = dy < 0
        }

    }

    /**
     * Above API 24 the font scale is pinned to 1.0 through a configuration context. For API 24 and
     * below, getResources does the same, so text size ignores the system font setting.
     */
    override fun attachBaseContext(newBase: Context) {

        if (android.os.Build.VERSION.SDK_INT > 24) {
            val configuration = newBase.resources.configuration
            configuration.fontScale = 1.0f //1.0f为标准字体
            val context = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun getResources(): Resources? {
        val resources: Resources = super.getResources()
        // For API 24 and below the configuration is updated in place on every getResources call.
        if (Build.VERSION.SDK_INT <= 24) {
            val configuration: Configuration = resources.getConfiguration()
            configuration.fontScale = 1.0f //1.0f为标准字体
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Request code 1 handles a camera capture and code 2 a gallery pick. Both upload the image on
     * a worker thread and then send it as an img[url] message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //拍照或选择照片后上传
        when (requestCode) {
            1 -> {
                if (resultCode != Activity.RESULT_OK) {
                    // On API 29+, a cancelled capture deletes the empty MediaStore row that
                    // launchCamera inserted.
                    if (Build.VERSION.SDK_INT >= 29) contentResolver.delete(imageUri, null, null)
                    return
                }
                LogUtil.log(">><<<", mTempPhotoPath)
                val file = File(mTempPhotoPath)
                // Goes ahead only when the camera actually produced a file at the recorded path.
                // The photo panel is then closed.
                if (!TextUtils.isEmpty(mTempPhotoPath) && file.exists()) {
                    findViewById<RelativeLayout>(R.id.send_image_views).visibility = View.GONE

                    thread {
                        val f = File(mTempPhotoPath)
                        //图片名字
                        var pictureName = f.name //默认拍摄的图片名字
                        //后缀
                        val substring = pictureName.substring(pictureName.indexOf("."))
                        //不区分大小写
                        val endsWithImg: String = substring.lowercase(Locale.US)
                        val random = Random()
                        val userDir = CommentUtils.getPrefixBeforeAt(DoorbellApplication.loginUsername)
                        // The object name is day folder / login-name prefix _ (current
                        // milliseconds plus a random 0 to 9999) followed by the extension. For
                        // example, a prefix "ann" at millis 1000 with random 42 gives
                        // <day>/ann_1042.jpeg.
                        pictureName = (dateFormat.format(Date())) + "/" + (userDir + "_" + (System.currentTimeMillis() + random.nextInt(10000))) + endsWithImg
                        val ossClientUtil = OSSClientUtil(this@CustomerServiceForSignInLogin, imageUri)
                        ossClientUtil.uploadPicture(mTempPhotoPath, pictureName)
                        val webHost = DoorBellConfig.chatImageHost
                        // The message URL is the configured chat image host joined directly to the
                        // object name, so the host value must end with whatever separator the name
                        // needs.
                        val s = "$webHost$pictureName"
                        // Images are sent as ordinary chat text wrapped as img[<url>], with the
                        // URL built from the chat image host and the object name.
                        val imgPath = "img[$s]"
                        if (!sendLocked) {
                            // Sends from this worker thread after a 20 ms pause. sendMessage's own
                            // callback posts the list update to the UI thread.
                            Thread.sleep(20)
                            sendMessage(imgPath)
                        }
                    }
                }
            }
            2 -> {
                // A cancelled or empty pick returns no Uri and stops here.
                val uri=if (data != null) data.data else null
                LogUtil.log(">><<<", uri.toString())
                if (uri == null) {
                    return
                }
                // The picked Uri is resolved to a file path, and an empty result means nothing is
                // uploaded.
                val filePath=DoorbellFileOperator.getPathFromUri(this@CustomerServiceForSignInLogin,uri)
                if (!TextUtils.isEmpty(filePath)){
                    LogUtil.log(">><<<", filePath)
                    findViewById<RelativeLayout>(R.id.send_image_views).visibility = View.GONE
                    thread {
                        val f = File(filePath)
                        //图片名字
                        var pictureName=f.name
                        //后缀
                        val substring = pictureName.substring(pictureName.indexOf(
                            "."
                        ))
                        //不区分大小写
                        val endsWithImg: String = substring.lowercase(Locale.US)
                        val random = Random()
                        val userDir = CommentUtils.getPrefixBeforeAt(DoorbellApplication.loginUsername)
                        pictureName = (dateFormat.format(Date())) + "/" + (userDir + "_" + (System.currentTimeMillis() + random.nextInt(10000))) + endsWithImg
                        // Unlike the camera branch, the uploader receives the picked gallery Uri
                        // rather than `imageUri`.
                        val ossClientUtil = OSSClientUtil(this@CustomerServiceForSignInLogin, uri)
                        ossClientUtil.uploadPicture(filePath, pictureName)
                        val webHost = DoorBellConfig.chatImageHost
                        val s = "$webHost$pictureName"
                        val imgPath = "img[$s]"
                        if (!sendLocked) {
                            Thread.sleep(20)
                            sendMessage(imgPath)
                        }
                    }
                }
            }
        }

    }
}
