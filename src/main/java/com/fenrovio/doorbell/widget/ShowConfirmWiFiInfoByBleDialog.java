/*
 * Shows a non-cancelable dialog for setting up a device's Wi-Fi over Bluetooth, and redraws its
 * step strip and messages as integer state codes arrive through updateState. Every view change is
 * posted to the activity's UI thread, so updateState and showDelaySeconds can be called from any
 * thread. A registered state locks the view so that only a later connected state can change it.
 * The go button dismisses the dialog and then calls the caller's ConfirmClick. The dialog is built
 * in the constructor but appears only when showDialog is called.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.LogUtil;

public class ShowConfirmWiFiInfoByBleDialog {
    private Activity activity;
    /**
     * Created once in the constructor and set to null by dismissDialog, after which showDialog
     * shows nothing and the instance cannot be shown again.
     */
    private Dialog dialog=null;
    private LinearLayout bleContainer;
    /**
     * Callback that the go button runs after it dismisses the dialog.
     */
    private ConfirmClick confirmClick;
    /**
     * Images 1, 3 and 5 get done, failed or unselected step images, and 2 and 4 get the line
     * images between them. The Two views are twins of 2 and 4 that replace them, holding an
     * animated GIF, while that part of the setup is in progress. connectImage holds the result
     * picture for the connected and registered states.
     */
    private ImageView wifiStateImg1,wifiStateImg2,wifiConfigImg2Two,wifiStateImg3,wifiStateImg4,wifiStateImg4Two,wifiStateImg5,connectImage;
    /**
     * Public so callers can set text or handle the button directly; updateState also switches
     * their visibility.
     */
    public TextView connectBleText;
    public TextView delayConnectText;
    public Button goButton;

    public ShowConfirmWiFiInfoByBleDialog(final Activity activity, ConfirmClick confirmClick) {
        this.activity = activity;
        this.confirmClick=confirmClick;
        // setCancelable(false) blocks cancelling by back press or outside touch, and the key
        // listener set below also consumes the back key.
        dialog = new Dialog(activity, R.style.MyProgressDialogDimEnabled);
        dialog.setCancelable(false);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_ble_info, null);
        dialog.setContentView(view);

        bleContainer=view.findViewById(R.id.linear_ble_container);
        wifiStateImg1=view.findViewById(R.id.wifi_config_img1);
        wifiStateImg2=view.findViewById(R.id.wifi_config_img2);
        wifiConfigImg2Two=view.findViewById(R.id.wifi_config_img2_2);
        wifiStateImg3=view.findViewById(R.id.wifi_config_img3);
        wifiStateImg4=view.findViewById(R.id.wifi_config_img4);
        wifiStateImg4Two=view.findViewById(R.id.wifi_config_img4_2);
        wifiStateImg5=view.findViewById(R.id.wifi_config_img5);
        connectImage=view.findViewById(R.id.wifi_connect_result_image);
        connectBleText=view.findViewById(R.id.connect_ble_txt);
        delayConnectText=view.findViewById(R.id.delay_connect_wifi_txt);
        goButton=view.findViewById(R.id.btn_go);
        goButton.setOnClickListener(this::onGoClicked);

        // Consuming back key events keeps the dialog open until the go button or dismissDialog
        // closes it.
        dialog.setOnKeyListener(ShowConfirmWiFiInfoByBleDialog::isBackKey);
    }

    /**
     * Implemented by the caller to continue once the user presses the go button.
     */
    public interface ConfirmClick{
        void onConfirm();
    }

    /**
     * Dismisses before calling onConfirm. The dialog field is kept, so a later showDialog call can
     * show the same dialog again.
     */
    private void onGoClicked(View view) {
        dialog.dismiss();
        confirmClick.onConfirm();
    }


    /**
     * The null check makes repeated calls harmless. Any exception thrown by dismiss is swallowed,
     * so callers never see it.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }catch (Exception e){}
    }
    /**
     * Does nothing once dismissDialog has cleared the field.
     */
    public void showDialog(){
        if (dialog!= null)
            dialog.show();
    }

    // state codes reported while configuring the device's Wi-Fi
    private   int stateConnected=0;
    private int stateWrongPassword=1;
    private int stateConnectFailed=2;
    private int stateWrongName=3;
    private int stateAuthError=4;
    private int stateTimeout=5;
    private int stateConfiguring=6;
    private int stateConfigured=7;
    private int stateIdle=8;
    /**
     * Registered (9) is the only code that sets locked, and connected (0) the only one that clears
     * it; see updateState.
     */
    private int stateRegistered=9;

    /**
     * Posts the text to the UI thread, so a countdown can be driven from a timer thread; for
     * example, 15 becomes the label "15s". Visibility is left alone: updateState shows this label
     * for the connected state and hides it for the registered and failure states.
     */
    public void showDelaySeconds(int seconds){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delayConnectText.setText(seconds+"s");
            }
        });
    }
    // once registered, only the connected state may change the view again
    boolean locked=false;

    /**
     * Maps a state code to one screen layout. Each branch posts a Runnable that sets the views it
     * handles outright, so the screen follows the latest accepted code rather than the sequence.
     * For example, updateState(1) shows the wrong-password message with the go button, and a later
     * updateState(6) hides the button and animates the first line again. Any code not listed, such
     * as 10 or -1, matches no branch and changes nothing.
     */
    public void updateState(int state){
        // Logs the raw code before the lock check, so codes that get ignored still show in the
        // log.
        LogUtil.d("JJJJJK",""+state);
        // While locked after state 9, every code except 0 returns here. For example, a late 5
        // (timeout) after registration is dropped and the success screen stays.
        if(locked){
            if(state!=stateConnected){
                return;
            }
        }
        // Connected clears the lock and swaps the step strip for the result area with an animated
        // image. The go button is hidden, so the user waits instead of confirming.
        if(state==stateConnected){
            locked=false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.GONE);
                    connectImage.setVisibility(View.VISIBLE);
                    connectBleText.setVisibility(View.VISIBLE);
                    delayConnectText.setVisibility(View.VISIBLE);
                    bleContainer.setVisibility(View.GONE);
                    // asGif makes Glide decode the resource as an animated GIF rather than a still
                    // image.
                    Glide.with(activity).asGif().load(R.mipmap.connect_wifi).into(connectImage);
                    connectBleText.setTextColor(activity.getResources().getColor(R.color.black));
                    delayConnectText.setTextColor(activity.getResources().getColor(R.color.blue));
                }
            });
        } else if (state==stateRegistered){
            // Registered sets the lock, shows the success text with a static image and brings back
            // the go button. The countdown label is hidden.
            locked=true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.VISIBLE);
                    bleContainer.setVisibility(View.GONE);
                    connectBleText.setVisibility(View.VISIBLE);
                    connectBleText.setTextColor(activity.getResources().getColor(R.color.blue));
                    delayConnectText.setVisibility(View.GONE);
                    connectBleText.setText(activity.getResources().getString(R.string.register_success));
                    Glide.with(activity).load(R.mipmap.add_wifi_connected).into(connectImage);
                }
            });

        }else  if(state==stateWrongPassword){
            // The five failure codes, 1 to 5, draw the same strip and differ only in the message.
            // The first step shows done, the first line blue, the second step failed, the second
            // line red and the last step unselected. The go button returns and the countdown label
            // is hidden.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.VISIBLE);
                    bleContainer.setVisibility(View.GONE);
                    wifiStateImg1.setImageResource(R.mipmap.wifi_state_yes1);
                    wifiStateImg2.setVisibility(View.VISIBLE);
                    wifiConfigImg2Two.setVisibility(View.GONE);
                    wifiStateImg2.setImageResource(R.mipmap.wifi_state_line_blue);
                    wifiStateImg3.setImageResource(R.mipmap.wifi_state_no2);
                    wifiStateImg4.setImageResource(R.mipmap.wifi_state_line_red);
                    wifiStateImg4.setVisibility(View.VISIBLE);
                    wifiStateImg4Two.setVisibility(View.GONE);
                    connectBleText.setVisibility(View.VISIBLE);
                    delayConnectText.setVisibility(View.GONE);
                    connectBleText.setText(activity.getResources().getString(R.string.incorrect_wifi_password));

                    wifiStateImg5.setImageResource(R.mipmap.wifi_state_unselected);
                }
            });

        }else if(state==stateConnectFailed){
            // Same failure strip as wrong password, with the connection-failed message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.VISIBLE);
                    bleContainer.setVisibility(View.GONE);
                    wifiStateImg1.setImageResource(R.mipmap.wifi_state_yes1);
                    wifiStateImg2.setVisibility(View.VISIBLE);
                    wifiConfigImg2Two.setVisibility(View.GONE);
                    wifiStateImg2.setImageResource(R.mipmap.wifi_state_line_blue);
                    wifiStateImg3.setImageResource(R.mipmap.wifi_state_no2);
                    wifiStateImg4.setImageResource(R.mipmap.wifi_state_line_red);
                    wifiStateImg4.setVisibility(View.VISIBLE);
                    wifiStateImg4Two.setVisibility(View.GONE);
                    wifiStateImg5.setImageResource(R.mipmap.wifi_state_unselected);
                    connectBleText.setVisibility(View.VISIBLE);
                    delayConnectText.setVisibility(View.GONE);
                    connectBleText.setText(activity.getResources().getString(R.string.wifi_connection_failed));
                }
            });

        }else  if(state==stateWrongName){
            // Same failure strip, with the incorrect Wi-Fi name message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.VISIBLE);
                    bleContainer.setVisibility(View.GONE);
                    wifiStateImg1.setImageResource(R.mipmap.wifi_state_yes1);
                    wifiStateImg2.setVisibility(View.VISIBLE);
                    wifiConfigImg2Two.setVisibility(View.GONE);
                    wifiStateImg2.setImageResource(R.mipmap.wifi_state_line_blue);
                    wifiStateImg3.setImageResource(R.mipmap.wifi_state_no2);
                    wifiStateImg4.setImageResource(R.mipmap.wifi_state_line_red);
                    wifiStateImg4.setVisibility(View.VISIBLE);
                    wifiStateImg4Two.setVisibility(View.GONE);
                    wifiStateImg5.setImageResource(R.mipmap.wifi_state_unselected);
                    connectBleText.setVisibility(View.VISIBLE);
                    delayConnectText.setVisibility(View.GONE);
                    connectBleText.setText(activity.getResources().getString(R.string.incorrect_wifi_name));
                }
            });

        }else if (state==stateAuthError){
            // Same failure strip, with the authentication error message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.VISIBLE);
                    bleContainer.setVisibility(View.GONE);
                    wifiStateImg1.setImageResource(R.mipmap.wifi_state_yes1);
                    wifiStateImg2.setVisibility(View.VISIBLE);
                    wifiConfigImg2Two.setVisibility(View.GONE);
                    wifiStateImg2.setImageResource(R.mipmap.wifi_state_line_blue);
                    wifiStateImg3.setImageResource(R.mipmap.wifi_state_no2);
                    wifiStateImg4.setImageResource(R.mipmap.wifi_state_line_red);
                    wifiStateImg4.setVisibility(View.VISIBLE);
                    wifiStateImg4Two.setVisibility(View.GONE);
                    wifiStateImg5.setImageResource(R.mipmap.wifi_state_unselected);
                    connectBleText.setVisibility(View.VISIBLE);
                    delayConnectText.setVisibility(View.GONE);
                    connectBleText.setText(activity.getResources().getString(R.string.authentication_error));
                }
            });

        }else if (state==stateTimeout){
            // Same failure strip, with the connection timeout message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.VISIBLE);
                    bleContainer.setVisibility(View.GONE);
                    wifiStateImg1.setImageResource(R.mipmap.wifi_state_yes1);
                    wifiStateImg2.setVisibility(View.VISIBLE);
                    wifiConfigImg2Two.setVisibility(View.GONE);
                    wifiStateImg2.setImageResource(R.mipmap.wifi_state_line_blue);
                    wifiStateImg3.setImageResource(R.mipmap.wifi_state_no2);
                    wifiStateImg4.setImageResource(R.mipmap.wifi_state_line_red);
                    wifiStateImg4.setVisibility(View.VISIBLE);
                    wifiStateImg4Two.setVisibility(View.GONE);
                    wifiStateImg5.setImageResource(R.mipmap.wifi_state_unselected);
                    connectBleText.setVisibility(View.VISIBLE);
                    delayConnectText.setVisibility(View.GONE);
                    connectBleText.setText(activity.getResources().getString(R.string.connection_timeout));
                }
            });

        }else if (state==stateConfiguring){
            // Configuring marks the first step with its in-progress image and swaps the first line
            // for its animated twin. Later steps are reset to their not-started images, and the go
            // button is hidden while the work runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.GONE);
                    bleContainer.setVisibility(View.VISIBLE);
                    wifiStateImg1.setImageResource(R.mipmap.wifi_state_yes2);
                    wifiStateImg2.setVisibility(View.GONE);
                    wifiConfigImg2Two.setVisibility(View.VISIBLE);
                    // The failure and configured branches switch back to wifiStateImg2 by
                    // visibility alone, so the GIF can stay loaded in the twin view.
                    Glide.with(activity).asGif().load(R.mipmap.wifi_config_line_blue).into(wifiConfigImg2Two);
                    wifiStateImg3.setImageResource(R.mipmap.wifi_state_unselected);
                    wifiStateImg4.setImageResource(R.mipmap.wifi_state_line_un);
                    wifiStateImg4.setVisibility(View.VISIBLE);
                    wifiStateImg4Two.setVisibility(View.GONE);
                    wifiStateImg5.setImageResource(R.mipmap.wifi_state_unselected);
                }
            });

        }else if (state==stateConfigured){
            // Configured moves one step on: the first line is static blue again, step 3 shows its
            // in-progress image and the animation moves to the second line's twin.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.GONE);
                    bleContainer.setVisibility(View.VISIBLE);
                    wifiStateImg1.setImageResource(R.mipmap.wifi_state_yes1);
                    wifiStateImg2.setVisibility(View.VISIBLE);
                    wifiConfigImg2Two.setVisibility(View.GONE);
                    wifiStateImg2.setImageResource(R.mipmap.wifi_state_line_blue);
                    wifiStateImg3.setImageResource(R.mipmap.wifi_state_yes2);
                    wifiStateImg4.setVisibility(View.GONE);
                    wifiStateImg4Two.setVisibility(View.VISIBLE);
                    Glide.with(activity).asGif().load(R.mipmap.wifi_config_line_blue).into(wifiStateImg4Two);
                    wifiStateImg5.setImageResource(R.mipmap.wifi_state_unselected);
                }
            });

        }else if(state==stateIdle){
            // Idle draws the same strip as the failure codes and shows the go button. It leaves
            // both text views as they are, so any earlier message or countdown label stays on
            // screen.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goButton.setVisibility(View.VISIBLE);
                    bleContainer.setVisibility(View.GONE);
                    wifiStateImg1.setImageResource(R.mipmap.wifi_state_yes1);
                    wifiStateImg2.setVisibility(View.VISIBLE);
                    wifiConfigImg2Two.setVisibility(View.GONE);
                    wifiStateImg2.setImageResource(R.mipmap.wifi_state_line_blue);
                    wifiStateImg3.setImageResource(R.mipmap.wifi_state_no2);
                    wifiStateImg4.setImageResource(R.mipmap.wifi_state_line_red);
                    wifiStateImg4.setVisibility(View.VISIBLE);
                    wifiStateImg4Two.setVisibility(View.GONE);
                    wifiStateImg5.setImageResource(R.mipmap.wifi_state_unselected);
                }
            });

        }
    }

    /**
     * Returning true consumes the back key for the dialog; every other key returns false and gets
     * default handling.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
