/*
 * Connects the RegisterOrLogin activity to its layout. The constructor looks up every required
 * view under source, stores it in the target's field, and wires the clickable ones to target
 * methods; unbind undoes all of it. The ten View fields keep the clickable views whose listeners
 * unbind must remove, including three that have no field in the target. The constructor must run
 * once the layout exists, and unbind may run only once; after it, the target holds no view
 * references.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.AutoFitTextView;

/**
 * Binds the views and click handlers that RegisterOrLogin declares with @BindView and @OnClick.
 */
public class RegisterOrLogin_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks bindings already cleared.
   */
  private RegisterOrLogin target;

  /**
   * Each of these fields holds one view that got a click listener, kept only so unbind can take
   * that listener off again.
   */
  private View viewDeleteUsernameBt;

  private View viewGoFindPassword;

  private View viewSupportTv;

  private View viewUserAgreement;

  private View viewUserLoginAgreement;

  private View viewIdLoginPasswordSw;

  private View viewIdBtLoginF;

  private View viewBtnSubmitRegister;

  private View viewGoLoginTv;

  private View viewGoLoginRegisterTv;

  /**
   * Every lookup is required: if an id is missing under source or the view is not of the given
   * type, Butterknife throws using the description string, so a broken layout fails here at
   * construction rather than on first use.
   */
  public RegisterOrLogin_ViewBinding(final RegisterOrLogin target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click handler: it is found once, cast into
    // the field, kept for unbind, then given its listener.
    View view;
    // Plain fields are found and cast in one call, and these views get no listener.
    target.RlLogin = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'RlLogin'", RelativeLayout.class);
    target.RlRegister = Utils.findRequiredViewAsType(source, R.id.rl_register, "field 'RlRegister'", ScrollView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.id_et_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.id_et_password_f, "field 'mPassword'", EditText.class);
    target.mPasswordC = Utils.findRequiredViewAsType(source, R.id.id_et_password_c, "field 'mPasswordC'", EditText.class);
    target.mEmailForLogin = Utils.findRequiredViewAsType(source, R.id.id_et_email_login, "field 'mEmailForLogin'", EditText.class);
    target.mLoginUserNameHintTV = Utils.findRequiredViewAsType(source, R.id.id_et_email_login_hint, "field 'mLoginUserNameHintTV'", TextView.class);
    target.mRegisterIDHintTV = Utils.findRequiredViewAsType(source, R.id.id_et_email_register_hint, "field 'mRegisterIDHintTV'", TextView.class);
    target.mRegisterIDConfirmHintTV = Utils.findRequiredViewAsType(source, R.id.id_et_password_register_hint, "field 'mRegisterIDConfirmHintTV'", TextView.class);
    target.mRegisterPasswordHintTV = Utils.findRequiredViewAsType(source, R.id.id_et_password_f_hint, "field 'mRegisterPasswordHintTV'", TextView.class);
    target.mLoginPasswordHintTV = Utils.findRequiredViewAsType(source, R.id.id_login_password_hint, "field 'mLoginPasswordHintTV'", TextView.class);
    target.mLoginPasswordRL = Utils.findRequiredViewAsType(source, R.id.login_psw_rl, "field 'mLoginPasswordRL'", RelativeLayout.class);
    target.mRegisterIDRL = Utils.findRequiredViewAsType(source, R.id.id_rl, "field 'mRegisterIDRL'", RelativeLayout.class);
    target.mRegisterIDConfirmRL = Utils.findRequiredViewAsType(source, R.id.code_rl, "field 'mRegisterIDConfirmRL'", RelativeLayout.class);
    target.mRegisterPasswordRL = Utils.findRequiredViewAsType(source, R.id.num_rl, "field 'mRegisterPasswordRL'", RelativeLayout.class);
    target.mLoginUserNameRL = Utils.findRequiredViewAsType(source, R.id.id_rl_login, "field 'mLoginUserNameRL'", RelativeLayout.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
    target.mPasswordForLogin = Utils.findRequiredViewAsType(source, R.id.id_login_password, "field 'mPasswordForLogin'", EditText.class);
    // The description names both a field and a method because this view is bound twice: as mPswSW
    // and as the click target of setPswLookable.
    view = Utils.findRequiredView(source, R.id.id_login_password_sw, "field 'mPswSW' and method 'setPswLookable'");
    target.mPswSW = Utils.castView(view, R.id.id_login_password_sw, "field 'mPswSW'", ImageButton.class);
    viewIdLoginPasswordSw = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap calls setPswLookable once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPswLookable();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'mUserAgreementTV' and method 'goLookUserAgreement'");
    target.mUserAgreementTV = Utils.castView(view, R.id.user_agreement, "field 'mUserAgreementTV'", TextView.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLookUserAgreement();
      }
    });
    target.mUserAgreementCB = Utils.findRequiredViewAsType(source, R.id.user_agreement_cb, "field 'mUserAgreementCB'", CheckBox.class);
    target.mUserAgreementViews = Utils.findRequiredViewAsType(source, R.id.user_agreement_view, "field 'mUserAgreementViews'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_login_agreement, "field 'mUserLoginAgreementTV' and method 'goLookUserLoginAgreement'");
    target.mUserLoginAgreementTV = Utils.castView(view, R.id.user_login_agreement, "field 'mUserLoginAgreementTV'", TextView.class);
    viewUserLoginAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLookUserLoginAgreement();
      }
    });
    target.mUserLoginAgreementCB = Utils.findRequiredViewAsType(source, R.id.user_login_agreement_cb, "field 'mUserLoginAgreementCB'", CheckBox.class);
    target.mRememberMeCK = Utils.findRequiredViewAsType(source, R.id.remember_me_ck, "field 'mRememberMeCK'", CheckBox.class);
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'mImgTitle'", ImageView.class);
    target.mBigBG = Utils.findRequiredViewAsType(source, R.id.big_bg, "field 'mBigBG'", ImageView.class);
    // facebookLogin and googleLogin are bound as fields only; no listener is set on them here.
    target.facebookLogin = Utils.findRequiredViewAsType(source, R.id.facebook_login, "field 'facebookLogin'", ImageButton.class);
    target.googleLogin = Utils.findRequiredViewAsType(source, R.id.google_login, "field 'googleLogin'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.support_tv, "field 'mGoHelpCenter' and method 'goHelpCenter'");
    target.mGoHelpCenter = Utils.castView(view, R.id.support_tv, "field 'mGoHelpCenter'", AutoFitTextView.class);
    viewSupportTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHelpCenter();
      }
    });
    target.mSupportViews = Utils.findRequiredViewAsType(source, R.id.support_views, "field 'mSupportViews'", LinearLayout.class);
    target.supportIcon = Utils.findRequiredViewAsType(source, R.id.support_blue_icon, "field 'supportIcon'", ImageView.class);
    // The switch, help and find-password views follow the same pattern: one lookup, one cast into
    // the field, one stored reference, one debounced listener calling the target method.
    view = Utils.findRequiredView(source, R.id.go_login_register_tv, "field 'mSwitchRegister' and method 'switchRegister'");
    target.mSwitchRegister = Utils.castView(view, R.id.go_login_register_tv, "field 'mSwitchRegister'", TextView.class);
    viewGoLoginRegisterTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_login_tv, "field 'mSwitchLogin' and method 'switchLogin'");
    target.mSwitchLogin = Utils.castView(view, R.id.go_login_tv, "field 'mSwitchLogin'", TextView.class);
    viewGoLoginTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_find_password, "field 'btnGoFindPsw' and method 'goFindPsw'");
    target.btnGoFindPsw = Utils.castView(view, R.id.go_find_password, "field 'btnGoFindPsw'", TextView.class);
    viewGoFindPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFindPsw();
      }
    });
    target.mMessageRedDot = Utils.findRequiredViewAsType(source, R.id.unread_message_dot, "field 'mMessageRedDot'", TextView.class);
    // The next three views are bound only for their click methods, so the description names no
    // field and the target gets no reference. The stored view is the only handle unbind has on
    // them.
    view = Utils.findRequiredView(source, R.id.delete_username_bt, "method 'deleteUserNameInput'");
    viewDeleteUsernameBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteUserNameInput();
      }
    });
    // Login and registration submits use the same debounced listener, so a fast double tap makes
    // one submit call.
    view = Utils.findRequiredView(source, R.id.id_bt_login_f, "method 'submitLogin'");
    viewIdBtLoginF = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_register, "method 'submitRegister'");
    viewBtnSubmitRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterOrLogin target = this.target;
    // A second call finds null and throws, so unbinding twice fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the nulling below while the binding itself
    // lets go of it first.
    this.target = null;

    // Every view field the constructor filled is nulled, so the activity keeps no reference to
    // these views after unbinding.
    target.RlLogin = null;
    target.RlRegister = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mPasswordC = null;
    target.mEmailForLogin = null;
    target.mLoginUserNameHintTV = null;
    target.mRegisterIDHintTV = null;
    target.mRegisterIDConfirmHintTV = null;
    target.mRegisterPasswordHintTV = null;
    target.mLoginPasswordHintTV = null;
    target.mLoginPasswordRL = null;
    target.mRegisterIDRL = null;
    target.mRegisterIDConfirmRL = null;
    target.mRegisterPasswordRL = null;
    target.mLoginUserNameRL = null;
    target.mTVTitle = null;
    target.mPasswordForLogin = null;
    target.mPswSW = null;
    target.mUserAgreementTV = null;
    target.mUserAgreementCB = null;
    target.mUserAgreementViews = null;
    target.mUserLoginAgreementTV = null;
    target.mUserLoginAgreementCB = null;
    target.mRememberMeCK = null;
    target.mImgTitle = null;
    target.mBigBG = null;
    target.facebookLogin = null;
    target.googleLogin = null;
    target.mGoHelpCenter = null;
    target.mSupportViews = null;
    target.supportIcon = null;
    target.mSwitchRegister = null;
    target.mSwitchLogin = null;
    target.btnGoFindPsw = null;
    target.mMessageRedDot = null;

    // Listeners are removed from the views too, since each anonymous listener holds the target;
    // the stored view references are then dropped.
    viewDeleteUsernameBt.setOnClickListener(null);
    viewDeleteUsernameBt = null;
    viewGoFindPassword.setOnClickListener(null);
    viewGoFindPassword = null;
    viewSupportTv.setOnClickListener(null);
    viewSupportTv = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewUserLoginAgreement.setOnClickListener(null);
    viewUserLoginAgreement = null;
    viewIdLoginPasswordSw.setOnClickListener(null);
    viewIdLoginPasswordSw = null;
    viewIdBtLoginF.setOnClickListener(null);
    viewIdBtLoginF = null;
    viewBtnSubmitRegister.setOnClickListener(null);
    viewBtnSubmitRegister = null;
    viewGoLoginTv.setOnClickListener(null);
    viewGoLoginTv = null;
    viewGoLoginRegisterTv.setOnClickListener(null);
    viewGoLoginRegisterTv = null;
  }
}
