/*
 * Runs the subscription screen: onCreate builds the layout, the toolbar, two help links and a
 * billing object whose callbacks drive the rest. When that object's b() callback fires, the
 * monthly and yearly labels are filled from two lookups, and the same callback object's a() walks
 * the ids from f(), passing each one that d accepts to showSubscriptionState. That method swaps
 * the offer panels for the member panel and, for a non-empty id, stores 1 under "IsSubHMK". The
 * restore button goes through MultiResponse, which stores 0 when nothing matches. prefs must be
 * set in onCreate before any of these callbacks store the flag.
 */
package com.belnozo.nevramevzuathmk;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import e.b.a.a.a.i;
import e.b.a.a.a.i.p;
import e.b.a.a.a.i.q;
import e.b.a.a.a.k;
import e.b.a.a.a.n;

public class AbonelikIslemleri extends AppCompatActivity {
    /**
     * Passed together with developerPayload to the billing object built in onCreate.
     */
    String publicKey = "YOUR_PLAY_LICENSE_KEY";

    private i billingProcessor;
    private static final String developerPayload = null;
    /**
     * Set to true only inside the b() callback given to the billing object.
     */
    private boolean billingReady;

    /**
     * Assigned in onCreate from the default shared preferences; setSubscriptionFlag dereferences
     * it, so any call before that assignment throws NullPointerException.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    void logMessage(String msg) {
    }

    /**
     * Stores Status under "IsSubHMK" with commit(), which writes synchronously before returning;
     * callers here pass 1 whenever a non-empty id is shown and 0 only when a restore finds no
     * match.
     */
    public void setSubscriptionFlag(int Status)
    {
        prefsEditor = prefs.edit();
        prefsEditor.putInt("IsSubHMK", Status);
        prefsEditor.commit();
    }

    /**
     * Starts two independent lookups, monthly id first and then yearly, each with its own q
     * callback. The List overload writes the first element's t field into the matching label, as
     * "1 Ay (t)" or "1 Yıl (t)". A null or empty list leaves the label unchanged. The views are
     * final locals so the callbacks can capture them.
     */
    private void loadPrices(){
        final TextView yearlyPriceView = (TextView) findViewById(R.id.lblFiyat);;
        final TextView monthlyPriceView = (TextView) findViewById(R.id.lblFiyatAylik);
        billingProcessor.a("nm_hmk_aylik_abonelik", new q() {

            @Override
            public void a(final String product) {
                logMessage(product);
            }

            @Override
            public void a(final List<n> products) {
                if (products != null && !products.isEmpty()){
                    logMessage(products.get(0).toString());
                    monthlyPriceView.setText("1 Ay  ("+products.get(0).t+")");

                }
            }
        });

        billingProcessor.a("nm_hmk_abonelik", new q() {

            @Override
            public void a(final String product) {
                logMessage(product);
            }

            @Override
            public void a(final List<n> products) {
                if (products != null && !products.isEmpty()){
                    logMessage(products.get(0).toString());
                    yearlyPriceView.setText("1 Yıl  ("+products.get(0).t+")");

                }
            }
        });
    }

    /**
     * The title and up flag are set on the bar installed by setSupportActionBar just above, so
     * that call has to come first; the chevron's click is routed to onBackPressed so it closes the
     * screen.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Abonelik İşlemleri");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.setStatusBarColor(AbonelikIslemleri.this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Hands a fresh MultiResponse to the billing object; that object's a() or b() then updates the
     * flag and panels or shows the error dialog.
     */
    public void onButRestoreClicked(View view) {
        billingProcessor.a(new AbonelikIslemleri.MultiResponse());
    }

    /**
     * An empty id shows both offer panels and the reminder panel and hides the member panel,
     * leaving the stored flag as it is. Any other id stores flag 1, reverses those four panels and
     * fetches k for the id with b(). The duration text stays yearly unless ts.i.h contains
     * "_aylik_": "nm_hmk_aylik_abonelik" contains it, while "nm_hmk_abonelik" does not.
     */
    private void showSubscriptionState(String productid){
        LinearLayout lyHatirlatmaya = (LinearLayout) findViewById(R.id.ly_Hatirla);
        LinearLayout lyAboneOl = (LinearLayout) findViewById(R.id.lyAboneOl);
        LinearLayout lyAboneOlAylik = (LinearLayout) findViewById(R.id.lyAboneOlAylik);
        LinearLayout lyUyeyim = (LinearLayout) findViewById(R.id.ly_uyeyim);
        if (productid=="") {
            lyAboneOl.setVisibility(View.VISIBLE);
            lyAboneOlAylik.setVisibility(View.VISIBLE);
            lyHatirlatmaya.setVisibility(View.VISIBLE);
            lyUyeyim.setVisibility(View.GONE);
        } else {
            setSubscriptionFlag(1);
            lyAboneOl.setVisibility(View.GONE);
            lyAboneOlAylik.setVisibility(View.GONE);
            lyHatirlatmaya.setVisibility(View.GONE);
            lyUyeyim.setVisibility(View.VISIBLE);
            k ts = this.billingProcessor.b(productid);
            TextView tv = (TextView) findViewById(R.id.lbl_AbonelikBaslangici);
            String sure = "Tarihinden itibaren 1 YILLIK aboneliğiniz bulunmaktadır.";
            TextView tvsure  = (TextView) findViewById(R.id.txtAbonelikSure);
            if (ts.i.h.contains("_aylik_"))
               sure = "Tarihinden itibaren 1 AYLIK aboneliğiniz bulunmaktadır.";
            tvsure.setText(sure);
            // MMMM gives the full month name in the device's default locale; fixing the zone to
            // UTC keeps the shown day from shifting with the device time zone.
            SimpleDateFormat df = new SimpleDateFormat("dd-MMMM-yyyy");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            tv.setText(df.format( ts.i.i));
        }
    }
    /**
     * Callback used by the restore button. a() stores flag 1 and shows the state for every id from
     * f() that d accepts, so with several matches the last one processed stays on screen. If none
     * match, it stores 0 and shows a "not found" dialog. b() shows a read-error dialog and leaves
     * the flag unchanged.
     */
    private class MultiResponse implements p {



