package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Colours the status bar of a screen and opens this app's page in the store.
 */
public class StatusBarHelper {

    /**
     * Sets the status bar to the given colour resource.
     */
    public static void setStatusBarColor(Activity activity, int colorResId) {
        // getColor(int) throws Resources.NotFoundException when colorResId is not a colour
        // resource of this app.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
    }

    /**
     * Opens the app's store page in the store app, or in the browser when there is no store app.
     */
    public static void rateApp(Activity activity) {
        // Both links are built from the running package name, so each build opens the store page
        // of its own id.
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
