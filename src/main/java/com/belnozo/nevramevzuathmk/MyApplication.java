/*
 * Does process-wide setup. MultiDex is installed in attachBaseContext, before onCreate runs.
 * onCreate then starts the Mobile Ads SDK with an empty completion listener and creates an
 * AppOpenManager for this application without keeping a reference to it.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        new AppOpenManager(this);
    }
}
