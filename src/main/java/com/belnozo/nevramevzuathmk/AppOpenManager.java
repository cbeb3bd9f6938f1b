package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads and shows app open ads.
 */
public class AppOpenManager
        implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Static, so every instance shares one showing flag. The full-screen callback in
     * showAdIfAvailable sets it to true and clears it back to false.
     */
    private static boolean isShowingAd = false;
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;

    private Activity currentActivity;
    private long loadTime = 0;

    /**
     * Constructor.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        // Activity callbacks keep currentActivity up to date. The process lifecycle registration
        // is what drives onStart when the app comes to the foreground.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Age of the loaded ad in epoch milliseconds. loadTime stays 0 until the first successful
        // load; isAdAvailable also checks for a null ad, so that 0 never makes an ad count as
        // available.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Strict less-than. With 4 hours the limit is 14,400,000 ms: an ad loaded 3h59m ago
        // passes, and one loaded exactly 4h ago does not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (this.isAdAvailable()) {
            // Keeps an unexpired ad instead of replacing it with a new load.
            return;
        }

        // A fresh callback is built on every fetch. A successful load stores the ad and its load
        // time. A failed load changes nothing, so the next fetch tries again.
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                AppOpenManager.this.appOpenAd = appOpenAd;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }
        };
        // currentActivity must be non-null here. It is set on start/resume and set to null when that
        // activity is destroyed, so fetchAd relies on an activity being live.
        AdManager adm = new AdManager(this.currentActivity.getApplicationContext(),this.currentActivity);
        // Only non-subscribers load an ad. For subscribers this method builds the callback and
        // stops there.
        if(!adm.isSubscribed())
        {
            AdRequest request = this.createAdRequest();
            AppOpenAd.load(
                    this.myApplication, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        }
    }

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An ad counts as available only if it is loaded and under 4 hours old. After that, a new
        // fetch replaces it.
        return this.appOpenAd != null && this.wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!AppOpenManager.isShowingAd && this.isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            // The callback is attached before show() so that events from this showing reach it.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void b() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            // Clear the ad reference before calling fetchAd. fetchAd returns early
                            // while isAdAvailable() is true, so if the old ad were still set, no
                            // new load would start.
                            AppOpenManager.isShowingAd = false;

                            AppOpenManager.this.fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // An ad that failed to show is dropped, so the next fetch loads a new one.
                            AppOpenManager.this.appOpenAd = null;
                        }

                        @Override
                        public void d() {
                            AppOpenManager.isShowingAd = true;
                        }
                    };
            this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows over whichever activity was most recently started or resumed.
            this.appOpenAd.show(this.currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // When nothing can be shown, start a load so a later foreground event has an ad ready.
            this.fetchAd();
        }
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Subscribers never see the ad. Their fetchAd call also skips loading, because fetchAd
        // checks the same subscription.
        AdManager adm = new AdManager(this.currentActivity.getApplicationContext(),this.currentActivity);
        if(!adm.isSubscribed()){
            this.showAdIfAvailable();
        }else{
            this.fetchAd();
        }Log.d(LOG_TAG, "onStart");
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Keeps the reference that fetchAd and showAdIfAvailable use pointed at the visible
        // activity.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity itself is destroyed.
        if (this.currentActivity == activity)
            this.currentActivity = null;
    }
}
