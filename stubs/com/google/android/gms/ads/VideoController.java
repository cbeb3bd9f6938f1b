// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network, so
// every load answers through the caller's failure callback.
package com.google.android.gms.ads;

public class VideoController {
    /** Whether the ad has video content; an ad that never loads has none. */
    public boolean a() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** The video ended. */
        public void a() {
        }
    }
}
