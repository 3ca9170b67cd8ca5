/*
 * Hosts a WebView that loads the device settings web page, with the session, device and app
 * details in its query string. The page calls back through a JS bridge named "android", which
 * opens native screens, copies text, saves a QR image, starts a purchase, plays a video or closes
 * the page. The chrome client grants web permission requests only to the settings page's own
 * origin. It also turns file-chooser requests into gallery or camera pickers, asking for runtime
 * permissions first. The pending WebView callback in filePathCallback is shared by
 * onShowFileChooser, onRequestPermissionsResult, onActivityResult and onResume; each path that
 * answers it also sets it to null, and mPickerLaunching keeps onResume from cancelling it too
 * early. A broadcast receiver is registered in onCreate and unregistered in onDestroy, and it
 * shows share results as dialogs; the font scale is pinned to 1 on every API level.
 */
package com.fenrovio.doorbell.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.fenrovio.doorbell.AppConfig
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.pay.PurchaseOnlineActivity
import com.fenrovio.doorbell.widget.ToastUtils
import com.fenrovio.onlinehelp.bean.CloudStorage

import com.fenrovio.doorbell.sth.ActManager as ActivityStack
import com.fenrovio.doorbell.sth.DoorBellConfig
import com.fenrovio.doorbell.sth.CommentUtils as AppUtils
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.DoorbellFileOperator as FileUtils
import com.fenrovio.doorbell.sth.LogUtil as Logger
import com.fenrovio.doorbell.sth.PreferencesUtils as PrefsHelper

import com.fenrovio.doorbell.sth.StatusBarUtils

import java.io.File

/**
 * Device settings page.
 */
class DeviceSettingH5Activity : BaseActivity() {
    /**
     * Activity context object.
     */
    val context: Context = this

