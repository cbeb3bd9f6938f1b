// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// every load answers through the caller's failure callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner's place in a layout; a tap on it is the ad click. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (adListener != null) adListener.g();
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.noFill(error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }
}
