/*
 * Keeps an int flag under the key "IsSubHMK" in the default shared preferences, set from callbacks
 * of an e.b.a.a.a.i instance that the constructor creates. The constructor first runs the static b
 * check on the activity. It then builds the instance with the context, licenseKey,
 * developerPayload and a listener. When that listener's b callback runs, it calls
 * billingProcessor.a with a second listener. That listener's a callback writes 1 for each string
 * from f() that passes d, or 0 when none does, and then calls g(). The other callbacks only log.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class BillingManager {

    private e.b.a.a.a.i billingProcessor;

    private static final String developerPayload = null;
    String licenseKey = "YOUR_PLAY_LICENSE_KEY";
    private SharedPreferences.Editor editor;
    private Context context;
    private SharedPreferences preferences;

    public BillingManager(Activity activity, Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        // A false result only logs a message; the instance below is still created.
        if (!e.b.a.a.a.i.b(activity)) {
            logMessage("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        billingProcessor = new e.b.a.a.a.i(this.context, licenseKey, developerPayload, new e.b.a.a.a.i.o() {
            @Override
            public void a() {
                logMessage("onPurchaseHistoryRestored");
                // This path only writes 1 for matching strings and never writes 0, so an earlier 1
                // stays when nothing matches.
                for (String sku : billingProcessor.f()) {
                    Log.d("HMKanunu", "Owned Subscription: " + sku);
                    if (billingProcessor.d(sku)) {
                        saveSubscriptionFlag(1);
                        logMessage(String.format("%s is%s subscribed", sku, " YES"));
                    }
                }
            }

            @Override
            public void a(int i, Throwable throwable) {
                logMessage("onBillingError: " + Integer.toString(i));
            }

            @Override
            public void a(String s, e.b.a.a.a.k k) {
                logMessage("onProductPurchased: " + s);
            }

            @Override
            public void b() {
                logMessage("onBillingInitialized");

                billingProcessor.a(new e.b.a.a.a.i.p() {
                    @Override
                    public void a() {
                        // isSubscribed records whether any string passed d. For example, if f()
                        // gives two strings and only the second passes, 1 is written once and the
                        // 0 write is skipped.
                        boolean isSubscribed = false;
                        for (String sku : billingProcessor.f()) {
                            if (billingProcessor.d(sku)) {
                                Log.d("HMKanunu", "Owned Subscription: " + sku);
                                if (billingProcessor.d(sku)) {
                                    saveSubscriptionFlag(1);
                                    logMessage(String.format("%s is%s subscribed", sku, " YES"));
                                    isSubscribed = true;
                                }
                            }
                        }
                        if (!isSubscribed) {
                            saveSubscriptionFlag( 0);
                        }
                        // g() runs only after the flag has been written.
                        if (billingProcessor != null) {
                            billingProcessor.g();
                        }
                    }

                    @Override
                    public void b() {
                        logMessage("Subscriptions update eroor.");
                    }
                });
            }
        });
    }

    /**
     * commit writes synchronously before returning; the editor field is replaced on every call.
     */
    void saveSubscriptionFlag(int flag) {
        editor = preferences.edit();
        editor.putInt("IsSubHMK", flag);
        editor.commit();
    }

    private void logMessage(String message) {
    }
}
