// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// every load answers through the caller's failure callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** The ad was clicked. */
    public void g() {
    }
}
