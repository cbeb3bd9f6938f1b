// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// every load answers through the caller's failure callback.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void b() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** The ad was shown. */
    public void d() {
    }
}
