/*
 * Gates interstitial ads and a subscription prompt on values kept in the default
 * SharedPreferences, and also stores a theme id, the app's version code and a daily date stamp
 * there. checkAndShowAd skips ads for subscribers. Otherwise loadInterstitial loads an ad on every
 * second call and shows it from the load callback, and a failed load opens a dialog that offers
 * the subscription screen instead. isSubscribed treats the user as subscribed either through the
 * IsSubHMK flag or through a TikDatehmk stamp that matches today's date, which saveTikDate writes.
 * The context is used for preferences, resources, ad loading and dialogs, and the activity for
 * showing the ad and starting activities.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Date;

public class AdManager {

    /**
     * Set when a load succeeds and cleared by a failed load or by the full-screen callback;
     * showInterstitial does nothing while it is null.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    private Context context;
    private Activity activity;
    /**
     * Static, so the every-second-call count is shared by all AdManager instances for the life of
     * the process.
     */
    public static int adCounter = 0;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public AdManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public void checkAndShowAd() {
        // Subscribers return before loadInterstitial, so they never advance adCounter.
        if (isSubscribed()) return;
        loadInterstitial();
    }


    /**
     * The id is stored as a string, which getTheme parses back; commit writes synchronously before
     * returning.
     */
    public void saveTheme( int id) {
        editor = prefs.edit();
        editor.putString("NevraTheme", String.valueOf(id));
        editor.commit();

    }

    public com.google.android.gms.ads.interstitial.InterstitialAd loadInterstitial(){

        // Only every second call actually loads an ad.
        adCounter++;
        // Example: starting from 0, the first call makes it 1 and returns null; the second makes
        // it 2, resets it to 0 and goes on to load.
        if (adCounter < 2) return null;
        adCounter = 0;


        com.google.android.gms.ads.MobileAds.initialize(context, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

            }
        });
        com.google.android.gms.ads.MobileAds.a(true);

        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        // The ad unit id comes from the InterstitialID string resource. Loading is asynchronous,
        // so the ad is shown from onAdLoaded rather than by the caller.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, context.getResources().getString(R.string.InterstitialID),request,
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd) {
                        interstitialAd = mInterstitialAd;


                        interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void d() {
                                // Forget the ad once this callback fires.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            }

                            @Override
                            public void b() {
                            }
                        });


                        // The ad is shown as soon as it loads, on the activity given to the
                        // constructor.
                        showInterstitial();

                    }

                    @Override
                    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                        // No ad available: offer a subscription instead.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                            // On API 10 or lower, only a long toast with the same question is
                            // shown and no dialog is built.
                            Toast.makeText(context, "Abone olarak uygulamayı Reklamsız ve Tam Sürüm kullanmak ister misiniz ?", 
        Toast.LENGTH_LONG).show(); return;
                        }

                        // setCancelable(false) means the dialog closes only through Evet or Hayır.
                        // Evet starts AbonelikIslemleri with FLAG_ACTIVITY_CLEAR_TOP, which closes
                        // any activities above it if it is already in the task.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setMessage("Abone olarak uygulamayı Reklamsız ve Tam Sürüm kullanmak ister misiniz ?")
                                .setCancelable(false)
                                .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        Intent intent = new Intent(context, 
        AbonelikIslemleri.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setTitle("Abone Olun");
                        alert.setTitle(context.getResources().getString(R.string.app_name ));
                        alert.setIcon(R.drawable.nevramevzuatlogo);
                        alert.show();
                        interstitialAd = null;
                    }
                });


        // Returns the field as it stands when this method returns; the load callback may set it
        // later.
        return interstitialAd;
    }
    public boolean isOne(int b) {
        return b == 1;
    }

    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    /**
     * Uses Date's local-time getters: getMonth is zero-based and getYear counts from 1900, hence
     * the +1 and +1900. Day 5 of month index 2 gives "05.03." followed by the four-digit year.
     */
    public String getTodayDate() {

        final Date date = new Date(System.currentTimeMillis());

        String day = String.valueOf(date.getDate());
        String month = String.valueOf(date.getMonth() + 1);
        String year = String.valueOf(date.getYear() + 1900);
        if (day.length() < 2) day = "0" + day;
        if (month.length() < 2) month = "0" + month;
        String today_date = day + "." + month + "." + year;

        return today_date;
    }


    /**
     * A stamp containing today's string wins over the flag. The default "TikDatehmk" holds no
     * date, so a missing stamp falls back to IsSubHMK == 1.
     */
    public boolean isSubscribed() {
        String today_date = getTodayDate();
        boolean isSubscribed = prefs.getInt("IsSubHMK", 0) == 1;
        boolean tickedToday = prefs.getString("TikDatehmk", 
        "TikDatehmk").contains(today_date);
        if (tickedToday) return true;
        return isSubscribed;
    }


    /**
     * Unset gives 0; a non-numeric stored value makes parseInt throw NumberFormatException.
     */
    public int getTheme() {

        return Integer.parseInt(prefs.getString("NevraTheme", "0"));
    }


    /**
     * True when the stored guncellemehmk equals the installed versionCode. If the package lookup
     * fails, surum stays 0, so with nothing saved (default "0") the result is also true.
     */
    public boolean isUpdated() {
        int guncellemenum = Integer.parseInt(prefs.getString("guncellemehmk", "0"));
        int surum = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            surum = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (guncellemenum == surum) return true;
        return false;
    }

    /**
     * Stores the installed versionCode, or 0 if the lookup fails, for isUpdated to compare
     * against.
     */
    public void saveVersionCode() {
        int surum = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            surum = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        editor = prefs.edit();
        editor.putString("guncellemehmk", String.valueOf(surum));
        editor.commit();
    }

    /**
     * Stamping today's date makes isSubscribed return true for the rest of that calendar day.
     */
    public void saveTikDate() {
        String bugun = getTodayDate();
        editor = prefs.edit();
        editor.putString("TikDatehmk", bugun);
        editor.commit();
    }

}
