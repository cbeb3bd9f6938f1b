/*
 * Shows one legislation article from a read-only SQLite database in four sections: the article
 * text, related case decisions, the rationale, and the user's own note. The current article ID
 * lives in the shared static SearchHighlighter.currentArticleId. onCreate opens both databases,
 * wires the listeners, then calls loadArticle and then loadJudgments. Every way of moving (swipes,
 * previous/next buttons, the go-to dialog) changes that ID and repeats the same two calls in that
 * order, because loadArticle sets currentMaddeNo and mevzuatNumarasi, which the judgment query
 * reads. Non-subscribers see truncated text and, every fifth move, a native ad instead of the
 * sections; favourite flags and notes go to a separate user database.
 */
package com.belnozo.nevramevzuathmk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Locale;

public class kanun_maddesi extends AppCompatActivity {
    /**
     * Consulted throughout: isSubscribed decides text truncation, ad display, the hiding step and
     * the active flag on judgments.
     */
    private AdManager membershipManager;
    /**
     * Helper for the legislation database; the go-to dialog reopens it and replaces the database
     * field before its lookup.
     */
    private MevzuatDatabaseHelper kanunDbHelper;
    private SQLiteDatabase database;
    private FavoriteDatabaseHelper userDbHelper;
    /**
     * User database holding favourite flags, notes and per-case view statistics; opened once in
     * onCreate and read by loadArticle and loadJudgments.
     */
    private SQLiteDatabase userDatabase;
    private Bundle intentExtras=null;
    /**
     * Search text from the "pBul" extra, highlighted on every loadArticle call; loadArticle calls
     * isEmpty on it, so the extra must be present.
     */
    private String searchWord="";
    private String defaultTag="K";
    /**
     * 1 when the current article is a favourite, else 0; loadArticle reads it from the user
     * database, the star button toggles it, and saveNote writes it.
     */
    private int favoriteState =0;
    /**
     * Parsed from the "pMevzuatID" extra; it limits every article, index and navigation query to
     * one piece of legislation.
     */
    private int mevzuatId=0;
    /**
     * The ad currently shown; it is destroyed when a newer one replaces it.
     */
    private NativeAd nativeAd;
    private  Button  tabMadde,tabIctihat,tabGerekce,tabNot;
    /**
     * One-shot keyword from the in-page search popup; loadArticle highlights it and then resets it
     * to "", so it only affects the next load.
     */
    private String searchKeyword;
    /**
     * Counts previous/next moves; the fifth move resets it to 0 and hides the sections instead of
     * moving.
     */
    private int navigationCount=0;
    /**
     * Index of the section that was visible when the sections were hidden (0 article, 1 judgments,
     * 2 rationale, 3 notes); restored on the next move.
     */
    private int lastSection=0;
    /**
     * Both are filled by loadArticle and used to build the judgment query in loadJudgments.
     */
    String currentMaddeNo = "", mevzuatNumarasi = "";
    TextView   kavramText, gerekceText,parentHeader,maddeNoText,notlarText;
    /**
     * Rebuilt by each loadJudgments call; its indices match the list rows, which openJudgment
     * relies on.
     */
    public ArrayList<SearchResult> judgments = new ArrayList<SearchResult>();
    /**
     * Screen position of MaddeNoLayout, recorded in onWindowFocusChanged; it stays null until the
     * window first gets focus.
     */
    Point popupPosition;

    /**
     * Builds a "> "-joined path of titles by following Parent links upward from the given detay
     * row, recursing before appending, so ancestors come first. Example: article 5 → parent 3 →
     * parent 1 → Parent 0. Call (5,0) raises the level to 1 and recurses; (3,1) becomes level 2;
     * (1,2) becomes level 3 and stops, returning "KISIM". Back at level 2 the parent's own title
     * is blanked, giving "KISIM> ". Article 5 then returns "KISIM> > " followed by its own title.
     * The direct parent is left out because loadArticle already shows it above the heading.
     */
    private String buildBreadcrumb(String pLastDetayID, int pLevel) {
        String SQL, madde, MaddeNo, Parent, Bolum,DetayID;
        DetayID = pLastDetayID;
        Bolum = "";
        MaddeNo = "";

        SQL = "SELECT Baslik,Parent FROM detay WHERE ID=" + DetayID;

        Cursor cursor = database.rawQuery(SQL, null);
        int length = cursor.getCount();

        if (length > 0 && cursor.moveToFirst()) {
            madde = cursor.getString(cursor.getColumnIndex("Baslik"));
            // Line breaks are turned into spaces so each title stays on one line of the header.
            madde = madde.trim().replaceAll("(\\r|\\n|\\r\\n)", " ");
            MaddeNo = madde;

            Parent = cursor.getString(cursor.getColumnIndex("Parent"));
            DetayID  = Parent;
        }
        else {
        	// A missing row ends the walk: its title stays empty and "0" stops the recursion.
        	DetayID ="0";
        }

        cursor.close();
        pLevel++;
        // Parent must parse as an integer; zero or less means the top of the tree has been
        // reached.
        if (Integer.valueOf(DetayID).intValue() > 0) {
            Bolum = buildBreadcrumb(DetayID, pLevel);
        }

        // The second level leaves out its own title
        if(pLevel == 2){
            MaddeNo = "";
        }

        if(Bolum.length() >0) {
            Bolum =  Bolum + "> "+ MaddeNo;
        }
        else{
            Bolum =   MaddeNo;
        }
        return Bolum;
    }

