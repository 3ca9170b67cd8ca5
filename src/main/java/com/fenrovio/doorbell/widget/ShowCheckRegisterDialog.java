/*
 * show builds the dialog from dialog_check_register and keeps its views in fields for the setters
 * to use, so show must run before any setter or the setters fail on null fields. The caller wires
 * the buttons through the click setters and drives the resend countdown with setResendEnabled,
 * setResendText and setResendBackground. tipsView is public so the caller can fill in the tip
 * text.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovio.doorbell.R;

/**
 * The activation dialog after registering: the steps (mail sent, waiting, resend), the tips with
 * the address the mail went to, resend with its countdown, and the way back to login.
 */
public class ShowCheckRegisterDialog {
    private Dialog dialog;
    public TextView tipsView;
    private Button resendButton;
    private View goLoginButton;
    private View closeButton;
    private TextView[] stepViews;

    public void show(Activity activity) {
        dialog = new Dialog(activity, R.style.MyProgressDialogDimEnabled);
        // The dialog is not cancelable, so back presses and touches outside do nothing; only a
        // dismiss call closes it.
        dialog.setCancelable(false);
        // It is inflated with no parent, so the root's layout_ parameters are dropped and the
        // dialog window sizes the view.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_check_register, null);
        dialog.setContentView(view);
        tipsView = view.findViewById(R.id.tips);
        resendButton = view.findViewById(R.id.btn_resend);
        goLoginButton = view.findViewById(R.id.btn_go_login);
        closeButton = view.findViewById(R.id.btn_close);
        stepViews = new TextView[]{view.findViewById(R.id.step_1), view.findViewById(R.id.step_2), view.findViewById(R.id.step_3)};
        dialog.show();
    }

    public void dismiss() {
        // This does nothing if show never ran, and a dialog can be dismissed more than once.
        if (dialog != null) dialog.dismiss();
    }

    public void setOnGoLoginClickListener(View.OnClickListener listener) {
        goLoginButton.setOnClickListener(listener);
    }

    public void setOnResendClickListener(View.OnClickListener listener) {
        resendButton.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setResendEnabled(boolean enabled) {
        resendButton.setEnabled(enabled);
    }

    public void setResendText(String text) {
        resendButton.setText(text);
    }

    public void setResendBackground(int resId) {
        resendButton.setBackgroundResource(resId);
    }

    /** Marks the steps up to the given one (1 to 3) as reached. */
    public void setStep(int step) {
        for (int i = 0; i < stepViews.length; i++) {
            // Step 2 selects the first two views and clears the third; 0 clears all of them, and 3
            // or more selects all.
            stepViews[i].setSelected(i < step);
        }
    }
}
