// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// every load answers through the caller's failure callback.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // This passes a null status; the SDK passes a status object.
        AdRequest.post(() -> listener.onInitializationComplete(null));
    }

    /** Mutes the app's ad sound; there is no sound to mute. */
    public static void a(boolean muted) {
    }
}