    /** Maddeye Git için açılan popup'ı göstermek için  */
    private void showGoToArticleDialog(Activity context) {
        // Dialog with no title bar and a transparent background; lp is copied from its window now
        // but applied only after show(), so the window fills the screen.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ly_popupmaddeyegit);
        dialog.setCancelable(true);
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        final EditText txtMaddeNo = dialog.findViewById(R.id.TxtMaddeNumarasi);
        InputMethodManager	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is asked for here and again after show(), so the number field can be typed
        // into at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        Button vazgec = dialog.findViewById(R.id.butMaddeyeGitVazgec);
        vazgec.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dialog.dismiss();
            }
        });

        Button butSec = dialog.findViewById(R.id.ButMaddeyeGit);
        butSec.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                // Reopens the legislation database and replaces the shared database field, with
                // the Turkish locale set again, before the lookup.
                kanunDbHelper.openDatabase();
                database = kanunDbHelper.getReadableDatabase();
                database.setLocale(new Locale("tr"));
                InputMethodManager	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                String SQL="";
                // Empty input returns without a message and leaves the dialog open.
                if(txtMaddeNo.getText().toString().isEmpty()) return;

                // The typed article number is bound as a parameter and compared as an integer
                SQL = "SELECT ID FROM detay WHERE MevzuatID="+mevzuatId+" AND MaddeNo = CAST(? AS INTEGER) ";

                // The text is bound as a parameter and SQLite casts it, so "12" matches MaddeNo
                // 12; text without leading digits casts to 0.
                Cursor cursor = database.rawQuery(SQL, new String[]{txtMaddeNo.getText().toString()});
                int length = cursor.getCount();

                // On a match, the new ID goes into the shared currentArticleId before loadArticle
                // and loadJudgments run; with no match, a toast is shown and the dialog stays
                // open. This path does not count toward navigationCount.
                if (length > 0) {
                    if (cursor.moveToFirst()) {
                        SearchHighlighter.currentArticleId = cursor.getString(cursor.getColumnIndex("ID")).toString();
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        loadArticle();
                        loadJudgments(membershipManager.isSubscribed());
                        dialog.dismiss();
                    }
                }
                else {
                    Toast.makeText(kanun_maddesi.this, "Madde Bulunamadı !", Toast.LENGTH_SHORT).show();
                }
                cursor.close();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /** Kelime Ara Butonu İçin Açılan Popup */
    private  void showKeywordSearchPopup(Activity context, android.graphics.Point p) {
        // Size comes from the screen in pixels: width is the screen width minus 100, height is a
        // quarter of the screen height for screens 1920 px or taller and a third otherwise.
        // Example: 1080×2340 gives 980×585; 720×1280 gives 620×426.
        int popupWidth = 0, popupHeight = 0;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;
        popupWidth = screenWidth -100;
        int x = 10, y = 30;

        // set height depends on the device size
        if(screenHeight>=1920){
            popupHeight = screenHeight/4;
        } else
            popupHeight = screenHeight/3;
        LinearLayout viewGroup = context.findViewById(R.id.popupKelimeBul);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.ly_popupkelimebul, viewGroup);

        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Placed 10 px right of and 30 px below p; p is the caller's popupPosition, so the window
        // must already have had focus.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + x, p.y + y);

        final EditText search = layout.findViewById(R.id.TxtBulunacakKelime);

        InputMethodManager	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        Button butpopKelimeBul = layout.findViewById(R.id.ButpopKelimeBul);
        butpopKelimeBul.setOnClickListener(new OnClickListener() {
            @Override
            public  void onClick(View v){
                // Single quotes become backticks before highlighting; loadArticle then applies the
                // keyword once and clears it.
                searchKeyword = search.getText().toString();
                searchKeyword = searchKeyword.replace("'","`");
                loadArticle();
                InputMethodManager	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                popup.dismiss();
            }
        });
        Button butpopKelimeBulVazgec = layout.findViewById(R.id.butpopKelimeBulVazgec);
        butpopKelimeBulVazgec.setOnClickListener(new OnClickListener() {
            @Override
            public   void onClick(View v){
                InputMethodManager	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                popup.dismiss();
            }
        });

    }

    /** Google Admob data verilerini gösterirken idare etmek için */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        // Each child view is registered with the ad view under its asset role before any content
        // is set, so the ad object can find its headline, media, body and other views.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        MediaView mediaView = adView.getMediaView();
        mediaView.setMediaContent(nativeAd.getMediaContent());

        // Missing assets are hidden
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        if (vc.a()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }

    /** Üyelik süresinin dolduğu gösterildiğinde belli süliğine gizlemek için  */
    private void hideSectionsTemporarily(){
        // The counter is reset first, so this runs again only after five more moves; subscribers
        // return right after the reset, so for them the fifth move simply does nothing.
        navigationCount = 0;
        if(membershipManager.isSubscribed()) return;
        ((FrameLayout)findViewById(R.id.fl_adplaceholder)).setVisibility(View.VISIBLE);
        ((HorizontalScrollView) findViewById(R.id.hviewMenu)).setVisibility(View.GONE);
        LinearLayout IctihatLayout = findViewById(R.id.IctihatLayout);
        LinearLayout MaddeLayout = findViewById(R.id.MaddeLayout);
        LinearLayout MaddegerekceLayout = findViewById(R.id.MaddegerekceLayout);
        LinearLayout NotlarLayout = findViewById(R.id.NotlarLayout);
        // The checks run in order, so if more than one section is visible, the last visible one
        // wins.
        if(MaddeLayout.getVisibility() == View.VISIBLE) lastSection = 0;
        if(IctihatLayout.getVisibility() == View.VISIBLE) lastSection = 1;
        if(MaddegerekceLayout.getVisibility() == View.VISIBLE) lastSection = 2;
        if(NotlarLayout.getVisibility() == View.VISIBLE) lastSection = 3;
        MaddeLayout.setVisibility(View.GONE);
        IctihatLayout.setVisibility(View.GONE);
        MaddegerekceLayout.setVisibility(View.GONE);
        NotlarLayout.setVisibility(View.GONE);
        // Blocks the calling thread for one second; the callers are click and swipe handlers.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /** Önceki madde butonuna clic olduğunda Veri tabanından önceği maddeyi okumak için  */
    private void goToPreviousArticle(){
        // Moves 1–4 navigate; move 5 calls hideSectionsTemporarily and does not move. The
        // following move has count 1: it shows the tab strip, makes section lastSection visible,
        // requests a new ad, and then moves. On the very first move after opening, count is also
        // 1, and lastSection is still 0, so the article section is shown.
        navigationCount++;
        if (navigationCount >= 5){
            hideSectionsTemporarily();
        } else {
            if (navigationCount == 1) {
                LinearLayout IctihatLayout = findViewById(R.id.IctihatLayout);
                LinearLayout MaddeLayout = findViewById(R.id.MaddeLayout);
                LinearLayout MaddegerekceLayout = findViewById(R.id.MaddegerekceLayout);
                LinearLayout NotlarLayout = findViewById(R.id.NotlarLayout);
                ((HorizontalScrollView) findViewById(R.id.hviewMenu)).setVisibility(View.VISIBLE);
                if (lastSection == 0) MaddeLayout.setVisibility(View.VISIBLE);
                if (lastSection == 1) IctihatLayout.setVisibility(View.VISIBLE);
                if (lastSection == 2) MaddegerekceLayout.setVisibility(View.VISIBLE);
                if (lastSection == 3) NotlarLayout.setVisibility(View.VISIBLE);
                loadNativeAd();
            }
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).setVisibility(View.GONE);
            String SQL = "", MaddeSiraNo = "";
            // Reads the current row's sort position; the following query needs it as a number in
            // its text.
            SQL = "SELECT MaddeSiraNo FROM detay WHERE MevzuatID=" + mevzuatId + " AND  ID=" + SearchHighlighter.currentArticleId;
            Cursor cursor = database.rawQuery(SQL, null);
            int length = cursor.getCount();

            if (length > 0 && cursor.moveToFirst()) {
                MaddeSiraNo = cursor.getString(cursor.getColumnIndex("MaddeSiraNo"));
            }

            cursor.close();
            // Picks the largest (MaddeSiraNo, ID) pair below the current one. A smaller ID with
            // the same MaddeSiraNo comes before any lower MaddeSiraNo. Example: from (12, ID 40),
            // with rows (12, 38) and (11, 45), it goes to (12, 38).
            SQL = "SELECT ID FROM detay WHERE MevzuatID=" + mevzuatId + " AND   (MaddeSiraNo<" + MaddeSiraNo + " or (MaddeSiraNo=" + MaddeSiraNo + " AND ID<" + SearchHighlighter.currentArticleId + "))  ORDER By MaddeSirano DESC, ID DESC  LIMIT 1";

            Cursor cursor2 = database.rawQuery(SQL, null);
            int length2 = cursor2.getCount();

            // At the first article nothing matches, so the ID and the screen stay as they are.
            if (length2 > 0 && cursor2.moveToFirst()) {
                SearchHighlighter.currentArticleId = cursor2.getString(cursor2.getColumnIndex("ID"));
                loadArticle();
                loadJudgments(membershipManager.isSubscribed());
            }
            cursor2.close();
        }
    }

    /** Sonraki madde butonuna clic olduğunda Veri tabanından sonraki maddeyi okumak için  */
    private void goToNextArticle(){
        // Same counting and hiding as goToPreviousArticle, with the same count-1 restore and ad
        // request.
        navigationCount++;
        if (navigationCount >= 5){
            hideSectionsTemporarily();
        } else {
            if (navigationCount == 1) {
                LinearLayout IctihatLayout = findViewById(R.id.IctihatLayout);
                LinearLayout MaddeLayout = findViewById(R.id.MaddeLayout);
                LinearLayout MaddegerekceLayout = findViewById(R.id.MaddegerekceLayout);
                LinearLayout NotlarLayout = findViewById(R.id.NotlarLayout);
                ((HorizontalScrollView) findViewById(R.id.hviewMenu)).setVisibility(View.VISIBLE);
                if (lastSection == 0) MaddeLayout.setVisibility(View.VISIBLE);
                if (lastSection == 1) IctihatLayout.setVisibility(View.VISIBLE);
                if (lastSection == 2) MaddegerekceLayout.setVisibility(View.VISIBLE);
                if (lastSection == 3) NotlarLayout.setVisibility(View.VISIBLE);
                loadNativeAd();
            }
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).setVisibility(View.GONE);
            String SQL = "", MaddeSiraNo = "";
            SQL = "SELECT MaddeSiraNo FROM detay WHERE  MevzuatID=" + mevzuatId + "  AND ID=" + SearchHighlighter.currentArticleId;
            Cursor cursor = database.rawQuery(SQL, null);
            int length = cursor.getCount();
            if (length > 0 && cursor.moveToFirst()) {
                MaddeSiraNo = cursor.getString(cursor.getColumnIndex("MaddeSiraNo"));
            }
            cursor.close();
            // Picks the smallest (MaddeSiraNo, ID) pair above the current one; the same
            // MaddeSiraNo with a larger ID comes first. At the last article nothing changes.
            SQL = "SELECT ID FROM detay WHERE  MevzuatID=" + mevzuatId + "  AND (MaddeSiraNo>" + MaddeSiraNo + " or (MaddeSiraNo=" + MaddeSiraNo + " AND ID>" + SearchHighlighter.currentArticleId + ")) ORDER By MaddeSirano ASC, ID ASC LIMIT 1";
            Cursor cursor2 = database.rawQuery(SQL, null);
            int length2 = cursor2.getCount();

            if (length2 > 0 && cursor2.moveToFirst()) {
                SearchHighlighter.currentArticleId = cursor2.getString(cursor2.getColumnIndex("ID"));
                loadArticle();

                loadJudgments(membershipManager.isSubscribed());
            }
            cursor2.close();
        }
    }

    private void setupToolbar() {
        // The title comes from fihrist.Adi for this legislation; with several rows the last one
        // wins, and with none the title is empty. The database must already be open.
        String SQL="", Mevzuat="";
        SQL = "SELECT Adi FROM fihrist WHERE MevzuatID="+mevzuatId;
        Cursor cursor = database.rawQuery(SQL, null);
        int length = cursor.getCount();

        if (length > 0) {
            for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()) {
                Mevzuat = cursor.getString(cursor.getColumnIndex("Adi"));
            }
        }
        cursor.close();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(Mevzuat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);

        // The toolbar arrow closes this screen; the menu item handled in onOptionsItemSelected
        // instead goes to the home screen.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadNativeAd(){
        // The ad unit ID comes from a string resource; the ad is loaded asynchronously and shown
        // through the listener below.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_express));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                boolean isDestroyed = false;
                // isDestroyed exists only from API 17; on older devices only the finishing and
                // configuration-change checks apply.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isDestroyed = isDestroyed();
                }

                // An ad that arrives after the screen has gone is destroyed at once instead of
                // being attached to views that are no longer used.
                if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }

                // The previous ad is destroyed before the field is replaced; the placeholder's old
                // children are removed before the new view is added.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                LayoutInflater inflater = getLayoutInflater();
                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.native_ad_layout, null);
                populateNativeAd(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().a(true).build();

        // The video options are wrapped into the native ad options given to the builder.
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored; the placeholder keeps whatever it showed before.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** Makalenin bilgilerini veri tabanından almak için */
    @SuppressLint("NewApi")
    public void loadArticle(){
        // Builds three HTML strings: fontParentText (the parent title), fontText (first the
        // heading, then reused for the body) and fontNotText (the rationale). The database lookups
        // fill them in; search highlighting and truncation follow, and then the user database
        // supplies the favourite flag and note.
        String fontText="", fontParentText="", fontNotText="";

        String SQL = "SELECT mevzuatID,Baslik,Detay,MaddeNo,MaddeNoEki,GeciciMadde,Parent,Gerekce,MaddeSiraNo FROM detay WHERE ID="+SearchHighlighter.currentArticleId;

        Cursor cursor = database.rawQuery(SQL, null);
        int length = cursor.getCount();
        String MaddeSiraNo="";

        if (length > 0) {

            for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()) {
                MaddeSiraNo = cursor.getString(cursor.getColumnIndex("MaddeSiraNo"));
                // The heading is MaddeNo plus "/" and MaddeNoEki when the suffix is not blank,
                // e.g. "12/A"; MaddeNoEki must not be null. Temporary articles (GeciciMadde 1) use
                // Baslik instead.
                String baslik = cursor.getString(cursor.getColumnIndex("MaddeNo"));

                String Madde = cursor.getString(cursor.getColumnIndex("MaddeNoEki"));
                if(!Madde.trim().isEmpty()) {
                    baslik = baslik + "/" + cursor.getString(cursor.getColumnIndex("MaddeNoEki")) ;
                }

                if(Integer.valueOf(cursor.getString(cursor.getColumnIndex("GeciciMadde"))).intValue() == 1 ) {
                    baslik = cursor.getString(cursor.getColumnIndex("Baslik"));
                }

                // The parent row's title is shown in blue above the red heading. GeciciMadde 0
                // adds a "MADDE " prefix, so 12 with suffix A shows "MADDE 12/A".
                int mParent = Integer.valueOf(cursor.getString(cursor.getColumnIndex("Parent")));

                SQL = "SELECT Baslik,Detay FROM detay WHERE ID="+mParent;

                Cursor cursor2 = database.rawQuery(SQL, null);
                int length2 = cursor2.getCount();

                if (length2 > 0 && cursor2.moveToFirst()) {
                    fontParentText = "<font color='#0080ff'><b> "+cursor2.getString(cursor2.getColumnIndex("Baslik")).trim()+"</b></font>";
                }
                cursor2.close();
                if(Integer.valueOf(cursor.getString(cursor.getColumnIndex("GeciciMadde"))).intValue() == 0 ) {
                    fontText = fontParentText + "<br><font color='#EE0000'><b> MADDE " +baslik.trim()+"</b></font>";
                } else
                    fontText = fontParentText + "<br><font color='#EE0000'><b> " +baslik.trim()+"</b></font>";

                // loadJudgments compares this value with upper(Madde), so it must match how the
                // index table stores article numbers.
                currentMaddeNo  =baslik.trim();
                // The heading view is filled now, because fontText is overwritten with the body
                // below.
                maddeNoText.setText(Html.fromHtml( fontText));

                if(cursor.getString(cursor.getColumnIndex("Detay")) != null){
                    fontText = cursor.getString(cursor.getColumnIndex("Detay")) ;
                    // \r is tried first in the regex, so "a\r\nb" becomes "a<br><br>b"; the next
                    // step collapses that to "a<br>b". The collapse is one pass over
                    // non-overlapping pairs, so three breaks in a row become two.
                    fontText = fontText.trim().replaceAll("(\\r|\\n|\\r\\n)", "<br>");
                    fontText = fontText.replaceAll("(<br><br>)", "<br>");
                    fontText = "<br>"+fontText;
                }
                if(cursor.getString(cursor.getColumnIndex("Gerekce")) != null){
                    fontNotText = cursor.getString(cursor.getColumnIndex("Gerekce")) ;
                    fontNotText = fontNotText.trim().replaceAll("(\\r|\\n|\\r\\n)", "<br>");
                    fontNotText = fontNotText.replaceAll("(<br><br>)", "<br>");
                    fontNotText = "<br>"+fontNotText;
                }

                // Numarasi of the last matching fihrist row becomes mevzuatNumarasi, the
                // legislation number that loadJudgments searches the case index with.
                SQL = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=" +mevzuatId;

                Cursor cursor3 = database.rawQuery(SQL, null);
                length2 = cursor3.getCount();

                if (length2 > 0) {
                    for (cursor3.moveToFirst(); !(cursor3.isAfterLast()); cursor3.moveToNext()) {
                        String mevzuatAdi = cursor3.getString(0).toString();
                        mevzuatNumarasi =  cursor3.getString(1).toString();
                    }
                }
                cursor3.close();
            }
        }
        cursor.close();

        // Highlighting applies only to the body, not the rationale: first the search word from the
        // intent, then the one-shot popup keyword.
        if(!searchWord.isEmpty())
            fontText = SearchHighlighter.highlightMatches(fontText , searchWord);
        if(!searchKeyword.isEmpty())
            fontText = SearchHighlighter.highlightMatches(fontText , searchKeyword);
        // Each text gets four trailing <br> tags. These count toward the 150-character limit
        // below, and an empty rationale is then found by stripping them.
        fontText = fontText +"<br><br>";

        fontNotText = fontNotText +"<br><br>";
        fontText = fontText+"<br><br>";

        fontNotText = fontNotText+"<br><br>";

        // Unless subscribed or cleared by isOne for this legislation, each HTML string is cut at
        // 150 characters, tags included, and a red notice is added. Example: a 400-character body
        // keeps its first 150 characters plus "...".
        if (!membershipManager.isSubscribed() && !membershipManager.isOne(mevzuatId) ) {
            if(fontNotText.length() > 150 ) {
                fontNotText = fontNotText.substring(0, 150) + "...<br><font color='#EE0000'>Görüntülemek için üyelik seçeneklerini inceleyiniz.</font>";
            }
            if(fontText.length() > 150 ) {
                fontText =  fontText.substring(0, 150)+"...<br><font color='#EE0000'>Görüntülemek için üyelik seçeneklerini inceleyiniz.</font>";
            }
        }
        // Gerekce Yazisi
        gerekceText.setText(Html.fromHtml( fontNotText));

        kavramText.setText(Html.fromHtml(fontText));

        // The breadcrumb starts at level 0 from the current article, so the direct parent is left
        // out of it.
        parentHeader.setText(buildBreadcrumb(SearchHighlighter.currentArticleId,0));
        // The rationale tab is hidden when nothing but <br> tags remains.
        if(fontNotText.replace("<br>","").isEmpty()){
            tabGerekce.setVisibility(View.GONE);
        } else{
            tabGerekce.setVisibility(View.VISIBLE);
        }

        // User data is keyed by legislation ID and MaddeSiraNo (quoted as text), not by the detay
        // ID. With several rows the last one wins; with none, favourite is 0 and the note is
        // cleared.
        SQL = "SELECT isFavorite,isNotEx FROM DetayPrivate3  WHERE MevzuatID="+mevzuatId+"  AND MaddeSiraNo='"+MaddeSiraNo+"'";
        Cursor cursor2 = userDatabase.rawQuery(SQL, null);
        int length2 = cursor2.getCount();

        if (length2 > 0) {
            for (cursor2.moveToFirst(); !(cursor2.isAfterLast()); cursor2.moveToNext()) {
                String isFavorite = cursor2.getString(0).toString();
                String toBold =  cursor2.getString(1).toString();
                favoriteState = Integer.valueOf(isFavorite);
                notlarText.setText(toBold);
            }
        }
        else {
            favoriteState = 0;
            notlarText.setText("");
        }
        cursor2.close();

        Button buttonFavori =  findViewById(R.id.buttonFavori);

        // The star icon is set from favoriteState, which was just read.
        if(favoriteState == 1)
            buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_amber,0,0);
        else
            buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_border,0,0);

        // Clearing the keyword here makes the popup search one-shot; searchWord is kept and
        // applies on every load.
        searchKeyword = "";

    }

    /**
     * Lists the cases whose DavaID appears in the madde index for mevzuatNumarasi and
     * currentMaddeNo, so loadArticle must run first. Rows are ordered by KararNo descending and
     * numbered from 1. The court label comes from TurKodu: 8 and 1 give the two general-assembly
     * labels, 9 and 2 put Daire before a chamber label (Daire "3", code 9 → "YARGITAY 3. CEZA
     * DAİRESİ"), and any other code gives an empty label. Each case is marked active when
     * isSubscribed is true, and view statistics come from the user database.
     */
    public void loadJudgments(boolean isSubscribed) {
        SearchResult result;
        String private_SQL="", SQL ="";
        Integer i=0;
        ListView listView  = findViewById(R.id.listmadde_ictihat);
        judgments.clear();

        SQL = "select DAVAID,KARARNO,ESASNO,TurKodu,Daire,Kavramlar from ictihat where DavaID IN (SELECT DISTINCT DavaID FROM madde WHERE Kanun='"
                +mevzuatNumarasi.trim()+"' AND upper(Madde)='"+currentMaddeNo +"')";


        SQL = SQL+" ORDER BY KararNo desc";

        Cursor cursor = database.rawQuery(SQL, null);
        int length = cursor.getCount();

        if (length > 0) {
            for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()) {
                result = new SearchResult();
                i++;
                result.setSerialNo(i.toString());
                result.setCaseId(cursor.getString(cursor.getColumnIndex("DAVAID")));
                result.setDecisionNo(cursor.getString(cursor.getColumnIndex("KARARNO")));
                result.setEsasNo(cursor.getString(cursor.getColumnIndex("ESASNO")));
                result.setConcepts(cursor.getString(cursor.getColumnIndex("Kavramlar")));
                if(Integer.valueOf(cursor.getString(cursor.getColumnIndex("TurKodu"))) == 8){
                    result.setDecisionType("YARGITAY CEZA GENEL KURULU");
                }
                else if(Integer.valueOf(cursor.getString(cursor.getColumnIndex("TurKodu"))) == 9){
                    result.setDecisionType("YARGITAY "+cursor.getString(cursor.getColumnIndex("Daire"))+". CEZA DAİRESİ");
                }
                else if(Integer.valueOf(cursor.getString(cursor.getColumnIndex("TurKodu"))) == 1){
                    result.setDecisionType("YARGITAY HUKUK GENEL KURULU");
                }
                else if(Integer.valueOf(cursor.getString(cursor.getColumnIndex("TurKodu"))) == 2){
                    result.setDecisionType("YARGITAY "+cursor.getString(cursor.getColumnIndex("Daire"))+". HUKUK DAİRESİ");
                }
                else {
                    result.setDecisionType("");
                }
                result.setActive(isSubscribed);
                private_SQL = "SELECT isFavorite,ErisimSayisi,SonErisim FROM ictihatPrivate  WHERE DavaID="+cursor.getString(cursor.getColumnIndex("DAVAID"));
                Cursor cursor_priv = userDatabase.rawQuery(private_SQL, null);
                int length_priv = cursor_priv.getCount();

                // Without a private row, the entry has favorite 0 and no history text.
                if (length_priv > 0) {
                    for (cursor_priv.moveToFirst(); !(cursor_priv.isAfterLast()); cursor_priv.moveToNext()) {
                        String isFavorite = cursor_priv.getString(0).toString();
                        String toBold =  "Görüntüleme Sayısı : "+cursor_priv.getString(1).toString()+"   Son Görüntüleme : "+ cursor_priv.getString(2).toString();
                        result.setFavorite(Integer.valueOf(isFavorite));
                        result.setLogInfo(toBold);

                    }
                }
                else {
                    result.setFavorite(0);
                    result.setLogInfo("");
                }
                cursor_priv.close();
                judgments.add(result);
            }
        }
        cursor.close();

        // A new adapter replaces the old one each time, so the list always shows the current
        // article's cases.
        listView.setAdapter(new CaseListAdapter(this, judgments,getResources()));
        LinearLayout MaddeLayout = findViewById(R.id.MaddeLayout);
        LinearLayout IctihatLayout = findViewById(R.id.IctihatLayout);
        // With no cases the judgment tab is hidden; if the judgment section was showing, the view
        // switches back to the article section and its tab is marked.
        if(i == 0){
            tabIctihat.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            tabIctihat.setVisibility(View.GONE);
            if(IctihatLayout.getVisibility() == View.VISIBLE){
                tabMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));
                MaddeLayout.setVisibility(View.VISIBLE);
                IctihatLayout.setVisibility(View.GONE);
            }
        } else {
            tabIctihat.setVisibility(View.VISIBLE);
        }
    }

    /** Yargıtay'dan çıkan içtihatın araması yapıldıktan sonra  içtihat detayını açmak için   */
    public void openJudgment(int position){

        // position indexes judgments as the list adapter shows it. A case opens if it was marked
        // active, or if the first four characters of its decision number parse as a year before
        // 2020. "2019/123" opens; "2021/45" does nothing, with no message. The decision number
        // must start with four digits.
        SearchResult selected = judgments.get(position);
        boolean process = false;
        if(selected.isActive())
            process = true;
        else if(Integer.valueOf(selected.getDecisionNo().trim().substring(0,4)) < 2020)
            process = true;

        if(process){
            // currentDavaId is set to the case ID before the screen starts, alongside the pDavaID
            // extra.
            SearchHighlighter.currentDavaId = selected.getCaseId();
            Intent intent = new Intent();
            intent.putExtra("pDavaID", selected.getCaseId());
            intent.setClass(this, ictihatGoster.class);
            startActivity(intent);
        }
    }

    /** Sayfa ilk açıldığında verileri işlemleri için */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        // Non-subscribers may get an ad from checkAndShowAd as soon as the screen opens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kanun_maddesi);
        membershipManager = new AdManager(getBaseContext(), this);

        if(!membershipManager.isSubscribed()){
            membershipManager.checkAndShowAd();
        }

        // Both "pBul" and "pMevzuatID" extras are required; pMevzuatID arrives as a string and
        // must parse as an integer.
        intentExtras = getIntent().getExtras();
        searchWord = intentExtras.getString("pBul");
        mevzuatId = Integer.valueOf(intentExtras.getString("pMevzuatID"));
        // Must be "" before loadArticle, which calls isEmpty on it.
        searchKeyword = "";

        // Both databases use the Turkish locale for their localized collation; both must be open
        // before setupToolbar and loadArticle run.
        userDbHelper = new FavoriteDatabaseHelper(this);
        userDbHelper.openFavoriteDatabase();
        userDatabase = userDbHelper.getReadableDatabase();
        userDatabase.setLocale(new Locale("tr"));

        kanunDbHelper = new MevzuatDatabaseHelper(this);
        kanunDbHelper.openDatabase();
        database = kanunDbHelper.getReadableDatabase();
        database.setLocale(new Locale("tr"));

        setupToolbar();

        kavramText = findViewById(R.id.txtkavram);
        gerekceText = findViewById(R.id.txtGerekce);
        parentHeader  = findViewById(R.id.txtParentHeader);
        maddeNoText = findViewById(R.id.txtMaddeNo);
        notlarText = findViewById(R.id.txtNotlar);

        // On each of the three text views, a right swipe goes to the previous article and a left
        // swipe to the next; swipes count toward navigationCount like the buttons do.
        kavramText.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                goToPreviousArticle();
            }
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                goToNextArticle();
            }

        });
        gerekceText.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                goToPreviousArticle();
            }
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                goToNextArticle();
            }

        });
        notlarText.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                goToPreviousArticle();
            }
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                goToNextArticle();
            }

        });

        LinearLayout IctihatLayout = findViewById(R.id.IctihatLayout);
        LinearLayout MaddeLayout = findViewById(R.id.MaddeLayout);
        LinearLayout MaddegerekceLayout = findViewById(R.id.MaddegerekceLayout);
        LinearLayout NotlarLayout = findViewById(R.id.NotlarLayout);

        tabMadde =  findViewById(R.id.mnuMadde);
        tabIctihat =  findViewById(R.id.mnuMaddeictihat);
        tabGerekce =  findViewById(R.id.mnuMaddeGerekce);
        tabNot =  findViewById(R.id.mnuMaddeNot);

        // The saved size is in pixels; 0 or less means nothing has been saved, and the layout's
        // size is kept.
        float font =  kanunDbHelper.getFontSize();
        if(font > 0){
            kavramText.setTextSize(TypedValue.COMPLEX_UNIT_PX,font);
            gerekceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,font);
            notlarText.setTextSize(TypedValue.COMPLEX_UNIT_PX,font);
        }

        // Shares the plain text of the views: header, heading, article, rationale and note, each
        // with a section title. Non-subscribers share the truncated text they see.
        Button buttonPaylas =  findViewById(R.id.buttonPaylas);
        buttonPaylas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String A ="";
                A = parentHeader.getText().toString()+"\n";
                A = A+ maddeNoText.getText().toString();
                A = A +"\n\n KANUN MADDESİ \n";
                A = A + "----------------------\n\n";
                A = A + "\n" + kavramText.getText().toString();

                A = A + "\n MADDE GEREKÇESİ\n\n";
                A = A + "----------------------\n\n";
                A = A + "\n" + gerekceText.getText().toString();

                A = A + "\n NOT \n\n";
                A = A + "----------------------\n\n";
                A = A + "\n" + notlarText.getText().toString();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, A);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Mevzuat Paylaş"));
            }
        });
        Button buttonFavori =  findViewById(R.id.buttonFavori);
        // The star changes at once; saveNote then stores the new flag together with the current
        // note text.
        buttonFavori.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(favoriteState == 0) {
                    buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_amber,0,0);
                    favoriteState = 1;
                }
                else {
                    buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_border,0,0);
                    favoriteState = 0;
                }
                saveNote() ;
            }
        });
        // All three views take the article view's size minus 2 px (e.g. 40 → 38), and that size is
        // saved; the size is not clamped here.
        Button buttonsmaller =  findViewById(R.id.butKucult);
        buttonsmaller.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                float space = ((TextView)findViewById(R.id.txtkavram)).getTextSize();
                ((TextView)findViewById(R.id.txtkavram)).setTextSize(TypedValue.COMPLEX_UNIT_PX, space-2);
                ((TextView)findViewById(R.id.txtGerekce)).setTextSize(TypedValue.COMPLEX_UNIT_PX, space-2);
                ((TextView)findViewById(R.id.txtNotlar)).setTextSize(TypedValue.COMPLEX_UNIT_PX, space-2);
                kanunDbHelper.saveFontSize(((TextView)findViewById(R.id.txtkavram)).getTextSize());
            }
        });
        // Same as the smaller button, but adds 2 px to the article view's size.
        Button buttonbig =  findViewById(R.id.butBuyult);
        buttonbig.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float space = ((TextView)findViewById(R.id.txtkavram)).getTextSize();
                ((TextView)findViewById(R.id.txtkavram)).setTextSize(TypedValue.COMPLEX_UNIT_PX, space+2);
                ((TextView)findViewById(R.id.txtGerekce)).setTextSize(TypedValue.COMPLEX_UNIT_PX, space+2);
                ((TextView)findViewById(R.id.txtNotlar)).setTextSize(TypedValue.COMPLEX_UNIT_PX, space+2);
                kanunDbHelper.saveFontSize(((TextView)findViewById(R.id.txtkavram)).getTextSize());
            }
        });

        // Opens a note editor filled with the current note; the save button is enabled only while
        // the trimmed text is not empty.
        Button buttonKaydetNot =  findViewById(R.id.buttonNot);
        buttonKaydetNot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(kanun_maddesi.this);
                dialog.setContentView(R.layout.ly_popup_notekle);

                dialog.setCancelable(true);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                final Button saveButton = dialog.findViewById(R.id.ButNotEkleKaydet);
                saveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The note is copied into notlarText before saveNote runs, because
                        // saveNote reads the note from that view.
                        EditText txtNot = dialog.findViewById(R.id.TxtMaddeNot);
                        ((TextView) findViewById(R.id.txtNotlar)).setText(txtNot.getText());
                        InputMethodManager	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        saveNote();
                        dialog.dismiss();
                    }
                });

                Button vazgecButton = dialog.findViewById(R.id.butNotEkleVazgec);
                vazgecButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                EditText txtNot1 = dialog.findViewById(R.id.TxtMaddeNot);
                txtNot1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        saveButton.setEnabled(!s.toString().trim().isEmpty());
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // The watcher is attached before this prefill, so the prefilled text passes
                // through it as well.
                EditText txtNot = dialog.findViewById(R.id.TxtMaddeNot);
                txtNot.setText(((TextView) findViewById(R.id.txtNotlar)).getText());

                dialog.show();
                dialog.getWindow().setAttributes(lp);
                
            }
        });

        // Each of the four tab handlers shows one section, hides the other three, and marks only
        // its own button green.
        tabMadde.setOnClickListener(new View.OnClickListener() {
            public   void onClick(View v) {
                MaddeLayout.setVisibility(View.VISIBLE);
                IctihatLayout.setVisibility(View.GONE);
                MaddegerekceLayout.setVisibility(View.GONE);
                NotlarLayout.setVisibility(View.GONE);
                tabMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));
                tabIctihat.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabGerekce.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabNot.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            }
        });

        tabGerekce.setOnClickListener(new View.OnClickListener() {
            public   void onClick(View v) {
                MaddeLayout.setVisibility(View.GONE);
                IctihatLayout.setVisibility(View.GONE);
                MaddegerekceLayout.setVisibility(View.VISIBLE);
                NotlarLayout.setVisibility(View.GONE);
                tabMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabIctihat.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabGerekce.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));
                tabNot.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            }
        });

        tabIctihat.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public   void onClick(View v) {
                MaddeLayout.setVisibility(View.GONE);
                IctihatLayout.setVisibility(View.VISIBLE);
                MaddegerekceLayout.setVisibility(View.GONE);
                NotlarLayout.setVisibility(View.GONE);
                tabMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabIctihat.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));
                tabGerekce.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabNot.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            }
        });

        tabNot.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public   void onClick(View v) {
                MaddeLayout.setVisibility(View.GONE);
                IctihatLayout.setVisibility(View.GONE);
                NotlarLayout.setVisibility(View.VISIBLE);
                MaddegerekceLayout.setVisibility(View.GONE);
                tabMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabIctihat.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabGerekce.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                tabNot.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));
            }
        });


        // Loading the article
        this.loadArticle();
        // The judgments need the law number and article number that loadArticle sets, so this
        // order must be kept.
        this.loadJudgments(membershipManager.isSubscribed());

        Button ButtonMaddeBul = findViewById(R.id.ButtonMaddeBul);
        ButtonMaddeBul.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                showGoToArticleDialog(kanun_maddesi.this);
            }
        });

        // Opens the listen screen; here pMevzuatID is passed as an int, while this screen received
        // it as a string.
        Button ButtonDinle = findViewById(R.id.ButtonDinle);
        ButtonDinle.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v){
                Bundle mBundle = new Bundle();
                mBundle.putInt("pMevzuatID",  mevzuatId);
                Intent intent = new Intent();
                intent.putExtras(mBundle);
                intent.setClass(kanun_maddesi.this, kanun_Maddesi_Dinle.class);
                kanun_maddesi.this.startActivity(intent);
            }
        });

        Button ButonOnceki = findViewById(R.id.buttonOnceki);
        ButonOnceki.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                goToPreviousArticle();
            }
        });

        Button ButonSonraki = findViewById(R.id.buttonSonraki);
        ButonSonraki.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                goToNextArticle();
            }
        });

        // Opens the keyword popup at the position recorded by onWindowFocusChanged.
        Button ButButonAra =  findViewById(R.id.butMaddeKelimeAra);
        ButButonAra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                showKeywordSearchPopup(kanun_maddesi.this,popupPosition);

            }
        });
    }

    /** Üst bar'ı menü girişlerini oluşturmak için */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    /** Üst bar'daki menü girişlerinde işlem yapmak için */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item returns to the home screen: CLEAR_TOP removes the screens above it, and
        // this one finishes.
        Intent i = new Intent();
        i.setClass(this, AnaSayfaYeni.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /** Sayfa gösterilirken konum için */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs both when focus is gained and when it is lost, and records where MaddeNoLayout
        // currently is for the keyword popup.
        Log.i("main", "focus dei ");
        int[] location = new int[2];
        LinearLayout l = findViewById(R.id.MaddeNoLayout);
        l.getLocationOnScreen(location);
        popupPosition = new Point();
        popupPosition.x = location[0];
        popupPosition.y = location[1];
    }

    /**
     * Stores the favourite flag and note for the article in SearchHighlighter.currentArticleId. A
     * runtime failure shows a toast instead of crashing. currentArticleId must be numeric, because
     * a NumberFormatException is also caught here.
     */
    void saveNote() {
        try {
            // The note text is read from notlarText, so callers must update that view first.
            userDbHelper.saveArticleFavorite(this,Integer.valueOf(SearchHighlighter.currentArticleId),favoriteState,notlarText.getText().toString());
        } catch (RuntimeException e) {
            Toast.makeText(getBaseContext(), "Hata oluştu lütfen tekrar deneyin..", Toast.LENGTH_LONG).show();
        }
    }

}