        @Override
        public void a() {
            // Records whether any id matched, which decides between keeping the shown state and
            // writing 0 with the dialog.
            boolean hasP = false;
            for (String id : AbonelikIslemleri.this.billingProcessor.f())
                if (AbonelikIslemleri.this.billingProcessor.d(id)) {
                    Log.d("HMKanunu", "Owned Subscription: " + id);
                    if (AbonelikIslemleri.this.billingProcessor.d(id)) {
                        setSubscriptionFlag(1);
                        showSubscriptionState(id);
                        hasP = true;
                    }
                }
            if (!hasP) {
                setSubscriptionFlag(0);
                AlertDialog.Builder builder = new AlertDialog.Builder(AbonelikIslemleri.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setIcon(R.drawable.nevramevzuatlogo);
                builder.setMessage("Abonelik Bulunamadı !");
                builder.setNeutralButton("OK", null);
                builder.create().show();
            }

        }


        @Override
        public void b() {
            logMessage("Subscriptions update eroor.");
            AlertDialog.Builder builder = new AlertDialog.Builder(AbonelikIslemleri.this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setIcon(R.drawable.nevramevzuatlogo);
            builder.setMessage("Abonelik bilgileri okunamadı !");
            builder.setNeutralButton("OK", null);
            builder.create().show();
        }
    }


    /**
     * prefs is assigned before the billing object is built because the object's callbacks may call
     * setSubscriptionFlag. When i.b(this) is false, the result only goes to logMessage and
     * construction continues anyway.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uyelik);
        setupToolbar();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TextView linkTextView = (TextView) findViewById(R.id.textView32);
        // LinkMovementMethod is what makes the anchor in the HTML text respond to taps.
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView.setText(Html.fromHtml("<a href=https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=tr>Yenilenme iptali ve Ücret İadesi hakkında yardım için tıklayın</a>"));
        TextView linkTextView2 = (TextView) findViewById(R.id.txtAbonelikler);
        linkTextView2.setMovementMethod(LinkMovementMethod.getInstance());
        linkTextView2.setText(Html.fromHtml("<a href=https://play.google.com/store/account/subscriptions>Aboneliklerinizi Görüntüleyin</a>"));
        if (!i.b(this))
        {
            logMessage("Abonelik işlemleri başlatılamıyor, Lütfen cihazınızı güncelleyiniz.(Android Market/Play to version >= 3.9.16)");
        }
        billingProcessor = new i(AbonelikIslemleri.this, publicKey, developerPayload,
                new i.o() {
                    // Marks billing ready, loads both labels, then calls this callback object's
                    // own a() so ids already accepted by d are shown at startup.
                    @Override
                    public void b() {
                        logMessage("onBillingInitialized");
                        billingReady = true;
                        loadPrices();
                        a();
                    }
                    @Override
                    public void a(String productid, k details) {
                        logMessage("onProductPurchased: " + productid);
                        showSubscriptionState(productid);
                    }

                    @Override
                    public void a(int errorCode, Throwable error) {
                        Toast.makeText(AbonelikIslemleri.this, "İnternet Bağlantınızı kontrol ediniz. (Error Code) :" + errorCode, Toast.LENGTH_LONG).show();
                        showSubscriptionState("");
                    }

                    @Override
                    public void a() {
                        logMessage("onPurchaseHistoryRestored");
                        for (String id : AbonelikIslemleri.this.billingProcessor.f())
                            if (AbonelikIslemleri.this.billingProcessor.d(id)) {
                                Log.d("HMKanunu", "Owned Subscription: " + id);
                                showSubscriptionState(id);
                            }
                    }
                });
        final LinearLayout lyHatirlatmaya = (LinearLayout) findViewById(R.id.ly_Hatirla);
        LinearLayout lyAboneOl = (LinearLayout) findViewById(R.id.lyAboneOl);
        // Each panel starts a() with its own product id, the same ids loadPrices uses for the two
        // labels.
        lyAboneOl.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                AbonelikIslemleri.this.billingProcessor.a(AbonelikIslemleri.this, "nm_hmk_abonelik");
            }
        });
        LinearLayout lyAboneOlAylik= (LinearLayout) findViewById(R.id.lyAboneOlAylik);
        lyAboneOlAylik.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                AbonelikIslemleri.this.billingProcessor.a(AbonelikIslemleri.this, "nm_hmk_aylik_abonelik");
            }
        });
    }
    @Override
    public void onDestroy() {
        // The null check covers an onCreate that stopped before the billing object was assigned;
        // g() runs before super.onDestroy().
        if (billingProcessor != null) {
            billingProcessor.g();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
