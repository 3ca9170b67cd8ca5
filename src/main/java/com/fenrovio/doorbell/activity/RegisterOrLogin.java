package com.fenrovio.doorbell.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.APPUpdateUtil;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PermissionUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.widget.AutoFitTextView;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.HotelListImageSpan;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.doorbell.widget.ShowCheckRegisterDialog;
import com.fenrovio.doorbell.widget.ShowUpdateAPPDialog;
import com.fenrovio.doorbell.widget.dialog.DialogMaterial;
import com.fenrovio.onlinehelp.Config;
import com.fenrovio.onlinehelp.net.RequestCallBack;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.fenrovio.onlinehelp.net.dialogue.CommunicationRegisterUtil;
import com.fenrovio.onlinehelp.net.dialogue.CommunicationUtil;
import com.fenrovio.onlinehelp.presenter.CustomerRegisterPresenter;

import java.util.HashMap;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOrLogin extends BaseActivity {
    @BindView(R.id.rl_login)
    RelativeLayout RlLogin;
    @BindView(R.id.rl_register)
    ScrollView RlRegister;
    @BindView(R.id.id_et_email)
    EditText mEmail;
    @BindView(R.id.id_et_password_f)
    EditText mPassword;
    @BindView(R.id.id_et_password_c)
    EditText mPasswordC;
    @BindView(R.id.id_et_email_login)
    EditText mEmailForLogin;

    @BindView(R.id.id_et_email_login_hint)
    TextView mLoginUserNameHintTV;
    @BindView(R.id.id_et_email_register_hint)
    TextView mRegisterIDHintTV;
    @BindView(R.id.id_et_password_register_hint)
    TextView mRegisterIDConfirmHintTV;
    @BindView(R.id.id_et_password_f_hint)
    TextView mRegisterPasswordHintTV;
    @BindView(R.id.id_login_password_hint)
    TextView mLoginPasswordHintTV;

    @BindView(R.id.login_psw_rl)
    RelativeLayout mLoginPasswordRL;
    @BindView(R.id.id_rl)
    RelativeLayout mRegisterIDRL;
    @BindView(R.id.code_rl)
    RelativeLayout mRegisterIDConfirmRL;
    @BindView(R.id.num_rl)
    RelativeLayout mRegisterPasswordRL;
    @BindView(R.id.id_rl_login)
    RelativeLayout mLoginUserNameRL;
    @BindView(R.id.tv_title)
    TextView mTVTitle;
    @BindView(R.id.id_login_password)
    EditText mPasswordForLogin;
    @BindView(R.id.id_login_password_sw)
    ImageButton mPswSW;
    @BindView(R.id.user_agreement)
    TextView mUserAgreementTV;
    @BindView(R.id.user_agreement_cb)
    CheckBox mUserAgreementCB;
    @BindView(R.id.user_agreement_view)
    RelativeLayout mUserAgreementViews;

    @BindView(R.id.user_login_agreement)
    TextView mUserLoginAgreementTV;
    @BindView(R.id.user_login_agreement_cb)
    CheckBox mUserLoginAgreementCB;

    @BindView(R.id.remember_me_ck)
    CheckBox mRememberMeCK;
    @BindView(R.id.logo_image)
    ImageView mImgTitle;
    @BindView(R.id.big_bg)
    ImageView mBigBG;
    @BindView(R.id.facebook_login)
    ImageButton facebookLogin;
    @BindView(R.id.google_login)
    ImageButton googleLogin;

    @BindView(R.id.support_tv)
    AutoFitTextView mGoHelpCenter;
    @BindView(R.id.support_views)
    LinearLayout mSupportViews;
    @BindView(R.id.support_blue_icon)
    ImageView supportIcon;

    @BindView(R.id.go_login_register_tv)
    TextView mSwitchRegister;
    @BindView(R.id.go_login_tv)
    TextView mSwitchLogin;
    @BindView(R.id.go_find_password)
    TextView btnGoFindPsw;

    @BindView(R.id.unread_message_dot)
    TextView mMessageRedDot;
    private Boolean showPrivacyThisTime = false;
    private boolean loginOrRegister = true;    //true: open on the register view.
    int screenHeight = 1080;
    APPUpdateUtil appUpdateUtil;
    private boolean registerSucceeded=false;

    private void initAppUpdate() {
        appUpdateUtil = new APPUpdateUtil();
        appUpdateUtil.startWork(this, (versionInt, updateContent) -> showAppUpdateDialog(versionInt, updateContent));
    }

    private void initRegisterCommunication() {
        RequestManager.companion.getInstance().getActivateIP(RegisterOrLogin.this, new RequestCallBack() {
            @Override
            public void onResult(int code, @Nullable Object response) {
                if (code == 0) {
                    try {
                        JSONObject returned = (JSONObject) response;
                        if (returned.has("content")) {
                            JSONObject content = returned.getJSONObject("content");
                            if (content.has("ip")) {
                                serverIp = content.getString("ip");
                            }
                            if (content.has("port")) {
                                serverPort = content.getInt("port");
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        });

        registerUtil = new CommunicationRegisterUtil();
        registerUtil.setPresenter(registerPresenter);
    }
    boolean requestInProgress = false;
    int activationStep = 0;
    ShowCheckRegisterDialog checkRegisterDialog = null;
    CountdownTimerHandler countdownHandler=new CountdownTimerHandler();

    private void fetchUnreadMessageCount() {
        unreadMessageCount = 0;
        RequestManager.companion.getInstance().supUnReadCount(RegisterOrLogin.this, new RequestCallBack() {
            @Override
            public void onResult(int code, @androidx.annotation.Nullable Object response) {
                try {
                    JSONObject result = (JSONObject) response;
                    if (result.getInt("resultCode") == 0) {
                        if (result.has("content") && result.getJSONObject("content") != null && result.getJSONObject("content").getInt("count") > 0) {
                            unreadMessageCount = result.getJSONObject("content").getInt("count");
                        }
                    }

                } catch (Exception e) {
                }
                runOnUiThread(() -> updateBadge());
            }

            private void updateBadge() {
                if (unreadMessageCount > 0) {
                    if (ActManager.getInstance().currentActivity() instanceof RegisterOrLogin) {
                        mMessageRedDot.setVisibility(View.VISIBLE);
                        mMessageRedDot.setText("" + unreadMessageCount);
                    }

                } else {
                    mMessageRedDot.setText("");
                    mMessageRedDot.setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    class CountdownTimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_COUNTDOWN == msg.what) {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    checkRegisterDialog.setResendEnabled(true);
                    checkRegisterDialog.setResendText(getString(R.string.resend_e));
                    checkRegisterDialog.setResendBackground(R.drawable.btn_blue_bg);
                    if (activationStep == 1) {
                        activationStep = 2;
                        checkRegisterDialog.setStep(2);
                    }
                } else {
                    checkRegisterDialog.setResendText(countdownSeconds + " s");
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
        }
    }

    int countdownSeconds = 60;
    public static int MSG_COUNTDOWN = 18;
    int unreadMessageCount = 0;
    String serverIp = "";
    int serverPort = 0;
    CommunicationRegisterUtil registerUtil = null;

    private CustomerRegisterPresenter registerPresenter = new CustomerRegisterPresenter() {
        @Override
        public void submitRegistration(@NonNull String info, String email) {
            if(!registerSucceeded)
            {
                try {
                    checkRegisterDialog.dismiss();
                    runOnUiThread(() -> {
                        onActivateSuccess(email);
                    });
                    if (registerUtil != null)
                        registerUtil.closeConnection();
                } catch (Exception e) {

                }
            }
            registerSucceeded = true;
        }

        private void onActivateSuccess(String email) {
            showLoginView();
            CommunicationUtil.Companion.obtain(getApplication()).stop();
            mEmailForLogin.setText(email);
            EUtils.showToastRes(RegisterOrLogin.this, R.string.active_success, Toast.LENGTH_LONG);
        }
    };

    private void loadSupportIcon() {
        Glide.with(this).asGif().load(R.mipmap.support_blue_icon_gif_new).into(supportIcon);

    }

    private void showAppUpdateDialog(final String versionInt, final String updateContent) {
        LogUtil.log("APPUpdateUtil", "versionInt" + versionInt + "  updateContent" + updateContent);

        runOnUiThread(new Runnable() {
            public void run() {
                if (!(ActManager.getInstance().currentActivity() instanceof RegisterOrLogin)) {
                    return;
                }
                LogUtil.log("APPUpdateUtil", "show app update dialog");
                ShowUpdateAPPDialog.showDialog(RegisterOrLogin.this, getResources().getString(R.string.app_need_upgrade) + "(" + versionInt + ")", updateContent, 0);
            }
        });
    }

    private void showNetworkError() {
        ProgressDialog.dismissDialog();
        EUtils.showToastRes(RegisterOrLogin.this, R.string.net_error, Toast.LENGTH_LONG);
    }

    private void showActivateDialogForRegister(String email) {
        showActivateDialog(email, 2);
    }

    private void onRegisterSuccess(String email) {
        ProgressDialog.dismissDialog();
        new Handler().postDelayed(() -> showActivateDialogForRegister(email), 100);
        registerSucceeded = false;
        registerUtil.createCommunicationThread(serverIp, serverPort, email);
    }

    private void showAccountIllegal() {
        ProgressDialog.dismissDialog();
        EUtils.showToastRes(RegisterOrLogin.this, R.string.account_illegal, Toast.LENGTH_LONG);
    }

    private void showServerMessage(JSONObject result) {
        ProgressDialog.dismissDialog();
        try {
            String msg = result.getString("msg");
            EUtils.showToastText(RegisterOrLogin.this, msg, Toast.LENGTH_LONG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showRequestError() {
        ProgressDialog.dismissDialog();
        EUtils.showToastRes(RegisterOrLogin.this, R.string.net_error, Toast.LENGTH_LONG);
    }

    private void handleRegisterResult(String email, int code, Object response) {
        requestInProgress = false;
        if (code == -1) {
            runOnUiThread(() -> showNetworkError());
            return;
        }
        try {
            JSONObject result = (JSONObject) response;
            Log.d(">>>$", result.toString());

            if (result.has("resultCode") && result.getInt("resultCode") == 0) {
                runOnUiThread(() -> onRegisterSuccess(email));
            } else if (result.has("resultCode") && result.getInt("resultCode") == 10002) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ProgressDialog.dismissDialog();
                        EUtils.showToastRes(RegisterOrLogin.this, R.string.account_exist, Toast.LENGTH_LONG);
                        mEmailForLogin.setText(email);
                    }
                });
            } else if (result.has("resultCode") && result.getInt("resultCode") == 10010) {
                runOnUiThread(() -> showAccountIllegal());
            } else {
                runOnUiThread(() -> showServerMessage(result));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            runOnUiThread(() -> showRequestError());
        }
    }

    private void openUserAgreement(View view) {
        Intent intent = new Intent(RegisterOrLogin.this, UserAgreementActivity.class);
        intent.putExtra(DoorbellApplication.userAgreementType, 0);
        startActivity(intent);
    }

    private void openUserLoginAgreement(View view) {
        Intent intent = new Intent(RegisterOrLogin.this, UserAgreementActivity.class);
        intent.putExtra(DoorbellApplication.userAgreementType, 1);
        startActivity(intent);
    }

    private void doLogin(final String username, final String password) {
        DoorbellApplication.loginUsername = username;
        Config.Companion.setSessionId(CommentUtils.md5(DoorbellApplication.loginUsername));
        RequestManager.companion.getInstance().userLogin(this, username.toLowerCase(Locale.US), password, new RequestCallBack() {
            @Override
            public void onResult(int code, @Nullable Object response) {
                if (code == -1) {
                    runOnUiThread(() -> onLoginNetworkError());
                } else {
                    try {
                        JSONObject userLogin = (JSONObject) response;
                        int resultCode = userLogin.getInt("resultCode");
                        if (resultCode == 0 && userLogin.has("content")) {
                            if (userLogin.getJSONObject("content").has("session_id")) {
                                String sessionID = userLogin.getJSONObject("content").getString("session_id");
                                String loginName = userLogin.getJSONObject("content").getString("username");
                                int loginID = userLogin.getJSONObject("content").getInt("uid");
                                if (!TextUtils.isEmpty(sessionID)) {
                                    PreferencesUtils.putString2(RegisterOrLogin.this, "login_username", loginName);
                                    PreferencesUtils.putInt2(RegisterOrLogin.this, "login_user_id", loginID);
                                    PreferencesUtils.putString2(RegisterOrLogin.this, "login_pwd", password);
                                    PreferencesUtils.putString2(RegisterOrLogin.this, "session_id", sessionID);
                                    PreferencesUtils.putInt2(RegisterOrLogin.this, "MASTER", userLogin.getJSONObject("content").getInt("master"));
                                    if (userLogin.getJSONObject("content").has("chat_role")) {
                                        PreferencesUtils.putInt2(RegisterOrLogin.this, "LOGIN_ROLE", userLogin.getJSONObject("content").getInt("chat_role"));
                                    }

                                    if (userLogin.getJSONObject("content").has("master")) {
                                        int userRole = userLogin.getJSONObject("content").getInt("master");
                                        PreferencesUtils.putInt2(RegisterOrLogin.this, "LOGIN_USER_ROLE", userRole);
                                        DoorbellApplication.userRole=userRole;
                                    }

                                    runOnUiThread(() -> onLoginSuccess());
                                }
                            }
                        } else {
                            runOnUiThread(() -> onLoginFailure(resultCode, username, userLogin));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> onParseError());
                    }
                }
            }

            private void onLoginNetworkError() {
                ProgressDialog.dismissDialog();
                EUtils.showToastRes(RegisterOrLogin.this, R.string.net_error, Toast.LENGTH_LONG);
            }

            private void onLoginSuccess() {
                PreferencesUtils.putBoolean2(RegisterOrLogin.this, "LOGIN_REMEMBER_ME_CHECKED", mRememberMeCK.isChecked());
                ProgressDialog.dismissDialog();
                startActivity(new Intent(RegisterOrLogin.this, Devices.class));
                DoorbellApplication.isAppInForeground = false;
                CommentUtils.accountAbnormalShowing = false;
                DoorbellApplication.isDeviceScanning = false;
                finish();
            }

            private void onLoginFailure(int resultCode, String username, JSONObject userLogin) {
                ProgressDialog.dismissDialog();
                try {
                    if (resultCode == 10016) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EUtils.showToastRes(RegisterOrLogin.this, R.string.account_no_alive, Toast.LENGTH_LONG);
                                showActivateDialog(username,1);
                            }
                        }, 100);
                    } else if (resultCode == 10005) {
                        EUtils.showToastRes(RegisterOrLogin.this, R.string.account_login_pwd_err, Toast.LENGTH_LONG);
                    } else if (resultCode == 10004) {
                        EUtils.showToastRes(RegisterOrLogin.this, R.string.account_not_exist, Toast.LENGTH_LONG);
                    } else if (resultCode == 90001) {
                        String msg = "";
                        if (userLogin.has("maintenance") ? userLogin.getBoolean("maintenance") : false) {
                            msg = userLogin.has("msg") ? userLogin.getString("msg") : "";
                            String startTime = "";
                            String endTime = "";
                            String timeZone = "";
                            if (userLogin.has("maintenance_info")) {
                                JSONObject maintenanceInfo = userLogin.getJSONObject("maintenance_info");
                                startTime = maintenanceInfo.has("start_time") ? maintenanceInfo.getString("start_time") : "";
                                endTime = maintenanceInfo.has("end_time") ? maintenanceInfo.getString("end_time") : "";
                                timeZone = maintenanceInfo.has("timezone") ? maintenanceInfo.getString("timezone") : "";
                            }
                            showMaintenanceDialog(msg, startTime, endTime);
                        }
                    } else {
                        EUtils.showToastText(RegisterOrLogin.this, userLogin.getString("msg"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            private void onParseError() {
                ProgressDialog.dismissDialog();
                EUtils.showToastRes(RegisterOrLogin.this, R.string.net_error, Toast.LENGTH_LONG);
            }
        });
    }

    private void doRegister(final String email, final String password) {
        DoorbellApplication.loginUsername = email;
        RequestManager.companion.getInstance().registerUser(RegisterOrLogin.this, email, password, (code, response) -> handleRegisterResult(email, code, response));

    }

    private void sendActivationEmail(final String email) {
        ProgressDialog.showWithMessage(RegisterOrLogin.this, R.string.loading);
        RequestManager.companion.getInstance().sendActivateEmail(RegisterOrLogin.this, email, new RequestCallBack() {
            @Override
            public void onResult(int code, @Nullable Object response) {
                if (code == 0) {
                    try {
                        JSONObject result = (JSONObject
                        ) response;
                        if (result.has("content")) {
                            if (result.getJSONObject("content").has("emails")) {
                                JSONArray emailarr = result.getJSONObject("content").getJSONArray("emails");
                                runOnUiThread(() -> onEmailsReceived(emailarr, email));
                            } else if (result.has("resultCode") && result.getInt("resultCode") == 10033) {
                                runOnUiThread(() -> onGoToLogin());
                            }
                        }
                    } catch (JSONException e) {
                        try {
                            JSONObject result = (JSONObject
                            ) response;
                            if (result.has("resultCode") && result.getInt("resultCode") == 10033) {
                                runOnUiThread(()->onGoToLoginError());
                            }

                        } catch (JSONException e2) {

                        }
                    }
                    runOnUiThread(() -> dismissProgress());
                } else {
                    runOnUiThread(() -> onRequestError());
                }
            }

            private void onGoToLoginError() {
                EUtils.showToastRes(RegisterOrLogin.this, R.string.gotologin, Toast.LENGTH_LONG);
            }

            private void onRequestError() {
                ProgressDialog.dismissDialog();
                EUtils.showToastRes(RegisterOrLogin.this, R.string.error, Toast.LENGTH_LONG);
            }

            private void onEmailsReceived(JSONArray emailarr, String email) {
                if (emailarr != null && emailarr.length() > 0) {
                    try {
                        String emailStr = (String) emailarr.get(0);
                        String oldHint = getResources().getString(R.string.quick_activation_txt);
                        String hint = String.format(getResources().getString(R.string.activate_account_again_tips), email,emailStr);
                        hint += oldHint;
                        SpannableString span = new SpannableString(Html.fromHtml(hint));
                        setImageSpanHint(RegisterOrLogin.this,checkRegisterDialog.tipsView,getDrawable(R.mipmap.email_end_copy),span,oldHint.length());
                        checkRegisterDialog.tipsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                clip.setPrimaryClip(ClipData.newPlainText("text/plain", emailStr));
                                EUtils.showToastRes(RegisterOrLogin.this, R.string.copy_device_sn_success,Toast.LENGTH_SHORT);
                            }
                        });
                    } catch (JSONException e) {
                    }
                }
                startCountdown();
            }

            private static void dismissProgress() {
                ProgressDialog.dismissDialog();
            }

            private void onGoToLogin() {
                EUtils.showToastRes(RegisterOrLogin.this, R.string.gotologin, Toast.LENGTH_LONG);
            }
        });
    }

    private void onRegisterSubmit() {
        if (showPrivacyThisTime) {
            doRegisterCheck();
        } else {
            DialogMaterial materialDialog = new DialogMaterial(RegisterOrLogin.this, getString(R.string.privacy_policy), getString(R.string.privacy_policy_content));
            materialDialog.setNegativeText(getResources().getString(R.string.unagreen));
            materialDialog.setPositiveButton(getResources().getString(R.string.agreen), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialDialog.dismiss();
                    showPrivacyThisTime = true;
                    doRegisterCheck();
                }
            });
            materialDialog.setOnUserAgreementClickListener(view -> openUserAgreement(view));
            materialDialog.setOnPrivacyPolicyClickListener(view -> openUserLoginAgreement(view));
            materialDialog.show();
        }
    }

    private void showUserAgreementDialog() {
        Dialog dialog = new Dialog(RegisterOrLogin.this, R.style.UserAgreementDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_user_agreement, null);
        dialog.setContentView(view);
        WebView webView = (WebView) view.findViewById(R.id.cr_title);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("AppName", getResources().getString(R.string.app_name));
        webView.loadUrl(DoorBellConfig.installAgreementUrl, hashMap);
        dialog.show();
    }

    private void showActivateDialog(final String email, int step) {
        String tips = String.format(getResources().getString(R.string.activate_account_new_tips), email);
        checkRegisterDialog = new ShowCheckRegisterDialog();
        checkRegisterDialog.show(RegisterOrLogin.this);
        checkRegisterDialog.setOnGoLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRegisterDialog.dismiss();
                showLoginView();
                mSwitchRegister.setText(R.string.account_register);
                mEmailForLogin.setText(email);
            }
        });
        checkRegisterDialog.setOnResendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (registerSucceeded) {
                    EUtils.showToastRes(RegisterOrLogin.this, R.string.active_success, Toast.LENGTH_LONG);
                    return;
                }
                checkRegisterDialog.setResendBackground(R.drawable.btn_gray_big_bg);
                sendActivationEmail(email);
                if (activationStep == 2) {
                    activationStep = 3;
                    checkRegisterDialog.setStep(3);
                }
            }
        });
        checkRegisterDialog.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (registerUtil != null)
                    registerUtil.closeConnection();
                registerSucceeded = false;
                checkRegisterDialog.dismiss();
            }
        });
        activationStep = 1;
        checkRegisterDialog.tipsView.setText(Html.fromHtml(tips));
        if (step == 1) {
            countdownSeconds = 60;
            checkRegisterDialog.setStep(3);
            sendActivationEmail(email);
        } else {
            checkRegisterDialog.setStep(activationStep);
            startCountdown();
        }
    }

    private void startCountdown() {
        countdownSeconds = 60;
        checkRegisterDialog.setResendEnabled(false);
        checkRegisterDialog.setResendText(countdownSeconds + " s");
        countdownHandler.removeMessages(MSG_COUNTDOWN);
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    @OnClick(R.id.delete_username_bt)
    void deleteUserNameInput() {
        mEmailForLogin.setText("");
    }

    @OnClick(R.id.go_find_password)
    void goFindPsw() {
        startActivity(new Intent(RegisterOrLogin.this, LostPassword.class));
    }

    @OnClick(R.id.support_tv)
    void goHelpCenter() {
        startActivity(new Intent(RegisterOrLogin.this, CustomerServiceForSignInLogin.class));
    }

    @OnClick(R.id.user_agreement)
    void goLookUserAgreement() {
        showUserAgreementDialog();
    }

    @OnClick(R.id.user_login_agreement)
    void goLookUserLoginAgreement() {
        showUserAgreementDialog();
    }

    void showLoginView() {
        mTVTitle.setText("Welcome \n" + getResources().getString(R.string.account_login));
        RlLogin.setVisibility(View.VISIBLE);
        RlRegister.setVisibility(View.GONE);
        mSupportViews.setVisibility(View.GONE);

    }

    void showRegisterView() {
        mTVTitle.setText("Welcome \n" + getResources().getString(R.string.account_register));
        RlRegister.setVisibility(View.VISIBLE);
        mSupportViews.setVisibility(View.VISIBLE);
        RlLogin.setVisibility(View.GONE);
        initRegisterCommunication();            //for send activation request.
    }

    public void setImageSpanHint(Context context,TextView textView,Drawable drawable, SpannableString sb,int length) {
        if(drawable!=null&&sb!=null){
            drawable.setBounds(DensityUtils.dp2px(context,0), 0, DensityUtils.dp2px(context,32), DensityUtils.dp2px(context,24));
            sb.setSpan(new HotelListImageSpan(drawable), (sb.length()-1-length), (sb.length()-length), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText("");
            textView.append(sb);
        }
    }

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_register);

        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        loginOrRegister = getIntent().getBooleanExtra("login_or_register", false);
        showPrivacyThisTime = getIntent().getBooleanExtra("show_privacy_this_time", false);
        mUserAgreementTV.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUserAgreementTV.getPaint().setAntiAlias(true);
        mUserAgreementTV.setText(Html.fromHtml(getResources().getString(R.string.account_service)));

        mUserLoginAgreementTV.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUserLoginAgreementTV.getPaint().setAntiAlias(true);
        mUserLoginAgreementTV.setText(Html.fromHtml(getResources().getString(R.string.account_service)));

        mTVTitle.setText("Welcome \n" + getResources().getString(R.string.account_login));

        if (loginOrRegister == true) {
            RlLogin.setVisibility(View.GONE);
            RlRegister.setVisibility(View.VISIBLE);
            mSupportViews.setVisibility(View.VISIBLE);
            mTVTitle.setText("Welcome \n" + getResources().getString(R.string.account_register));
            initRegisterCommunication();            //for send activation request.
        }

        mUserAgreementCB.setChecked(true);
        PermissionUtil.Companion.requestPermissions(this);
        String username = PreferencesUtils.getString(this, "login_username", "");
        PreferencesUtils.getString(this, "login_pwd", "");
        Boolean rememberMe = PreferencesUtils.getBoolean(this, "LOGIN_REMEMBER_ME_CHECKED", false);
        if (rememberMe) {
            mEmailForLogin.setText(username);
        }
        mRememberMeCK.setChecked(rememberMe);
        mRememberMeCK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == false) {
                    PreferencesUtils.putString2(RegisterOrLogin.this, "login_pwd", "");
                }
            }
        });


        mEmailForLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLoginUserNameRL.setBackgroundResource(R.drawable.edit_text_blue_bg);
                    mLoginUserNameHintTV.setVisibility(View.VISIBLE);
                } else {
                    mLoginUserNameRL.setBackgroundResource(R.drawable.edit_text_gray_bg);
                    mLoginUserNameHintTV.setVisibility(View.GONE);
                }
            }
        });

        mPasswordForLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLoginPasswordRL.setBackgroundResource(R.drawable.edit_text_blue_bg);
                    mLoginPasswordHintTV.setVisibility(View.VISIBLE);
                } else {
                    mLoginPasswordRL.setBackgroundResource(R.drawable.edit_text_gray_bg);
                    mLoginPasswordHintTV.setVisibility(View.GONE);
                }
            }
        });

        mEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEmail.setBackgroundResource(R.drawable.edit_text_blue_bg);
                    mRegisterIDHintTV.setTextColor(getResources().getColor(R.color.login_blue_text));
                    mRegisterIDHintTV.setText(R.string.account_input_email);
                    mRegisterIDHintTV.setVisibility(View.VISIBLE);
                } else {
                    String email = mEmail.getText().toString();
                    int lastIndexOfAtSign = email.lastIndexOf("@");
                    if (lastIndexOfAtSign > -1) {
                        String domain = email.substring(lastIndexOfAtSign);
                        String domains[] = domain.split("\\.");
                        if (domains.length > 2 && domains[domains.length - 1].equals(domains[domains.length - 2])) {
                            mEmail.setBackgroundResource(R.drawable.edit_text_red_bg);
                            mRegisterIDHintTV.setTextColor(getResources().getColor(R.color.login_red_text));
                            String tip = domains[domains.length - 1] + "." + domains[domains.length - 2];
                            mRegisterIDHintTV.setText(String.format(getResources().getString(R.string.register_wrong_email_tips), tip));
                            mRegisterIDHintTV.setVisibility(View.VISIBLE);
                        } else {
                            mEmail.setBackgroundResource(R.drawable.edit_text_gray_bg);
                            mRegisterIDHintTV.setVisibility(View.GONE);
                        }
                    } else {
                        mEmail.setBackgroundResource(R.drawable.edit_text_gray_bg);
                        mRegisterIDHintTV.setVisibility(View.GONE);
                    }
                }
            }
        });

        mEmail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mEmail.setLongClickable(false);

        mPasswordC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPasswordC.setBackgroundResource(R.drawable.edit_text_blue_bg);
                    mRegisterIDConfirmHintTV.setTextColor(getResources().getColor(R.color.login_blue_text));
                    mRegisterIDConfirmHintTV.setText(R.string.account_confirm_email);
                    mRegisterIDConfirmHintTV.setVisibility(View.VISIBLE);
                } else {
                    String email = mPasswordC.getText().toString();
                    int lastIndexOfAtSign = email.lastIndexOf("@");
                    if (lastIndexOfAtSign > -1) {
                        String domain = email.substring(lastIndexOfAtSign);
                        String domains[] = domain.split("\\.");
                        if (domains.length > 2 && domains[domains.length - 1].equals(domains[domains.length - 2])) {
                            mPasswordC.setBackgroundResource(R.drawable.edit_text_red_bg);
                            mRegisterIDConfirmHintTV.setTextColor(getResources().getColor(R.color.login_red_text));
                            String tip = domains[domains.length - 1] + "." + domains[domains.length - 2];
                            mRegisterIDConfirmHintTV.setText(String.format(getResources().getString(R.string.register_wrong_email_tips), tip));
                            mRegisterIDConfirmHintTV.setVisibility(View.VISIBLE);
                        } else {
                            mPasswordC.setBackgroundResource(R.drawable.edit_text_gray_bg);
                            mRegisterIDConfirmHintTV.setVisibility(View.GONE);
                        }
                    } else {
                        mPasswordC.setBackgroundResource(R.drawable.edit_text_gray_bg);
                        mRegisterIDConfirmHintTV.setVisibility(View.GONE);
                    }
                }
            }
        });

        mPasswordC.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mPasswordC.setLongClickable(false);

        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    mPassword.setBackgroundResource(R.drawable.edit_text_blue_bg);
                    mRegisterPasswordHintTV.setVisibility(View.VISIBLE);
                } else {
                    mPassword.setBackgroundResource(R.drawable.edit_text_gray_bg);
                    mRegisterPasswordHintTV.setVisibility(View.GONE);
                }
            }
        });

        initAppUpdate();
        loadSupportIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchUnreadMessageCount();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (appUpdateUtil != null) {
            appUpdateUtil.stop();
        }
    }

    @OnClick(R.id.id_login_password_sw)
    void setPswLookable() {
        if (mPasswordForLogin.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            mPasswordForLogin.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mPswSW.setImageResource(R.mipmap.psw_on);
        } else {
            mPasswordForLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPswSW.setImageResource(R.mipmap.psw_off);
        }
        String pwd = mPasswordForLogin.getText().toString();
        if (!TextUtils.isEmpty(pwd)) {
            mPasswordForLogin.setSelection(pwd.length());
        }
    }

    @OnClick(R.id.id_bt_login_f)
    void submitLogin() {
        final String username = mEmailForLogin.getText().toString().trim();
        final String password = mPasswordForLogin.getText().toString().trim();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_input_email_pwd, Toast.LENGTH_LONG);
            return;
        }
        if (!CommentUtils.isValidEmail(username)) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_illegal, Toast.LENGTH_LONG);
            return;
        }

        if (username.length() < 5 || username.length() > 64) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_username_format, Toast.LENGTH_LONG);
            return;
        }

        if (password.length() < 5 || password.length() > 16) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_pwd_format, Toast.LENGTH_LONG);
            return;
        }
        ProgressDialog.showWithMessage(RegisterOrLogin.this, R.string.loading);
        doLogin(username, password);
    }

    @OnClick(R.id.btn_submit_register)
    void submitRegister() {
        onRegisterSubmit();
    }

    @OnClick(R.id.go_login_tv)
    void switchLogin() {
        showLoginView();
    }

    @OnClick(R.id.go_login_register_tv)
    void switchRegister() {
        showRegisterView();
    }

    void doRegisterCheck() {
        String username = mEmail.getText().toString().trim();
        String pwd = mPassword.getText().toString().trim();
        String pwdC = mPasswordC.getText().toString().trim();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdC)) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_input_email_pwd, Toast.LENGTH_LONG);
            return;
        }
        if (!CommentUtils.isValidEmail(username)) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_illegal, Toast.LENGTH_LONG);
            return;
        }

        if (username.length() > 64) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_username_format, Toast.LENGTH_LONG);
            return;
        }

        if (!pwdC.equals(username)) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_username_diff, Toast.LENGTH_LONG);
            return;
        }

        if (pwd.length() < 5 || pwd.length() > 16) {
            EUtils.showToastRes(RegisterOrLogin.this, R.string.account_pwd_format, Toast.LENGTH_LONG);
            return;
        }

        ProgressDialog.showWithMessage(RegisterOrLogin.this, R.string.loading);
        doRegister(username, pwd);
    }
}
