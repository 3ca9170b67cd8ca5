/*
 * Runs the account settings screen: back, account deletion, password change and a logout confirmed
 * through a yes/no dialog. onCreate inflates the layout with data binding, stores itself in
 * activity and wires each click handler. Logout sends a logout command, then makes the network
 * logout call. In that call's callback it clears stored session values on the UI thread and
 * returns to login through ActManager, using currentActivity().
 */
package com.fenrovio.doorbell.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.fenrovio.doorbell.DoorbellApplication
import com.fenrovio.doorbell.R
import com.fenrovio.doorbell.communication.AddCMDUtils
import com.fenrovio.doorbell.databinding.ActivitySettingMainBinding
import com.fenrovio.doorbell.sth.ActManager
import com.fenrovio.doorbell.sth.BaseActivity
import com.fenrovio.doorbell.sth.PreferencesUtils
import com.fenrovio.doorbell.widget.ProgressDialog
import com.fenrovio.onlinehelp.net.RequestCallBack
import com.fenrovio.onlinehelp.net.RequestManager

class SettingMainActivity : BaseActivity() {

    private var _binding: ActivitySettingMainBinding? = null
    /**
     * The accessor stays nullable, so the code reaches views through binding?.run.
     */
    private val binding get() = _binding
    private var activity: Activity? = null



    /**
     * Returns the activity stored in onCreate, or null before onCreate runs, and the logout
     * callback passes it to backToLogin.
     */
    fun currentActivity():Activity?{
        return activity
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_main)
        setContentView(_binding?.root)
        activity = this
        binding?.run {
            backButton.setOnClickListener {
                finish()
            }

            delAccountText.setOnClickListener{
                startActivity(Intent(this@SettingMainActivity,UserAccountLogoutActivity::class.java))
            }
            logOutText.setOnClickListener {

                val dialog = AlertDialog.Builder(this@SettingMainActivity).create()
                dialog.setTitle(R.string.exit_hint)
                dialog.setButton(AlertDialog.BUTTON_POSITIVE,getString(R.string.yes)){ di, i ->
                    DoorbellApplication.isAppInForeground = true
                    dialog.dismiss()
                    ProgressDialog.showWithMessage(this@SettingMainActivity, R.string.loading)
                    AddCMDUtils.sendLogout(null)
                    val manager: RequestManager = RequestManager.getInstance()
                    manager.logout(this@SettingMainActivity, object : RequestCallBack {
                        // Neither status nor data is checked, so the stored values are cleared and
                        // login is shown whatever the logout request returns.
                        override fun onResult(status: Int, data: Any?) {
                            // runOnUiThread keeps the dialog dismissal and navigation on the main
                            // thread whatever thread the callback arrives on.
                            this@SettingMainActivity.runOnUiThread {
                                // Empty strings overwrite the stored session_id and MASTER values.
                                PreferencesUtils.putString2(applicationContext,"session_id","")
                                PreferencesUtils.putString2(applicationContext,"MASTER","")
                                ProgressDialog.dismissDialog()
                                ActManager.getInstance().backToLogin(currentActivity())
                            }
                        }
                    })
                }
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE,getString(R.string.no)){ di, i ->
                    dialog.dismiss()
                }
                dialog.show()
            }
            resetPwdText.setOnClickListener {
                // The stored username defaults to empty, and only a non-blank one is passed to
                // ModifyPassword as the username extra.
                val username: String? = PreferencesUtils.getString(this@SettingMainActivity,"login_username","")
                val intent = Intent(this@SettingMainActivity, ModifyPassword::class.java)
                if (!(username == null || username.isBlank())) {
                    intent.putExtra("username", username)
                }
                startActivity(intent)
            }
        }
    }
}
