/*
 * Gathers user consent through the User Messaging Platform and then loads a native ad, reporting
 * the outcome to a PresenterCallback. getInstance keeps one shared manager built from the first
 * context it receives. init stores the activity, ad unit ID and callback, then starts
 * requestConsentInfo; a successful update loads and shows the consent form if required. Both an
 * update failure and the form result end in onConsentResult. A null error with isGoOn set leads to
 * onConsentGranted, which reports onReady and then builds and runs an AdLoader through
 * loadNativeAd and loadAd.
 */
package com.fenrovio.doorbell.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.sth.LogUtil;

import java.util.Locale;

public class GoogleMobileAdsConsentManager  {
    private static GoogleMobileAdsConsentManager instance;


    private final ConsentInformation consentInformation;

    /**
     * Set by init and used by loadNativeAd as the AdLoader context, so init must run before any ad
     * load.
     */
    Activity activity=null;
    public String adUnitId;
    PresenterCallback callback;
    public String logTag=">>>*HMS";
    /**
     * Holds the loader built by the latest loadNativeAd; loadAd uses it and needs it to be
     * non-null.
     */
    AdLoader adLoader =null;

    private GoogleMobileAdsConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Created on the first call; later calls return the same manager and ignore their context.
     */
    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    /**
     * Interface definition for a callback to be invoked when consent gathering is complete.
     */
    public interface OnConsentGatheringCompleteListener {
        void onComplete(FormError error);
    }

    /**
     * Forwards the form result unchanged, null when the form step finished without error.
     */
    private static void notifyListenerFromForm(
            @NonNull OnConsentGatheringCompleteListener listener, FormError formError) {
        listener.onComplete(formError);
    }

    private static void loadConsentForm(
            @NonNull final Activity activity,
            @NonNull final OnConsentGatheringCompleteListener listener) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity, (FormError formError) -> notifyListenerFromForm(listener, formError));
    }

    /**
     * Runs only on consent-update failure, so the error it forwards is the update's failure.
     */
    private static void notifyListenerFromUpdate(
            @NonNull OnConsentGatheringCompleteListener listener, FormError formError) {
        listener.onComplete(formError);
    }


    /**
     * A form error is only logged, and the callback hears nothing. Without an error, isGoOn
     * chooses between starting the ad flow and sending a failure message to the callback.
     */
    private void onConsentResult(boolean isGoOn, PresenterCallback callback, FormError formError) {
        if (formError != null) {
            // Consent not obtained in current session.
            LogUtil.b("JJJJJJ",String.format("GDPR报错：%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        else
        {
            if(isGoOn){
                onConsentGranted(callback);
            }else {
                if(callback!=null){
                    callback.onFailed("初始化失败");
                }
            }

        }


    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Helper method to call the UMP SDK methods to request consent information and load/show a
     * consent form if necessary.
     */
    public void requestConsentInfo(
            @NonNull final Activity activity,
            @NonNull final OnConsentGatheringCompleteListener listener) {
        // For testing purposes, you can force a DebugGeography of EEA or NOT_EEA.
        ConsentDebugSettings debugSettings =
                new ConsentDebugSettings.Builder(activity)
                        .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        .build();

        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().build();

        // Success chains into the consent form step and failure goes straight to the listener, so
        // each request ends in a single listener call.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> loadConsentForm(activity, listener),
                (FormError formError) -> notifyListenerFromUpdate(listener, formError));
    }

    public void loadNativeAd(PresenterCallback callback) {
        // Uses the activity and ad unit ID stored by init, so this must follow init.
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd nativeAd) {
                if(callback!=null){
                    callback.onNativeAdLoaded(nativeAd);
                }
            }
        });
        // 设置广告选件
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        // Video assets in loaded native ads start muted through these options.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Builds the log line as "code: ...".
                String error = String.format(Locale.getDefault(), "code: %d", errorCode);
                // The same code string is logged under logTag and passed to callback.onFailed; the
                // callback is skipped when null.
                Log.e(logTag,error);
                if(callback!=null){
                    callback.onFailed(error);
                }
            }
        })

                .build();
        // Replaces any earlier loader before loading, so loadAd always runs the most recent one.
        this.adLoader=adLoader;
        loadAd();
    }

    public interface PresenterCallback{
        void onReady();
        void onFailed(String msg);
        void onNativeAdLoaded(@NonNull UnifiedNativeAd nativeAd);

    }

    /**
     * isGoOn decides, once consent handling finishes without error, whether ads load or the
     * callback gets onFailed.
     */
    public void init(Activity pActivity, String pAdUnitId, PresenterCallback pCallback, boolean isGoOn) {
        activity=pActivity;
        adUnitId=pAdUnitId;
        callback=pCallback;
        requestConsentInfo(pActivity,(formError)->onConsentResult(isGoOn,pCallback,formError));
    }
    /**
     * Sets the application-wide isAdLoading flag first, then reports onReady ahead of the load, so
     * the callback sees onReady followed later by onNativeAdLoaded or onFailed. With no callback
     * stored by init, the flag is still set but nothing loads.
     */
    public void onConsentGranted(PresenterCallback presenterCallback) {
        DoorbellApplication.isAdLoading=true;
        if (callback != null) {
            callback.onReady();
            loadNativeAd(callback);
        }
    }

    public void loadAd() {
        // Each call sends a new request through the current loader.
        this.adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }
}
