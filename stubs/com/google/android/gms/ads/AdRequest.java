// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// every load answers through the caller's failure callback.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    /** Answers on the main looper, after the caller's own code, as the SDK does. */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** There is no ad network here: every load ends in "no fill". */
    public static void noFill(Consumer<LoadAdError> onAdFailedToLoad) {
        post(() -> onAdFailedToLoad.accept(
                new LoadAdError(3, "No ad network here", "com.google.android.gms.ads")));
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
