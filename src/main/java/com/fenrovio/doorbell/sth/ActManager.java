/*
 * Keeps a list of live activities, with the most recently resumed one last, fed by addActivity and
 * the lifecycle callbacks, and counts every activity start and stop. currentActivity reads the
 * tail of that list. finishActivity, finishAll and the two navigation helpers finish screens from
 * a copy of the list. The two counters only grow, so callers work out foreground state by
 * comparing them.
 */
package com.fenrovio.doorbell.sth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.activity.RegisterOrLogin;
import com.fenrovio.doorbell.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity stack: every activity is recorded through the lifecycle callbacks that the
 * application registers, and the started/stopped counts tell whether the app is in the foreground.
 */
public class ActManager implements Application.ActivityLifecycleCallbacks {

    private static final ActManager instance = new ActManager();
    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;
    private int stoppedCount;

    public static ActManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    /**
     * Null when the list is empty; otherwise the last resumed activity, because onActivityResumed
     * moves each resumed screen to the end.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Matches the exact class, so subclasses of cls stay open; iterating a copy keeps the loop
     * valid if the list changes meanwhile.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) activity.finish();
        }
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
        // Cleared at once rather than waiting for each onActivityDestroyed, so currentActivity
        // returns null straight away.
        activities.clear();
    }

    public int getStartedCount() {
        return startedCount;
    }

    public int getStoppedCount() {
        return stoppedCount;
    }

    /** Closes every screen and opens the login screen from the given one. */
    public void backToLogin(Activity from) {
        Intent intent = new Intent(from, RegisterOrLogin.class);
        intent.putExtra("login_or_register", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
        // The new screen is started before finishAll; its onActivityCreated runs later, so the
        // clear does not drop it from the list.
        finishAll();
    }

    /** Starts the app again from the splash screen, closing every screen. */
    public void restartToSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        finishAll();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
        // Checked again for each created activity, so the static flag reflects the latest check.
        DoorbellApplication.isGooglePlayServiceAvailable = DoorbellApplication.hasGooglePlayServices(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Never reset; for example, 3 starts and 2 stops leave one started screen.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing and then adding moves the resumed activity to the tail without duplicating it.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
