/*
 * Builds the account screen: it shows the stored login name with its first letter, the support
 * address, the cache size and the do-not-disturb state, and sends each tapped row to a dialog, a
 * system screen or another activity. Network calls go through RequestManager. Each callback hops
 * to the UI thread with runOnUiThread before it touches any view. The mute state lives in
 * DoorbellApplication.isPushEnabled, which the status, set and extend paths all write and the mute
 * row reads to choose the dialog mode. ButterKnife binds the views in onCreateView, and every
 * method that writes a bound view depends on that binding.
 */
package com.fenrovio.doorbell.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fenrovio.doorbell.BuildConfig;
import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.About;
import com.fenrovio.doorbell.activity.ModifyPassword;
import com.fenrovio.doorbell.activity.MyDevicesActivity;
import com.fenrovio.doorbell.activity.ScanQRCode;
import com.fenrovio.doorbell.activity.UserAccountLogoutActivity;
import com.fenrovio.doorbell.activity.UserSupportActivity;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.DoorbellFileOperator;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.OSSClientUtil;
import com.fenrovio.doorbell.sth.PermissionUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainMeFrag extends Fragment {

    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.user_name_logo)
    TextView userNameLogo;
    @BindView(R.id.dnd_content)
    TextView dndContent;
    @BindView(R.id.dnd_img)
    ImageView dndImg;
    @BindView(R.id.drawer_msg_cache_size)
    TextView mCacheSize;
    @BindView(R.id.drawer_msg_email_tv)
    TextView mEmail;
    @BindView(R.id.drawer_msg_email)
    RelativeLayout drawerEmailLayout;
    @BindView(R.id.drawer_up)
    RelativeLayout drawerUp;
    @BindView(R.id.drawer_scan_layout)
    RelativeLayout drawerScan;

    /**
     * Rebuilt on each showDndDialog call; every click listener in that dialog dismisses it through
     * this field, so it always holds the most recently shown dialog.
     */
    Dialog dndDialog;

    /**
     * Bound to the looper of the thread that constructs the fragment; here it only delays the
     * logout steps by 500 ms.
     */
    Handler handler = new Handler();

    /**
     * Written by postDndStatus from the server's mute_time_diff, where 0 means no mute period is
     * running.
     */
    int muteTimeDiff = 0;


    /**
     * Opens a chooser for a mailto SENDTO intent addressed to the app channel, with a fixed
     * subject and empty body; it returns without doing anything when hasEmailClient finds no
     * handler.
     */
    private void sendServiceEmail() {
        if (!hasEmailClient(getContext())) {
            return;
        }
        // The same value that updateUserInfo shows as the support address in mEmail.
        String addr = DoorbellApplication.appChannel;
        Uri uri = Uri.parse("mailto:");
        String[] email = {addr};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Ringo app service request"); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, "");

        Intent t = Intent.createChooser(intent, "Ringo");
        if (t != null) {
            startActivity(t);
        }
    }

    /**
     * Asks the package manager for activities that accept an ACTION_SEND intent of type
     * "plain/text"; one or more matches gives true.
     */
    public boolean hasEmailClient(Context context) {
        boolean hasClient = false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolves.size() != 0) {
            hasClient = true;
        }
        return hasClient;
    }

    /**
     * Takes the duration in minutes: the dialog passes 30, 120, 720 or 1440, and 0 ends the mute.
     * The callback carries the same duration into postMuteSetResult, so the expiry text can be
     * computed locally without a second request.
     */
    @SuppressLint("StringFormatInvalid")
    private void setDndDuration(final int duration) {
        RequestManager.Companion.getInstance().setDNDMode(getActivity(), duration,
                (resultCode, obj) -> postMuteSetResult(duration, resultCode, obj));
    }

    /**
     * Confirms before deleting; OK clears the three cache folders and writes "0 MB" straight away
     * rather than measuring again.
     */
    private void showClearCacheDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(R.string.left_cache);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCacheFiles();
                        mCacheSize.setText("0 MB");
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Asks for confirmation before the session is dropped and the app goes back to the splash
     * screen.
     */
    private void showLogoutDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(R.string.exit_hint);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Clears whatever listener AddCMDUtils holds, before any of the session
                        // state is reset.
                        AddCMDUtils.setListener(null);

                        dialog.dismiss();
                        //delay a period time.
                        ProgressDialog.showWithMessage(getActivity(), R.string.loading);
                        // After 500 ms with a progress dialog shown, this empties the stored
                        // session_id, sets MASTER to 0 and marks the app as in the foreground. It
                        // dismisses the progress dialog before restartToSplash, so the dialog is
                        // not left over the splash screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DoorbellApplication.isAppInForeground = true;
                                PreferencesUtils.putString2(getContext(), "session_id", "");
                                PreferencesUtils.putInt2(getContext(), "MASTER", 0);
                                ProgressDialog.dismissDialog();
                                ActManager.getInstance().restartToSplash(getContext());
                            }
                        }, 500);
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Deletes the same three folders under the cache path that refreshCacheSize adds up.
     */
    private void clearCacheFiles() {
        CommentUtils.deleteFiles(CommentUtils.getCachePath(getContext()) + DoorBellConfig.msgCoverDir, false);
        CommentUtils.deleteFiles(CommentUtils.getCachePath(getContext()) + DoorBellConfig.msgIdrDir, false);
        CommentUtils.deleteFiles(CommentUtils.getCachePath(getContext()) + DoorBellConfig.videoCacheDir, false);
    }

    /**
     * Measures the folders on a new thread, because summing folder sizes walks the files, and
     * posts only the formatted number back to the UI thread.
     */
    private void refreshCacheSize() {
        new Thread() {
            @Override
            public void run() {
                long msgCoverSize = CommentUtils.getFolderSize(new File(CommentUtils.getCachePath(getContext()) + DoorBellConfig.msgCoverDir));
                long msgIdrSize = CommentUtils.getFolderSize(new File(CommentUtils.getCachePath(getContext()) + DoorBellConfig.msgIdrDir));
                long videoCacheSize = 0;
                File file = new File(CommentUtils.getCachePath(getContext()) + DoorBellConfig.videoCacheDir);
                // Creates the video cache folder if it is missing before measuring it; the other
                // two folders are measured as they are.
                file.mkdirs();
                videoCacheSize = CommentUtils.getFolderSize(file);
                // Converts bytes to megabytes. For example, 1,572,864 bytes is exactly 1.5, while
                // 1,000,000 bytes is 0.9537, which rounds UP at two places to 0.96. Any non-zero
                // total therefore shows at least 0.01.
                final double cached = (msgCoverSize + msgIdrSize + videoCacheSize) * 1.0 / 1024 / 1024;

                BigDecimal tempValue = new BigDecimal(cached)
                        .setScale(2, RoundingMode.UP);
                final double cacheSizeMb = tempValue.doubleValue();

                // getActivity returns null once the fragment is detached, which can happen while
                // the thread is still counting; in that case the result is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An exact zero is written as "0 MB", because concatenating the double
                        // would give "0.0 MB".
                        if (cacheSizeMb == 0) {
                            mCacheSize.setText("0 MB");
                        } else {
                            mCacheSize.setText(cacheSizeMb + " MB");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sends the scanned code string as it was received; postProductList handles the reply.
     */
    private void requestProductList(String codestr) {
        RequestManager.Companion.getInstance().queryProductByCode(getActivity(), codestr,
                (resultCode, obj) -> postProductList(resultCode, obj));//回到主线程
    }

    /**
     * Fetches the remaining mute time from the server. handleDndSetResult calls it after a
     * successful change so the shown expiry comes from the server.
     */
    @SuppressLint("StringFormatInvalid")
    private void requestDndStatus() {
        RequestManager.Companion.getInstance().getMuteStatus(getActivity(),
                (resultCode, obj) -> postDndStatus(resultCode, obj));//回到主线程
    }

    /**
     * Extends the current mute by inc; the dialog always passes 15. The result goes to
     * handleDndSetResult, which asks for the status again rather than working out the new end time
     * itself.
     */
    private void requestDndSetting(final int inc) {
        RequestManager.Companion.getInstance().incrementMuteTime(getActivity(), inc,
                (resultCode, obj) -> postDndSetResult(inc, resultCode, obj));//回到主线程
    }


    /**
     * Called once from onCreateView, after the views are bound.
     */
    private void updateUserInfo() {

        String name = PreferencesUtils.getString(getContext(), "login_username", "");
        if (!TextUtils.isEmpty(name)) {
            userNameTv.setText(name);
            // The first character serves as the avatar letter; the isEmpty check above keeps
            // substring(0, 1) from throwing on an empty name.
            String logo = name.substring(0, 1);
            userNameLogo.setText(logo);
        }

        // When a channel address exists, the row shows it underlined and a tap opens
        // sendServiceEmail.
        if (!TextUtils.isEmpty(DoorbellApplication.appChannel)) {
            //underline
            mEmail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mEmail.setText(DoorbellApplication.appChannel);
            drawerEmailLayout.setVisibility(View.VISIBLE);
            drawerEmailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendServiceEmail();
                }
            });
        } else drawerEmailLayout.setVisibility(View.GONE);
        drawerEmailLayout.setVisibility(View.GONE);

        if (BuildConfig.DEBUG) {
            drawerUp.setVisibility(View.GONE);
        } else {
            drawerUp.setVisibility(View.GONE);
        }
    }


    /**
     * Acts only when errorCode is 0; any other code leaves the views and the flag as they were. A
     * mute_time_diff of 0 clears the text, shows the icon and sets isPushEnabled false. Any other
     * value sets it true, hides the icon and shows the formatted remaining time. A parse failure
     * sets the flag false.
     */
    private void postDndStatus(int errorCode, final Object obj) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 0) {
                    try {
                        JSONObject info = (JSONObject) obj;
                        LogUtil.debug("sssss", "mute:" + obj);
                        JSONObject content = info.getJSONObject("content");
                        // A content object without mute_time_diff changes nothing.
                        if (content != null && content.has("mute_time_diff")) {
                            muteTimeDiff = content.getInt("mute_time_diff");
                            if (muteTimeDiff == 0) {
                                DoorbellApplication.isPushEnabled = false;
                                dndContent.setText("");
                                dndImg.setVisibility(View.VISIBLE);
                            } else {
                                DoorbellApplication.isPushEnabled = true;
                                dndContent.setText(String.format(getResources().getString(R.string.expire_date),
                                        CommentUtils.formatTimeWithDay(getActivity(), muteTimeDiff)));
                                dndImg.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        DoorbellApplication.isPushEnabled = false;
                    }
                }
            }
        });
    }


    /**
     * enable is the current isPushEnabled. With no mute running, the dialog offers the four fixed
     * durations and hides the extend row. With a mute running, it hides the durations and offers
     * only the 15-unit extension. The close and cancel rows appear in both modes.
     */
    public void showDndDialog(Activity context, boolean enable) {
        dndDialog = new Dialog(context, R.style.MyProgressDialogDimEnabled);
        dndDialog.setCancelable(false);
        View view = context.getLayoutInflater().inflate(R.layout.dialog_ring_action, null);
        dndDialog.setContentView(view);

        if (!enable) {
            view.findViewById(R.id.dnd30m_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Durations are in minutes, so the options below are 120, 720 and 1440.
                    setDndDuration(30);
                    dndDialog.dismiss();
                }
            });
            view.findViewById(R.id.dnd2h_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setDndDuration(2 * 60);
                    dndDialog.dismiss();
                }
            });
            view.findViewById(R.id.dnd12h_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setDndDuration(12 * 60);
                    dndDialog.dismiss();
                }
            });
            view.findViewById(R.id.dnd24h_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setDndDuration(24 * 60);
                    dndDialog.dismiss();
                }
            });
            view.findViewById(R.id.increment_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.dnd30m_layout).setVisibility(View.GONE);
            view.findViewById(R.id.dnd2h_layout).setVisibility(View.GONE);
            view.findViewById(R.id.dnd12h_layout).setVisibility(View.GONE);
            view.findViewById(R.id.dnd24h_layout).setVisibility(View.GONE);
            view.findViewById(R.id.increment_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Extends through incrementMuteTime instead of setting a new absolute
                    // duration.
                    requestDndSetting(15);
                    dndDialog.dismiss();
                }
            });
        }
        view.findViewById(R.id.dnd_close_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A duration of 0 sends the off request; handleMuteSetResult then clears the text
                // and shows the icon.
                setDndDuration(0);
                dndDialog.dismiss();
            }
        });
        view.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dndDialog.dismiss();
            }
        });

        // Stretches the window to the full screen width from DensityUtils and anchors it to the
        // bottom, so it opens as a bottom sheet.
        Window dialogWindow = dndDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int[] size = DensityUtils.getScreenSize(getActivity());
        lp.width = size[0];
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        // Tapping outside closes the dialog without sending anything, just as the cancel row does.
        dndDialog.setCanceledOnTouchOutside(true);
        dndDialog.show();
    }

    /**
     * Walks the content array and logs each known field that is present; nothing is stored or
     * shown. Any errorCode other than 0 is ignored.
     */
    private static void parseProductList(int errorCode, final Object obj) {
        if (errorCode == 0) {
            try {
                JSONArray data = ((JSONObject) obj).getJSONArray("content");
                if (data != null && data.length() > 0) {
                    for (int index = 0; index < data.length(); index++) {
                        JSONObject info = data.getJSONObject(index);
                        if (info != null) {
                            if (info.has("product_name"))
                                LogUtil.debug("JJJ", "" + info.getString("product_name"));
                            if (info.has("packno"))
                                LogUtil.debug("JJJ", "" + info.getString("packno"));
                            if (info.has("have_bind_qty"))
                                LogUtil.debug("JJJ", "" + info.getInt("have_bind_qty"));
                            if (info.has("send_qty"))
                                LogUtil.debug("JJJ", "" + info.getInt("send_qty"));
                            if (info.has("shop_name"))
                                LogUtil.debug("JJJ", "" + info.getString("shop_name"));
                            if (info.has("state"))
                                LogUtil.debug("JJJ", "" + info.getInt("state"));
                        }
                    }
                }
            } catch (Exception e) {
                DoorbellApplication.isPushEnabled = false;
            }
        }
    }

    /**
     * Moves the reply onto the UI thread before parsing it.
     */
    private void postProductList(final int errorCode, final Object obj) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                parseProductList(errorCode, obj);
            }
        });
    }

    /**
     * Dismisses the progress dialog first in every case. On success with a positive duration, it
     * requests the status again so the expiry text shows the server's new total. A duration of 0
     * resets the views locally.
     */
    private void handleDndSetResult(int duration, int errorCode) {
        ProgressDialog.dismissDialog();
        if (errorCode == 0) {
            EUtils.showToastRes(getActivity(), R.string.device_set_success, Toast.LENGTH_LONG);
            if (duration > 0) {
                DoorbellApplication.isPushEnabled = true;
                requestDndStatus();
            } else {
                dndContent.setText("");
                dndImg.setVisibility(View.VISIBLE);
                DoorbellApplication.isPushEnabled = false;
            }
        } else {
            EUtils.showToastRes(getActivity(), R.string.device_set_failed, Toast.LENGTH_LONG);
        }
    }

    private void postDndSetResult(final int duration, final int errorCode, final Object obj) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //MainSubThread===>UI
                handleDndSetResult(duration, errorCode);
            }
        });
    }

    /**
     * Same outcome rules as handleDndSetResult, but the expiry is computed from the chosen
     * duration instead of being fetched.
     */
    private void handleMuteSetResult(int duration, int errorCode) {
        ProgressDialog.dismissDialog();
        if (errorCode == 0) {
            EUtils.showToastRes(getActivity(), R.string.device_set_success, Toast.LENGTH_LONG);
            if (duration > 0) {
                DoorbellApplication.isPushEnabled = true;
                // The minutes are multiplied by 60 before formatting; for example, the 30 option
                // passes 1800 to formatTimeWithDay.
                dndContent.setText(String.format(getString(R.string.expire_date), CommentUtils.formatTimeWithDay(getActivity(), duration * 60)));
                dndImg.setVisibility(View.GONE);
            } else {
                dndContent.setText("");
                dndImg.setVisibility(View.VISIBLE);
                DoorbellApplication.isPushEnabled = false;
            }
        } else {
            EUtils.showToastRes(getActivity(), R.string.device_set_failed, Toast.LENGTH_LONG);
        }
    }

    private void postMuteSetResult(final int duration, final int errorCode, final Object obj) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //MainSubThread===>UI
                handleMuteSetResult(duration, errorCode);
            }
        });
    }


    /**
     * Inflates with a null root, then binds before updateUserInfo, because that method writes to
     * bound views.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_main_me, null);
        ButterKnife.bind(this, view);

        updateUserInfo();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measures the cache again on every resume, so the figure follows anything written while
        // another screen was open.
        refreshCacheSize();
    }

    @OnClick(R.id.drawer_msg_cache_layout)
    void clearCache() {
        showClearCacheDialog();
    }

    @OnClick(R.id.drawer_switch_user)
    void logout() {
        showLogoutDialog();
    }

    /**
     * Passes the stored username to the password screen only when one is saved.
     */
    @OnClick(R.id.drawer_modify_password_layout)
    void modifyPasswordClick() {
        Intent intent = new Intent(getActivity(), ModifyPassword.class);
        String name = PreferencesUtils.getString(getActivity(), "login_username", "");
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("username", name);
        }
        startActivity(intent);
    }

    @OnClick(R.id.drawer_about_layout)
    void about() {
        startActivity(new Intent(getActivity(), About.class));
    }

    @OnClick(R.id.drawer_msg_model_layout)
    void myDevice() {
        startActivity(new Intent(getActivity(), MyDevicesActivity.class));
    }

    @OnClick(R.id.drawer_my_support)
    void mySupport() {
        Intent intent = new Intent(getContext(), UserSupportActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Stops logcat capture, then uploads the fixed log file through OSSClientUtil using a content
     * Uri built for that file. It dismisses the progress dialog and calls
     * DoorbellApplication.resetState once uploadLogToOSS returns.
     */
    @OnClick(R.id.drawer_log_layout)
    void uploadFile() {
        DoorbellApplication.stopLogcat();
        ProgressDialog.showWithMessage(getActivity(), R.string.loading);
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                String filePath = getActivity().getFilesDir().getPath() + DoorBellConfig.logCacheDir;
                // The log directory path from DoorBellConfig is joined directly to the fixed name
                // "log-xxx.log".
                String filename = filePath + "log-xxx.log";
                File logFile = new File(filename);
                Uri serverFileName = DoorbellFileOperator.getUriForFile(getActivity(), logFile);
                OSSClientUtil ossUtil = new OSSClientUtil(getActivity(), serverFileName);
                ossUtil.uploadLogToOSS(filename);
                ProgressDialog.dismissDialog();
                DoorbellApplication.resetState();
            }
        });
    }

    @OnClick(R.id.drawer_user_logout)
    void userLogOutClick() {
        startActivity(new Intent(getActivity(), UserAccountLogoutActivity.class));
    }

    /**
     * The current flag chooses between the pick-a-duration and the extend layouts of the dialog.
     */
    @OnClick(R.id.drawer_mute_layout)
    void setNotifyMute() {
        showDndDialog(getActivity(), DoorbellApplication.isPushEnabled);
    }

    @OnClick(R.id.drawer_power_layout)
    void setBattery() {
        requestIgnoreBatteryOptimization();
    }

    /**
     * Acts only on API 23 and above; older versions do nothing. If the app is already exempt, it
     * shows a success toast. Otherwise it opens the system request screen for this package through
     * a "package:" URI.
     */
    private void requestIgnoreBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String name = getActivity().getPackageName();
            Intent intent = new Intent();
            //Checks whether battery optimization is being ignored for the given app.
            boolean can = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(name);
            LogUtil.debug("aaaa", "aaa:" + can);
            if (!can) {
                //need user operation
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + name));
                startActivity(intent);
            } else {
                EUtils.showToastRes(getContext(), R.string.device_set_success, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * When camera permission is denied, this shows a hint and requests it, and the user has to tap
     * again after granting. Otherwise it starts ScanQRCode with the zxing request code, so
     * onActivityResult can recognise the reply.
     */
    @OnClick(R.id.drawer_scan_layout)
    void scanPage() {
        if (PermissionUtil.Companion.isPermissionDenied(getActivity(), android.Manifest.permission.CAMERA)) {
            EUtils.showToastRes(getActivity(), R.string.scan_authority, Toast.LENGTH_LONG);
            PermissionUtil.Companion.requestPermission(getActivity(), android.Manifest.permission.CAMERA);
        } else {
            Intent intent = new Intent(getActivity(), ScanQRCode.class);
            intent.putExtra("isMePage", true);
            startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
        }
    }

    /**
     * Handles only the zxing request code. A null data intent does nothing, and empty or
     * unparseable contents show an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            String qrString = "";
            if (data != null) {
                try {
                    IntentResult scanIntentResult = IntentIntegrator.parseActivityResult(
                            requestCode, resultCode, data);
                    if (scanIntentResult != null) {
                        qrString = scanIntentResult.getContents();
                    }
                } catch (Exception e) {
                    qrString = "";
                }
                if (TextUtils.isEmpty(qrString)) {
                    EUtils.showToastRes(getActivity(), R.string.error, Toast.LENGTH_LONG);
                } else {
                    String codeString = qrString;
                    try {
                        // The content is Base64 text that should decode to three
                        // underscore-separated parts: device id, product code and signature. For
                        // example, "A_B_S" yields three parts and is checked. "A_B" yields two and
                        // is dropped without a message, as is any id that itself contains an
                        // underscore.
                        byte[] incomingData = Base64.decode(qrString, Base64.DEFAULT);
                        String normalContent = new String(incomingData);
                        String[] codeList = normalContent.split("_");
                        if (codeList != null && codeList.length == 3) {
                            String deviceId = codeList[0];
                            String productCode = codeList[1];
                            String signData = codeList[2];

                            // The device id and product code are rejoined with a fixed suffix, and
                            // the MD5 of that string is compared with the third part.
                            String regmsg = deviceId + "_" + productCode + "_vZocDMCd7GEQrzTu";

                            String headerNonce = CommentUtils.md5(regmsg);
                            if (headerNonce != null) {
                                // The comparison is case-sensitive, so the signature must match
                                // the case of CommentUtils.md5's output. A mismatch or a decode
                                // exception ends the method without feedback.
                                if (headerNonce.equals(signData)) {
                                    //signature matches
                                    codeString = qrString;
                                    // The query uses the original Base64 string, not the decoded
                                    // parts.
                                    requestProductList(codeString);
                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
