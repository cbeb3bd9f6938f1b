/*
 * Drives the app through the TestApp helpers to check subscription, ad and theme behaviour end to
 * end. The tests cover opening the subscription screen from the main screen, restoring a plan,
 * refreshing the subscribed flag on start, the ad offer on alternate decision openings, hiding ads
 * for subscribers and after a banner tap, and saving the night-mode choice. Each test starts from
 * a fresh main screen and a cleared dialog shadow. Each test shares the default SharedPreferences
 * through prefs and ends with both plan ids set back to not owned.
 */
package com.belnozo.nevramevzuathmk;

import static com.belnozo.nevramevzuathmk.TestApp.alertMessage;
import static com.belnozo.nevramevzuathmk.TestApp.click;
import static com.belnozo.nevramevzuathmk.TestApp.idle;
import static com.belnozo.nevramevzuathmk.TestApp.LAWS;
import static com.belnozo.nevramevzuathmk.TestApp.next;
import static com.belnozo.nevramevzuathmk.TestApp.row;
import static com.belnozo.nevramevzuathmk.TestApp.sql;
import static com.belnozo.nevramevzuathmk.TestApp.startMain;
import static com.belnozo.nevramevzuathmk.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionAdsThemeTest {
    /**
     * Product ids of the two plans; which one is set owned decides whether the screen is expected
     * to show the 1 YILLIK or the 1 AYLIK text.
     */
    private static final String YEARLY = "nm_hmk_abonelik";
    private static final String MONTHLY = "nm_hmk_aylik_abonelik";
    private AnaSayfaYeni main;
    private SharedPreferences prefs;

    @Before
    public void start() {
        main = startMain();
        prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Dialogs from earlier tests stay recorded in the shadow until reset, so the assertNull
        // checks on getLatestAlertDialog below depend on this.
        ShadowAlertDialog.reset();
    }

    @After
    public void ownNothing() {
        // Undoes any setOwned(..., true) a test made, for both ids, so the next test starts with
        // false for each.
        e.b.a.a.a.i.setOwned(YEARLY, false);
        e.b.a.a.a.i.setOwned(MONTHLY, false);
    }

    /**
     * next asserts the class of the started intent, so a tap that opens another screen fails here
     * rather than later.
     */
    private AbonelikIslemleri subscriptionScreen() {
        click(main, R.id.ly_uyelik);
        return next(main, AbonelikIslemleri.class);
    }

    /**
     * The restore button is found by its label, searching from the content root; if no button has
     * that label, buttonWithText returns null and click throws NullPointerException.
     */
    private static void restore(AbonelikIslemleri screen) {
        click(buttonWithText(screen.findViewById(android.R.id.content), "Aboneliğimi Geri Yükle"));
    }

    /**
     * Returns the first Button, in depth-first child order, whose text equals label exactly, or
     * null when none matches.
     */
    private static View buttonWithText(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = buttonWithText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void subscriptionScreenOnUnpaidBillingShowsPricesErrorAndNothingToRestore() {
        AbonelikIslemleri screen = subscriptionScreen();
        assertEquals("1 Yıl", text(screen, R.id.lblFiyat));
        assertEquals("1 Ay", text(screen, R.id.lblFiyatAylik));
        TextView help = screen.findViewById(R.id.textView32);
        assertTrue(help.getMovementMethod() instanceof LinkMovementMethod);
        // The help text must be clickable through LinkMovementMethod and hold exactly one URLSpan.
        assertEquals(1, ((Spanned) help.getText()).getSpans(0, help.length(), URLSpan.class).length);
        assertTrue(((TextView) screen.findViewById(R.id.txtAbonelikler)).getMovementMethod() instanceof LinkMovementMethod);

        // With billing not answering, buying is expected to toast error code 3, leave the
        // subscribe row visible and keep the member row gone.
        click(screen, R.id.lyAboneOl);
        assertEquals("İnternet Bağlantınızı kontrol ediniz. (Error Code) :3", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyAboneOl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_uyeyim).getVisibility());

        // A stale flag of 1 is planted first, so reading 0 after restore proves that restore wrote
        // 0 when nothing is owned.
        prefs.edit().putInt("IsSubHMK", 1).commit();
        restore(screen);
        assertEquals(0, prefs.getInt("IsSubHMK", -1));
        assertEquals("Abonelik Bulunamadı !", alertMessage());
    }

    @Test
    public void restoreOfAnOwnedPlanShowsTheSubscriptionYearlyOrMonthly() {
        AbonelikIslemleri screen = subscriptionScreen();
        e.b.a.a.a.i.setOwned(YEARLY, true);
        restore(screen);
        assertEquals(1, prefs.getInt("IsSubHMK", 0));
        assertEquals(View.GONE, screen.findViewById(R.id.lyAboneOl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lyAboneOlAylik).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_uyeyim).getVisibility());
        assertEquals("Tarihinden itibaren 1 YILLIK aboneliğiniz bulunmaktadır.", text(screen, R.id.txtAbonelikSure));
        // The expected date is built with the same pattern and the UTC zone; the JVM's default
        // locale picks the month name on both sides.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(format.format(new Date()), text(screen, R.id.lbl_AbonelikBaslangici));

        e.b.a.a.a.i.setOwned(YEARLY, false);
        e.b.a.a.a.i.setOwned(MONTHLY, true);
        // The monthly text is expected from reopening the screen alone, without pressing restore
        // again.
        screen = subscriptionScreen();
        assertEquals("Tarihinden itibaren 1 AYLIK aboneliğiniz bulunmaktadır.", text(screen, R.id.txtAbonelikSure));
    }

    @Test
    public void mainScreenStartRefreshesTheSubscriptionFromBilling() {
        // With -1 as the default, this passes only if the key already holds 0, so starting main
        // must have written the flag.
        assertEquals(0, prefs.getInt("IsSubHMK", -1));
        e.b.a.a.a.i.setOwned(YEARLY, true);
        startMain();
        assertEquals(1, prefs.getInt("IsSubHMK", 0));
        e.b.a.a.a.i.setOwned(YEARLY, false);
        startMain();
        // The default of 1 likewise proves the flag was rewritten to 0 and not merely left absent.
        assertEquals(0, prefs.getInt("IsSubHMK", 1));
    }

    /** Opens the decision screen from the decisions list; it asks AdManager for an ad. */
    private ictihatGoster openDecision() {
        click(main, R.id.ly_ictihatlar);
        ictihatlar list = next(main, ictihatlar.class);
        click(row(list, R.id.list, 0));
        return next(list, ictihatGoster.class);
    }

    @Test
    public void everySecondAdCallOffersTheSubscriptionWhenNoAdComes() {
        // One decision row gives the list a row 0 to tap; each openDecision opens the decision
        // screen once.
        sql(LAWS, "INSERT INTO ictihat (DAVAID,ESASNO,KARARNO,DETAY,Daire,TurKodu) VALUES (1,'2015/1','2016/2','Metin.','3',2)");
        openDecision();
        // First opening: no dialog. Second opening: the offer. After a reset, the third opening
        // shows none again, so the offer alternates.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ictihatGoster second = openDecision();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Abone olarak uygulamayı Reklamsız ve Tam Sürüm kullanmak ister misiniz ?", shadowOf(offer).getMessage().toString());
        // Accepting is expected to start AbonelikIslemleri from the decision screen, read from its
        // next started intent.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AbonelikIslemleri.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        ShadowAlertDialog.reset();
        openDecision();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aSubscriberGetsNoAdNoOfferAndNoBanner() {
        e.b.a.a.a.i.setOwned(YEARLY, true);
        // main is restarted after setOwned, so the start-time refresh sees the yearly plan before
        // any screen opens.
        main = startMain();
        sql(LAWS, "INSERT INTO ictihat (DAVAID,ESASNO,KARARNO,DETAY,Daire,TurKodu) VALUES (1,'2015/1','2016/2','Metin.','3',2)");
        for (int opening = 0; opening < 3; opening++) {
            assertEquals(View.GONE, openDecision().findViewById(R.id.lyreklamMadde).getVisibility());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // startMain resets adCounter to 0, so this shows the three openings by a subscriber made
        // no ad call.
        assertEquals(0, AdManager.adCounter);
        click(main, R.id.ly_isaretli_maddeler);
        assertEquals(View.GONE, next(main, IsaretlediklerimListesi.class).findViewById(R.id.lyreklam).getVisibility());
    }

    @Test
    public void aBannerClickHidesItAndMakesTheRestOfTheDayAdFree() {
        click(main, R.id.ly_isaretli_maddeler);
        IsaretlediklerimListesi marked = next(main, IsaretlediklerimListesi.class);
        View banner = marked.findViewById(R.id.lyreklam);
        assertEquals(View.VISIBLE, banner.getVisibility());
        click(banner);
        assertEquals(View.GONE, banner.getVisibility());
        // A new AdManager built after the tap still reports subscribed, so the ad-free state is
        // kept outside the banner's screen.
        AdManager ads = new AdManager(main.getBaseContext(), main);
        assertTrue(ads.isSubscribed());
        click(main, R.id.ly_kavramlar);
        assertEquals(View.GONE, next(main, Kavramlar.class).findViewById(R.id.lyreklam).getVisibility());

        // An old day written to TikDatehmk turns the ad-free state off, so that state is tied to
        // the day stored under this key.
        prefs.edit().putString("TikDatehmk", "01.01.2020").commit();
        assertFalse(ads.isSubscribed());
    }

    @Test
    public void themeSwitchIsSavedAndAppliedOnTheNextStart() {
        TextView theme = main.findViewById(R.id.lbltheme);
        // A fresh start is expected to leave night mode off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        click(theme);
        assertEquals("1", prefs.getString("NevraTheme", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.ic_sunny, shadowOf(theme.getCompoundDrawables()[0]).getCreatedFromResId());

        // The process-wide default is reset to FOLLOW_SYSTEM before restarting, so MODE_NIGHT_YES
        // afterwards can only come from the saved NevraTheme value of 1.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AnaSayfaYeni next = startMain();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.ic_sunny, shadowOf(((TextView) next.findViewById(R.id.lbltheme)).getCompoundDrawables()[0]).getCreatedFromResId());
        // A second tap toggles back, writing 0 and turning night mode off.
        click(next, R.id.lbltheme);
        assertEquals("0", prefs.getString("NevraTheme", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
