/*
 * Inflates a two-button message dialog and keeps its buttons and link views so callers can set
 * text and click handlers after construction. Only the decline button has a default action,
 * dismissing; the agree button and both links do nothing until their setters are called.
 */
package com.fenrovio.doorbell.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovio.doorbell.R;

/**
 * A titled message with agree and decline buttons, and links to the user agreement and the
 * privacy policy.
 */
public class DialogMaterial extends Dialog {
    private final Button positiveButton;
    private final Button negativeButton;
    private final TextView userAgreementView;
    private final TextView privacyPolicyView;

    public DialogMaterial(Context context, String title, String content) {
        super(context, R.style.MyProgressDialogDimEnabled);
        setContentView(R.layout.dialog_material);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        // These lookups must follow setContentView, since before it the dialog has no views to
        // find.
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        userAgreementView = findViewById(R.id.user_agreement);
        privacyPolicyView = findViewById(R.id.privacy_policy);
        negativeButton.setOnClickListener(v -> dismiss());
    }

    public void setNegativeText(String text) {
        // Changes the label only; a click still dismisses.
        negativeButton.setText(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // This sets the click handler only; the dialog stays open unless the listener dismisses
        // it.
        positiveButton.setOnClickListener(listener);
    }

    public void setOnUserAgreementClickListener(View.OnClickListener listener) {
        userAgreementView.setOnClickListener(listener);
    }

    public void setOnPrivacyPolicyClickListener(View.OnClickListener listener) {
        privacyPolicyView.setOnClickListener(listener);
    }
}
