/*
 * Shows one device's sharing page: it loads the device passed in the intent, lists the accounts
 * the device is shared with, and lets the user remove shares, transfer the device to another
 * account, or open the QR-code, e-mail and transfer screens. Each server call goes through
 * RequestManager with a RequestCallBack whose result is handled inside runOnUiThread, where any
 * loading dialog is dismissed first. The emails list is the same instance the adapter draws, so
 * each change to it is followed by notifyDataSetChanged. selectedEmails carries the rows picked
 * for removal from the moment of choice to shareToAccount, which drops them from emails only after
 * the server reports success. onResume refetches the share list, so it refreshes each time the
 * page comes back to the foreground.
 */
package com.fenrovio.doorbell.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenrovio.doorbell.AppConstants
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.adapter.ShareEmailListAdapter
import com.fenrovio.doorbell.bean.Device
import com.fenrovio.doorbell.bean.ShareEmail
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.CommentUtils
import com.fenrovio.doorbell.sth.DensityUtils
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.doorbell.widget.VerticalSpacesItemDecoration
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager

import org.json.JSONArray
import org.json.JSONObject

class ShareDeviceActivity : BaseActivity() {
    /**
     * Filled from the required "DEVICE_EXTRA" extra; onCreate applies !! to it, so starting this
     * screen without that extra throws at once.
     */
    lateinit var device: Device
    lateinit var shareEmailListAdapter: ShareEmailListAdapter
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Rows of the share list, handed by reference to the adapter; onResume fills it,
     * shareToAccount removes from it and setAllEmailsChecked rewrites its check flags.
     */
    val emails: ArrayList<ShareEmail> = ArrayList()
    /**
     * Rows waiting to be removed: the row callback sets it to one row and the delete button sets
     * it to every checked row, in both cases just before shareToAccount runs.
     */
    val selectedEmails: MutableList<ShareEmail> = ArrayList()
    /**
     * Layout params of top_views, captured once in onCreate and then changed frame by frame by the
     * expand animation.
     */
    lateinit var layoutParams2: RelativeLayout.LayoutParams
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_share_device)
        device = intent.getParcelableExtra<Device>("DEVICE_EXTRA")!!
        val options: RequestOptions =
            RequestOptions()
        // Error and fallback both use the OEM's default picture, so a failed load or a null
        // productImg still shows an image.
        options.error(
            AppConstants.getOemImageRes(
                device.oem,
                false
            )
        )
        options.fallback(
            AppConstants.getOemImageRes(
                device.oem,
                false
            )
        )
        Glide.with(this)
            .load(device.productImg)
            .apply(options)
            .into(
                findViewById<View>(R.id.main_device_img) as ImageView
            )
        val textView: TextView = findViewById(R.id.activity_title)
        textView.text = this.getString(R.string.param_share_device)
        val button: Button = findViewById<View>(R.id.btn_right) as Button
        // The right-hand title button starts invisible; its click handler further down runs the
        // expand animation.
        button.visibility = View.INVISIBLE
        // Row callback: a checked row sets selectedEmails to just that row and asks to remove that
        // account, so a successful removal drops the row; an unchecked row asks to transfer the
        // device to that account instead and leaves selectedEmails alone.
        shareEmailListAdapter =
            ShareEmailListAdapter(
                this,
                emails
            ) { position ->
                if (emails[position].isCheck) {
                    selectedEmails.clear()
                    selectedEmails.add(emails[position])
                    val email = emails[position].email
                    showConfirmDialog(
                        true,
                        email
                    )
                } else {
                    val toString = emails[position].email
                    showConfirmDialog(
                        false,
                        toString
                    )
                }
            }
        layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.share_list).layoutManager =
            layoutManager
        findViewById<RecyclerView>(R.id.share_list).adapter =
            shareEmailListAdapter
        findViewById<RecyclerView>(R.id.share_list).addItemDecoration(
            VerticalSpacesItemDecoration(
                DensityUtils.dp2px(this, 8f)
            )
        )
        val loginName = PreferencesUtils.getString(
            this,
            "login_username",
            ""
        )
        // When no login name is stored, the owner name keeps the text from the layout.
        if (!TextUtils.isEmpty(loginName)) {
            (findViewById<View>(R.id.share_device_owner_name) as TextView).text = loginName
        }
        // Collects every checked row from the adapter's list, joins their addresses with commas
        // and removes them all in one request, with no confirmation dialog; if nothing is checked,
        // the click does nothing.
        findViewById<ImageButton>(R.id.btn_delete).setOnClickListener { v ->
            val emails =
                shareEmailListAdapter.getEmailList()
            selectedEmails.clear()
            if (emails != null && emails.size > 0) {
                for (email in emails) {
                    if (email.isCheck) {
                        selectedEmails.add(
                            email
                        )
                    }
                }
            }
            var emailStr = ""
            if (selectedEmails.size > 0) {
                for (i in selectedEmails.indices) {
                    // A comma follows every entry except the last, so rows A, B and C give "A,B,C"
                    // and a single row gives just its address.
                    emailStr = emailStr + if (i != selectedEmails.size - 1) {
                        "${selectedEmails[i].email},"
                    } else {
                        selectedEmails[i].email
                    }
                }
                ProgressDialog.showWithMessage(
                    this,
                    R.string.loading
                )
                shareToAccount(
                    emailStr
                )
            }
        }
        // No loading dialog is shown before this request, but requestQrCode's callback still calls
        // dismissDialog.
        findViewById<Button>(R.id.share_qrcode_btn).setOnClickListener { v ->
            val sn = device.sn
            requestQrCode(
                sn
            )
        }
        findViewById<Button>(R.id.share_email_btn).setOnClickListener { v ->
            val intent = Intent(
                this,
                ShareDeviceByEmail::class.java
            ).apply {
                putExtra(
                    "DEVICE_EXTRA",
                    device
                )
            }
            startActivity(
                intent
            )
        }
        findViewById<ImageButton>(
            R.id.btn_left
        ).setOnClickListener(View.OnClickListener { finish() })
        // The !! throws at once if the layout has no top_views.
        layoutParams2 =
            (findViewById<View>(R.id.top_views) as RelativeLayout?)!!.layoutParams as RelativeLayout.LayoutParams

        findViewById<Button>(R.id.btn_right).setOnClickListener { v ->
            val showAnim = ValueAnimator.ofInt(0, DensityUtils.dp2px(this, 220f))
            showAnim.addUpdateListener { animation ->
                layoutParams2.height = animation.animatedValue as Int
                (findViewById<View>(R.id.top_views) as RelativeLayout).layoutParams =
                    layoutParams2
            }
            showAnim.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Once the panel is fully open, the transfer panel is hidden and every row is
                    // checked.
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<RelativeLayout>(R.id.transfer_views).setVisibility(View.GONE)
                        setAllEmailsChecked(true)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                }
            )
            showAnim.duration = 200
            showAnim.start()
            findViewById<Button>(R.id.btn_right).setVisibility(View.GONE)
        }
        findViewById<ImageButton>(R.id.device_manage_transfer_views).setOnClickListener { v ->
            val intent =
                Intent(
                    this,
                    TransferDeviceActivity::class.java
                )
            intent.putExtra(
                "DEVICE_EXTRA",
                device
            )
            // Passes the current share rows on to TransferDeviceActivity together with the device.
            intent.putExtra(
                "EXTRA_SHARE_EMAIL_LIST",
                emails
            )
            startActivity(intent)
        }
        // Checks the typed account in this order: not empty, a well-formed e-mail, and not the
        // logged-in user's own name (compared ignoring case). Only when all three pass is the
        // transfer sent, with no confirmation dialog.
        findViewById<Button>(R.id.transfer).setOnClickListener { v ->
            val account = findViewById<EditText>(R.id.transfer_et).text.toString().trim()
            if (TextUtils.isEmpty(account)) {
                EUtils.showToastRes(
                    this,
                    R.string.account_input_accout,
                    Toast.LENGTH_LONG
                )
            } else if (!CommentUtils.isValidEmail(account)) {
                EUtils.showToastRes(
                    this,
                    R.string.account_illegal,
                    Toast.LENGTH_LONG
                )
            } else {
                val account_name: String? =
                    PreferencesUtils.getString(
                        this,
                        "login_username",
                        ""
                    )
                // If no login name is stored, the self check is skipped, so any valid address is
                // accepted.
                if (!TextUtils.isEmpty(account_name) &&
                    account.equals(
                        account_name,
                        ignoreCase = true
                    )
                ) {
                    EUtils.showToastRes(
                        this,
                        R.string.param_share_owned,
                        Toast.LENGTH_LONG
                    )
                } else {
                    ProgressDialog.showWithMessage(
                        this,
                        R.string.loading
                    )
                    transferToAccount(
                        account
                    )
                }
            }
        }
    }

    /**
     * Fetches the share list again each time the screen resumes, including after the user comes
     * back from the e-mail, QR or transfer screens.
     */
    override fun onResume() {
        super.onResume()
        val sn = device.sn
        RequestManager.getInstance()
            .getShareByEmailList(
                sn,
                this,
                object : RequestCallBack {
                    override fun onResult(
                        resultCode: Int,
                        result: Any?
                    ) {
                        runOnUiThread {
                            ProgressDialog.dismissDialog()
                            if (resultCode == 0 && result != null) {
                                try {
                                    val jsonArray = result as JSONArray
                                    // An empty array leaves the current rows as they are; a
                                    // non-empty one replaces all of them, and each new row starts
                                    // checked.
                                    if (jsonArray.length() > 0) {
                                        emails.clear()
                                        for (j in 0 until jsonArray.length()) {
                                            val shareEmail =
                                                jsonArray.getJSONObject(j)
                                            val emailTemp = ShareEmail()
                                            emailTemp.email =
                                                shareEmail.getString(
                                                    "email"
                                                )
                                            // The server's "day" field is stored as the row's
                                            // time.
                                            emailTemp.time =
                                                shareEmail.getString(
                                                    "day"
                                                )
                                            emailTemp.isCheck = true
                                            emails.add(
                                                emailTemp
                                            )
                                        }
                                        shareEmailListAdapter.notifyDataSetChanged()
                                    }
                                } catch (ignore: Exception) {
                                }
                            }
                        }
                    }
                }
            )
    }

    /**
     * Asks the server for a share key for this serial number. When the outer result is 0, the
     * reply's own resultCode picks the outcome: 0 with content opens ShareDeviceByQRCode, 10006
     * broadcasts TO_RELOGIN_ACTION, -1 shows the server's msg text, 10024 shows the share-limit
     * message, and any other value shows a network error.
     */
    private fun requestQrCode(sn: String) {
        RequestManager.getInstance().getQrCodeToShareDevice(this, sn, object : RequestCallBack{
            override fun onResult(resultCode: Int, result: Any?) {
                runOnUiThread {
                    ProgressDialog.dismissDialog()
                    if (resultCode == 0) {
                        val jsonObject: JSONObject =
                            result as JSONObject
                        if (jsonObject.has("resultCode") && jsonObject.getInt("resultCode") == 0 && jsonObject.has("content")) {
                            try {
                                val qrkey =
                                    jsonObject.getJSONObject("content").getString("qrKey")
                                // Packs the QR key and the app uuid into one JSON string for
                                // ShareDeviceByQRCode to render; the session id field is left empty.
                                val planJson = JSONObject()
                                planJson.put("qrkey", qrkey)
                                planJson.put("app_id", DoorbellApplication.getUuid())
                                planJson.put(
                                    "session_id",
                                    "")
                                var intent = Intent(this@ShareDeviceActivity,ShareDeviceByQRCode::class.java)
                                intent.putExtra("content",planJson.toString())
                                intent.putExtra("DEVICE_EXTRA",device)
                                startActivity(intent)
                            } catch (ignore: Exception) {}
                        } else if (jsonObject.getInt("resultCode") == 10006){
                            sendBroadcast(Intent().setAction("TO_RELOGIN_ACTION"))
                        } else if (jsonObject.getInt("resultCode") == -1){
                            EUtils.showToastText(this@ShareDeviceActivity,jsonObject.getString("msg"), Toast.LENGTH_LONG)
                        } else if (jsonObject.getInt("resultCode") == 10024) {
                            EUtils.showToastRes(this@ShareDeviceActivity,R.string.device_share_max, Toast.LENGTH_LONG)
                        } else {
                            EUtils.showToastRes(this@ShareDeviceActivity,R.string.net_error, Toast.LENGTH_LONG)
                        }
                    } else {
                        EUtils.showToastRes(this@ShareDeviceActivity, R.string.net_error, Toast.LENGTH_LONG)
                    }
                }

            }

        })
    }

    /**
     * Builds a confirmation dialog for one account. With isShare true, the title is the delete
     * label, a colon and the account, and OK calls shareToAccount; with false, the title uses the
     * transfer label and OK calls transferToAccount. In both cases OK shows the loading dialog
     * first, and that call's callback closes it.
     */
    private fun showConfirmDialog(
        isShare: Boolean,
        account: String
    ) {
        val dialog =
            AlertDialog.Builder(
                this
            ).create()
        dialog.setTitle(
            if (isShare)
                this@ShareDeviceActivity.resources.getString(R.string.delete) + ":" + account
            else
                this@ShareDeviceActivity.resources.getString(R.string.param_transfer_to) + ":" + account
        )
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(R.string.OK)
        ) { dialog, which ->
            ProgressDialog.showWithMessage(
                this@ShareDeviceActivity,
                R.string.loading
            )
            if (isShare) {
                shareToAccount(
                    account
                )
            } else {
                transferToAccount(
                    account
                )
            }
        }
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.cancel)
        ) { dialog1, which -> dialog.dismiss() }
        dialog.show()
    }

    /**
     * Sends deleteShareByEmail for the given account string, which may be one address or a
     * comma-joined list. On success every row in selectedEmails is removed from emails and the
     * list is redrawn; on failure nothing changes and no message is shown.
     */
    private fun shareToAccount(account: String) {
        RequestManager.getInstance().deleteShareByEmail(
            this, account, device.sn, object :
                RequestCallBack {
                override fun onResult(resultCode: Int, result: Any?) {
                    runOnUiThread {
                        ProgressDialog.dismissDialog()
                        if (resultCode == 0) {
                            // removeAll matches rows by equals, so the entries in selectedEmails
                            // must be the same ShareEmail objects that sit in emails, or equal to
                            // them.
                            emails.removeAll(selectedEmails)
                            shareEmailListAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        )
    }

    /**
     * Sends transferByEmail with this device's serial number and the target account. Success
     * broadcasts transferDeviceAction and shows a success toast; failure shows a network error.
     * The screen stays open in both cases.
     */
    private fun transferToAccount(account: String) {
        RequestManager.getInstance()
            .transferByEmail(
                this,
                device.sn,
                account,
                object : RequestCallBack {
                    override fun onResult(
                        resultCode: Int,
                        result: Any?
                    ) {
                        runOnUiThread {
                            ProgressDialog.dismissDialog()
                            if (resultCode == 0) {
                                sendBroadcast(Intent(DoorbellApplication.transferDeviceAction))
                                EUtils.showToastRes(
                                    this@ShareDeviceActivity,
                                    R.string.param_transfer_succ,
                                    Toast.LENGTH_LONG
                                )
                            } else {
                                EUtils.showToastRes(
                                    this@ShareDeviceActivity,
                                    R.string.net_error,
                                    Toast.LENGTH_LONG
                                )
                            }
                        }
                    }
                }
            )
    }

    /**
     * Sets the check state of every row and redraws the list; the expand animation calls it with
     * true when it ends.
     */
    fun setAllEmailsChecked(checked: Boolean) {
        for (i in 0 until emails.size) {
            emails[i].isCheck = checked
        }
        shareEmailListAdapter.notifyDataSetChanged()
    }
}
