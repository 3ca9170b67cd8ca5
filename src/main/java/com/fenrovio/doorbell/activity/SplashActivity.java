/*
 * Shows the splash layout, starts logcat capture and creates the app's directories, then after
 * SPLASH_DELAY hands over to the login screen. The delayed step runs on a main-looper Handler that
 * onDestroy clears.
 */
package com.fenrovio.doorbell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.databinding.ActivitySplashBinding;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.DoorbellFileOperator;
import com.fenrovio.doorbell.utils.LogcatHelper;

/**
 * The launcher: shows the logo and slogan for a moment, then opens the login screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * In milliseconds, as postDelayed takes it, so 1.5 seconds.
     */
    private static final long SPLASH_DELAY = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        binding.slogan2Text.setText(R.string.app_name);
        // The app's logcat lines are kept from its start, for the me tab's log upload.
        LogcatHelper.getInstance(this).start();
        DoorbellFileOperator.createAppDirectories(this);
        // Posted rather than called directly, so the splash layout is shown first.
        handler.postDelayed(this::openLogin, SPLASH_DELAY);
    }

    private void openLogin() {
        Intent intent = new Intent(this, RegisterOrLogin.class);
        intent.putExtra("login_or_register", false);
        intent.putExtra("show_privacy_this_time", false);
        startActivity(intent);
        // Finished so that Back from the login screen doesn't return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending openLogin, so leaving during the delay doesn't start the login
        // screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