    /**
     * JS bridge class.
     */
    inner class JavaScriptBridge {
        /**
         * Bridge methods are called from the page's JavaScript on a WebView thread, not the main
         * thread. This one opens the live detection screen and passes mDevice under
         * "DEVICE_EXTRA", the same key the other native screens read.
         */
        @JavascriptInterface
        fun click_detect() {
            val intent = Intent(context, LiveViewForTwoDetection::class.java)
            intent.putExtra("DEVICE_EXTRA", mDevice)
            context.startActivity(intent)
        }

        /**
         * Delegates to saveImage, which encodes strSn as a QR image on its own thread.
         */
        @JavascriptInterface
        fun click_save_image(strSn: String) {
            saveImage(strSn)
        }

        @JavascriptInterface
        fun click_wifi() {
            val intent = Intent(context, ChangeDeviceNetwork::class.java)
            intent.putExtra("DEVICE_EXTRA", mDevice)
            context.startActivity(intent)
        }

        /**
         * Copies whatever text the page passes, but the toast shown always uses the
         * device-SN-copied message.
         */
        @JavascriptInterface
        fun click_copy(vls: String) {
            copyToClipboard(vls)
        }

        /**
         * Packs the plan fields sent by the page into a CloudStorage; the int trial goes into
         * isTrial. The purchase screen gets that object, its price again as a separate "price"
         * extra, and the device.
         */
        @JavascriptInterface
        fun toPurchase(cycleDays: Int, serviceDay: Int, trialDays: Int, trial: Int, osPayId: String, price: String) {
            val cloudStorage = CloudStorage().also {
                it.cycleDays = cycleDays
                it.serviceDay = serviceDay
                it.trialDays = trialDays
                it.isTrial = trial
                it.productID = osPayId
                it.price = price
            }
            val intent = Intent(context, PurchaseOnlineActivity::class.java)
            intent.putExtra("cloudStorage", cloudStorage)
            intent.putExtra("price", cloudStorage.price)
            intent.putExtra("DEVICE_EXTRA", mDevice)
            context.startActivity(intent)
        }

        /**
         * The path is parsed as-is and offered to any app that views "video/mp4"; if no app can
         * handle it, startActivity throws ActivityNotFoundException.
         */
        @JavascriptInterface
        fun playVideo(path: String) {
            val uri: Uri = Uri.parse(path)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "video/mp4")
            }
            context.startActivity(intent)
        }

        /**
         * Closes this screen through the activity stack that onCreate added it to.
         */
        @JavascriptInterface
        fun finishActivity() {
            ActivityStack.getInstance().finishActivity(DeviceSettingH5Activity::class.java)
        }
    }

    /**
     * File browser callback.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Only read in onResume, which answers it with null and clears it together with
     * filePathCallback.
     */
    private var singleFileCallback: ValueCallback<Uri>? = null

    /**
     * Set when a picker is started after a permission result, so the next resume keeps the callback.
     */
    private var mPickerLaunching = false

    /**
     * Temp photo file path.
     */
    lateinit var mTempPhotoPath: String

    /**
     * Temp image URI used by the camera.
     */
    lateinit var imageUri: Uri

    /**
     * Received device object.
     */
    lateinit var mDevice: Device

    /**
     * WebChromeClient implementation.
     */
    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        // Grants every requested resource only when the request comes from the settings page
        // origin, compared by scheme, host and effective port; every other origin is denied.
        override fun onPermissionRequest(request: PermissionRequest) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isSettingPageOrigin(request.origin)) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }

        // Open the picker matching the first accepted type.
        override fun onShowFileChooser(view: WebView?, filePath: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            // The callback is stored before any picker starts, and true is always returned, so the
            // WebView waits for it. Other accept types, or an empty list, start nothing and leave
            // it stored until the next unflagged onResume answers null.
            filePathCallback = filePath
            val acceptTypes: Array<String>? = fileChooserParams.acceptTypes
            if (acceptTypes != null && acceptTypes.isNotEmpty()) {
                val acceptType: String? = acceptTypes[0]
                if (!TextUtils.isEmpty(acceptType)) {
                    when (acceptType) {
                        "image/*" -> openImagePicker()
                        "camera/*" -> openCameraWithPermission()
                    }
                }
            }
            return true
        }
    }

    /**
     * Whether the given origin is the origin of the device settings page.
     */
    private fun isSettingPageOrigin(origin: Uri?): Boolean {
        // A request without an origin is never treated as the settings page.
        if (origin == null) {
            return false
        }
        val base = Uri.parse(DoorBellConfig.h5FacilityUrl)
        return base.scheme != null && base.host != null
                && base.scheme.equals(origin.scheme, ignoreCase = true)
                && base.host.equals(origin.host, ignoreCase = true)
                && effectivePort(base) == effectivePort(origin)
    }

    /**
     * Fills in default ports when none is given: https gives 443, http gives 80, and anything else
     * gives -1. So two other-scheme URIs without ports compare equal.
     */
    private fun effectivePort(uri: Uri): Int {
        if (uri.port != -1) {
            return uri.port
        }
        return when {
            "https".equals(uri.scheme, ignoreCase = true) -> 443
            "http".equals(uri.scheme, ignoreCase = true) -> 80
            else -> -1
        }
    }

    /**
     * Above N, the base context is swapped for one whose configuration has fontScale 1, so the
     * system font size does not scale this screen.
     */
    override fun attachBaseContext(newBase: Context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            val configuration = newBase.resources.configuration
            configuration.fontScale = 1f
            val ctx = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(ctx)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * On N and below, attachBaseContext keeps the original context, so fontScale is reset here on
     * every getResources call instead.
     */
    override fun getResources(): Resources? {
        val resources = super.getResources()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            val configuration = resources.configuration
            configuration.fontScale = 1f
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * Open image picker.
     */
    fun openImagePicker() {
        // The gallery uses request code 4 on Android 13+ and 2 below that.
        // onRequestPermissionsResult sends every code other than 1 to openGallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 4)
            } else {
                openGallery()
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                openGallery()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
            }
        }
    }

    /**
     * Check storage permissions, then open the camera.
     */
    fun openCameraWithPermission() {
        // Same checks as openImagePicker, but request code 1 is used in both branches, so the
        // permission result reopens the camera rather than the gallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_MEDIA_IMAGES), 1)
            } else {
                openCamera()
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                openCamera()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES), 1)
            }
        }
    }

    /**
     * Open gallery.
     */
    fun openGallery() {
        // An openable image picker whose result returns under request code 2 to onActivityResult.
        val i = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        startActivityForResult(i, 2)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Ignores unrelated request codes. It also ignores results that arrive after the callback
        // was already answered and cleared.
        if ((requestCode != 1 && requestCode != 2 && requestCode != 4) || filePathCallback == null) {
            return
        }
        // Checks the current permission state again instead of reading grantResults. The flag
        // makes the onResume after the permission dialog skip cancelling the callback before the
        // picker returns.
        if (hasMediaPermission()) {
            mPickerLaunching = true
            if (requestCode == 1) openCamera() else openGallery()
        } else {
            // On denial the callback is answered with null, so the page is not left waiting on its
            // file input.
            filePathCallback!!.onReceiveValue(null)
            filePathCallback = null
        }
    }

    /**
     * Uses the same permission test as openImagePicker and openCameraWithPermission for each API
     * level.
     */
    private fun hasMediaPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Camera result. It acts only when openCamera set a non-empty mTempPhotoPath and a
            // callback is still pending. Precedence: a cancel gives null, and on Q+ the MediaStore
            // row inserted in openCamera is deleted; a data string gives that URI; no data intent
            // at all gives imageUri, the EXTRA_OUTPUT target; otherwise any clip items are used.
            // Example: RESULT_OK with a null intent answers [imageUri].
            1 -> {
                if (::mTempPhotoPath.isInitialized && !TextUtils.isEmpty(mTempPhotoPath) && filePathCallback != null) {
                    val dataFile = data?.dataString
                    val clipDataItems = data?.clipData
                    var result = if (clipDataItems != null) {
                        val resultUris = Array(clipDataItems.itemCount) { clipDataItems.getItemAt(it).uri }
                        resultUris
                    } else null
                    if (resultCode != RESULT_OK) {
                        result = null
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            contentResolver.delete(imageUri, null, null)
                        }
                    } else if (dataFile != null) {
                        result = arrayOf(Uri.parse(dataFile))
                    } else if (data == null && requestCode == 1) {
                        result = arrayOf(imageUri)
                    }
                    if (result == null) {
                        filePathCallback!!.onReceiveValue(null)
                    } else {
                        filePathCallback!!.onReceiveValue(result)
                    }
                    filePathCallback = null
                }
            }
            // Gallery result. When no URI comes back, the callback is left pending here, and the
            // onResume that follows answers it with null.
            2 -> {
                val uri = data?.data
                Logger.d(">><<<", "$uri")
                if (uri == null) {
                    return
                }
                // A resolved file path is required; if it is empty, nothing is answered here and
                // onResume cancels the callback.
                val path = FileUtils.getPathFromUri(this, uri)
                if (!TextUtils.isEmpty(path)) {
                    if (filePathCallback != null) {
                        var results: Array<Uri>? = null
                        if (data != null) {
                            val dataString = data.dataString
                            val clipData = data.clipData
                            if (clipData != null) {
                                results = Array(clipData.itemCount) {
                                    clipData.getItemAt(it).uri
                                }
                            }
                            // The data string replaces any clip items, so a pick that sets both
                            // yields just that one URI.
                            if (dataString != null) {
                                results = arrayOf(Uri.parse(dataString))
                            }
                        } else if (requestCode == 2) {
                            results = arrayOf(imageUri)
                        }
                        if (results == null) {
                            filePathCallback!!.onReceiveValue(null)
                        } else {
                            filePathCallback!!.onReceiveValue(results)
                        }
                        filePathCallback = null
                    }
                }
            }
        }
    }

    /**
     * Open camera app to take a photo.
     */
    fun openCamera() {
        // The photo is named from the current milliseconds plus ".jpeg", so back-to-back captures
        // get different names.
        val storage = System.currentTimeMillis().toString() + ".jpeg"
        // On Q+, a MediaStore row is inserted under DCIM, and the camera writes through its URI.
        // Below Q, a file in storageDcimDir is exposed as a URI through FileUtils. Either way
        // mTempPhotoPath gets set, and onActivityResult requires it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "SEEING_PICTURE")
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, storage)
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg")
            values.put(MediaStore.Images.ImageColumns.TITLE, storage)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)

            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            mTempPhotoPath = FileUtils.getPathFromUri(this, imageUri)
        } else {
            val dir = File(DoorBellConfig.storageDcimDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, storage)
            mTempPhotoPath = file.absolutePath
            imageUri = FileUtils.getUriForFile(this, file)
        }
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        }
        startActivityForResult(takePictureIntent, 1)
    }

    /**
     * H5 util Handler.
     */
    val handler = Handler()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_setting_h5)
        // FLAG_SECURE blocks screenshots and screen recording of this page.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Registering here lets the finishActivity bridge call find and close this activity.
        ActivityStack.getInstance().addActivity(this)
        StatusBarUtils.setStatusBar(this)
        val web = findViewById<WebView>(R.id.web_view)
        val settings = web.settings
        settings.databaseEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        web.webChromeClient = this.chromeClient
        // The bridge is exposed to the page as window.android. It and JavaScript are both set up
        // before loadUrl, so the first page load can already use them.
        web.addJavascriptInterface(JavaScriptBridge(), "android")
        settings.javaScriptEnabled = true
        val sessionId = PrefsHelper.getString(this, "session_id", "")
        // The device extra is mandatory; without it the !! throws and the screen does not open.
        mDevice =  getIntent().getParcelableExtra<Device>("DEVICE_EXTRA")!!
        val username = PrefsHelper.getString(this, "login_username", "")
        // "token=" is appended straight onto h5FacilityUrl, so that base must already end where
        // query parameters begin. isSettingPageOrigin compares permission requests against the
        // same base.
        val url: String = (DoorBellConfig.h5FacilityUrl
                + "token=" + sessionId
                + "&device_sn=" + mDevice.sn
                + "&uesrname=" + username
                + "&product_id=" + mDevice.productID
                + "&lang=" + AppUtils.getLanguageCode()
                + "&version=" + AppConfig.VERSION_NAME
                + "&app_id=" + AppConfig.getAppId()
                + "&app_name=" + AppConfig.APP_NAME)
        web.loadUrl(url)
        registerShareReceiver()
    }

    /**
     * Copy text to clipboard.
     */
    fun copyToClipboard(vls: String) {
        // The clip label is "text/plain"; the clip content is the raw string from the page.
        val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("text/plain", vls)
        clipboard.setPrimaryClip(clipData)
        ToastUtils.show(this, R.string.device_sn_copied, Toast.LENGTH_LONG)
    }

    /**
     * Save image.
     */
    fun saveImage(strSn: String) {
        // Runs off the main thread; the thread posts its toasts back through handler.
        SaveImageThread(strSn, this).start()
    }

    /**
     * Back first calls the page's clickBack(). It then steps back in WebView history if there is
     * any, or closes the screen if not. Other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).loadUrl("javascript:clickBack()")
            findViewById<WebView>(R.id.web_view).goBack()
            true
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<WebView>(R.id.web_view).loadUrl("javascript:clickBack()")
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The flagged resume that follows a permission dialog is skipped once. Any other resume
     * answers pending chooser callbacks with null, so a picker closed without a result does not
     * block the page's next file chooser.
     */
    override fun onResume() {
        super.onResume()
        if (mPickerLaunching) {
            mPickerLaunching = false
            return
        }
        if (chromeClient != null) {
            if (singleFileCallback != null) {
                singleFileCallback!!.onReceiveValue(null)
                singleFileCallback = null
            }
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
            }
        }
    }

    /**
     * Listens for "share_result_action" broadcasts. From O onward the receiver is registered with
     * the exported flag, so broadcasts sent by other apps also reach it.
     */
    fun registerShareReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction("share_result_action")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(shareReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(shareReceiver, intentFilter)
        }
    }

    private val shareReceiver = ResultOfShareReceiver()

    inner class ResultOfShareReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("share_result_action" == intent.action) {
                // Result codes 0, 1 and 10034 each get their own message. A missing extra (-1) or
                // any other code shows the generic request-failed message.
                val result = intent.getIntExtra("result", -1)
                when (result) {
                    0 -> {
                        showShareResultDialog(R.string.share_result_success)
                    }
                    1 -> {
                        showShareResultDialog(R.string.share_result_code_1)
                    }
                    10034 -> {
                        showShareResultDialog(R.string.share_result_code_10034)
                    }
                    else -> {
                        showShareResultDialog(R.string.request_failed)
                    }
                }
            }
        }
    }

    /**
     * A new dialog is built for each broadcast. Its OK button dismisses it and calls the page's
     * onClickBack().
     */
    fun showShareResultDialog(messageRes: Int) {
        val alertDialog = android.app.AlertDialog.Builder(this).create()
        alertDialog.setTitle(R.string.share_result_title)
        alertDialog.setMessage(getString(messageRes))
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_ok)) { _, _ ->
            alertDialog.dismiss()
            findViewById<WebView>(R.id.web_view).loadUrl("javascript:onClickBack()")
        }
        alertDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerShareReceiver call in onCreate.
        unregisterReceiver(shareReceiver)
    }
}
