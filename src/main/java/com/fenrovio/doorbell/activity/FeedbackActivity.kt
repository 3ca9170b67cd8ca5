/*
 * Lets the user type feedback and send it through RequestManager. A tap on the feedback_send image
 * button reads the text field, drops empty text and hands the rest to sendFeedback. The callback
 * of sendFeedback moves to the UI thread, dismisses the progress dialog and picks a toast from the
 * reply's resultCode. Views are looked up once through findCachedView and kept in viewCache. Only
 * a resultCode of 0 closes the screen; every other outcome leaves the text in place so it can be
 * sent again.
 */
package com.fenrovio.doorbell.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.LogUtil
import com.fenrovio.doorbell.widget.EUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class FeedbackActivity : BaseActivity() {
    

    /**
     * Maps a view id to the view found for it. findCachedView fills it on demand and nothing
     * clears it, so entries last as long as the activity.
     */
    val viewCache = mutableMapOf<Int, android.view.View?>()

    /**
     * Returns the cached view, or calls findViewById on a miss and stores the result only when it
     * is non-null. A missing view is looked up again on every call. This must run after
     * setContentView; before that, every lookup finds nothing.
     */
    fun findCachedView(id: Int): android.view.View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            } /* else do not store null, will re-query next time if still null */
        }
        return view
    }
    

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSendClick(view : View){
        val feedbackContent = (findCachedView(R.id.et_feedback) as EditText).text.toString()
        // Empty text sends no request and shows no message. Text made only of spaces is not empty,
        // so it is sent.
        if (TextUtils.isEmpty(feedbackContent)) return
        sendFeedback(feedbackContent)
    }

    /**
     * btn_right gets the send label but is then made invisible, so sending only happens through
     * the feedback_send image button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        // Assigning the flag replaces any other system UI flags, leaving only the dark status bar
        // icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        (findCachedView(R.id.activity_title) as TextView).text = resources.getText(R.string.feedback_title)
        (findCachedView(R.id.btn_right) as Button).text = resources.getText(R.string.feedback_send)

        (findCachedView(R.id.btn_left) as ImageButton).setOnClickListener(::onBackClick)
        (findCachedView(R.id.btn_right) as Button).visibility = View.INVISIBLE
        (findCachedView(R.id.feedback_send) as ImageButton).setOnClickListener(::onSendClick)
    }

    private fun sendFeedback(feedbackContent : String){
        // All UI work in the callback is wrapped in runOnUiThread, so the dialog and the toasts
        // are touched on the main thread.
        RequestManager.getInstance().feedbackContent(this, feedbackContent, object : RequestCallBack {
            override fun onResult(result : Int, `object` : Any?){
                runOnUiThread {
                    ProgressDialog.dismissDialog()
                    // A result of 0 means a reply object arrived. Any other result shows
                    // net_error.
                    if (result == 0){
                        try {
                            val jsonObject: JSONObject = `object` as JSONObject
                            LogUtil.d("feedback", jsonObject.toString())
                            // Example: {"resultCode":0} shows save_success and closes the screen;
                            // {"resultCode":10030} shows feedback_deny and keeps the screen open;
                            // a missing key or another code such as 500 shows net_error.
                            if (jsonObject.has("resultCode") && jsonObject.getInt("resultCode") == 0){
                                EUtils.showToastRes(this@FeedbackActivity, R.string.save_success, Toast.LENGTH_LONG)
                                finish()
                            }else if (jsonObject.has("resultCode") && jsonObject.getInt("resultCode") == 10030) {
                                EUtils.showToastRes(this@FeedbackActivity, R.string.feedback_deny, Toast.LENGTH_LONG)
                            }else {
                                EUtils.showToastRes(this@FeedbackActivity, R.string.net_error, Toast.LENGTH_LONG)
                            }
                        } catch (e: JSONException) {
                            // A reply that cannot be read as JSON is only printed, and no toast is
                            // shown.
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }else {
                        EUtils.showToastRes(this@FeedbackActivity, R.string.net_error, Toast.LENGTH_LONG)
                    }
                }
            }
        })
    }
}
