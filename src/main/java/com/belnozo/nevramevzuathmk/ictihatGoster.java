/*
 * Shows one court judgment, chosen by the id passed in the intent, and lets the user format it,
 * take notes, mark it as a favorite, search within it and export it as a PDF. The judgment text,
 * its concepts and its cited articles come from the content database; the favorite flag, the notes
 * and the bold, underline and highlight ranges are kept in a separate private database. onCreate
 * opens both databases, wires the buttons and calls loadContent. loadContent builds an HTML page,
 * shows it, then lays the stored spans over it and restores the favorite star and notes. The
 * formatting buttons need the styledText that loadContent creates, and the search popup is placed
 * at the point p, which onWindowFocusChanged records.
 */
package com.belnozo.nevramevzuathmk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity works on a single judgment id for its whole life. Every query in loadContent and
 * exportPdf filters on it, and both database helpers stay open until onDestroy.
 */
public class ictihatGoster extends AppCompatActivity {

    /**
     * The formatting buttons add spans to this spannable copy of the shown text. loadContent
     * rebuilds it, so it is null until loadContent has run once.
     */
    SpannableString styledText;
    /**
     * Screen position of the tool bar layout, refreshed in onWindowFocusChanged and used as the
     * anchor for the search popup.
     */
    android.graphics.Point p;
    TextView notesView;
    EditText contentView;

    /**
     * Word that loadContent highlights; an empty value means no highlighting. The search popup
     * turns apostrophes into backticks before storing it.
     */
    private String searchTerm;
    /**
     * loadContent and exportPdf both reassign this and courtTitle, so each holds whatever the last
     * of the two calls built: HTML from loadContent, or plain text from exportPdf.
     */
    private String detailText;
    private String courtTitle;
    private String tempText = "";
    private FavoriteDatabaseHelper privateHelper;
    private MevzuatDatabaseHelper contentHelper;
    private String defaultCourtCode = "K";
    /**
     * Either 0 or 1. The favorite button toggles it, loadContent overwrites it from
     * ictihatPrivate, and saveState persists it.
     */
    private int favoriteState = 0;
    /**
     * Parsed from the pDavaID extra; it is the key in every query on both databases.
     */
    private int davaId = 0;
    private android.os.Bundle extraBundle = null;
    /**
     * Holds the user's favorite flag, notes and formatting ranges; contentDb holds the judgment,
     * its concepts and its cited articles.
     */
    private SQLiteDatabase privateDb;
    private SQLiteDatabase contentDb;
    private AdManager adManager;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_ictihat);

        // Initialize AdManager and check for ads
        adManager = new AdManager(getBaseContext(), this);

        // Show ads unless the ad manager reports otherwise
        if (!adManager.isSubscribed()) {
            adManager.checkAndShowAd();
            loadBannerAd();
        } else {
            adView = findViewById(R.id.lyreklamMadde);
            adView.setVisibility(View.GONE);
        }

        // gelen id numarasini int olarak sakla davaID
        extraBundle = getIntent().getExtras();
        // The extra is read as a string and then parsed. If there are no extras, getString is
        // called on null; a value that is not a number makes Integer.valueOf throw
        // NumberFormatException. Either way onCreate stops here.
        davaId = (Integer.valueOf(extraBundle.getString("pDavaID")));
        searchTerm = "";

        privateHelper = new FavoriteDatabaseHelper(this);
        privateHelper.openFavoriteDatabase();
        privateDb = privateHelper.getReadableDatabase();
        privateDb.setLocale(new Locale("tr"));

        contentHelper = new MevzuatDatabaseHelper(this);
        contentHelper.openDatabase();
        contentDb = contentHelper.getReadableDatabase();
        contentDb.setLocale(new Locale("tr"));

        contentView = (EditText) findViewById(R.id.txtkavram);
        notesView = (TextView) findViewById(R.id.txtNotlar);

        setupToolbar();

        // Apply font size from preferences
        float fontSize = contentHelper.getFontSize();
        // A stored size of 0 or less keeps the size from the layout. Sizes are handled in pixels
        // throughout because getTextSize returns pixels.
        if (fontSize > 0) {
            contentView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSize);
            notesView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        // butonlara tiklandiginda olacaklar
        final Button buttonPaylas = (Button) findViewById(R.id.buttonPaylas);
        buttonPaylas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // icerigi pdf olarak paylas
                exportPdf(1);

            }
        });

        // Favori butonuna basildiginda
        final Button buttonFavori = (Button) findViewById(R.id.buttonFavori);
        buttonFavori.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (favoriteState == 0) {
                    buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_amber, 0, 0);
                    favoriteState = 1;
                } else {
                    buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_border, 0, 0);
                    favoriteState = 0;
                }

                saveState();

            }
        });

        // icerik ve notlarin fontunu 2 px kucult
        final Button butKucult = (Button) findViewById(R.id.butKucult);
        butKucult.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getTextSize is in pixels and the new size is set with COMPLEX_UNIT_PX, so each
                // tap changes the size by exactly 2 px. For example, 42 px becomes 40 px, and the
                // notes view follows the content view.
                float newSize = contentView.getTextSize() - 2;
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                notesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                // Save font size to preferences
                contentHelper.saveFontSize(contentView.getTextSize());
            }
        });

        // icerik ve notlarin fontunu 2 px buyut
        final Button butBuyult = (Button) findViewById(R.id.butBuyult);
        butBuyult.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float newSize = contentView.getTextSize() + 2;
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                notesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                // Save font size to preferences
                contentHelper.saveFontSize(contentView.getTextSize());
            }
        });

        // Has to run before any formatting button is tapped, because it fills contentView and
        // creates the styledText those handlers modify.
        loadContent(); /// sayfa yuklendiginde gerekli verileri yukle.

        // Alt iz cizdirme tusuna basilinca olacak seyler
        final Button buttonAltiniCiz = (Button) findViewById(R.id.buttonAltiniCiz);
        buttonAltiniCiz.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View view) {
                // Selection offsets index into the shown text, which is the same text styledText
                // was built from. This is why the stored offsets line up again on the next load. A
                // selection that starts at offset 0, or ends at offset 0, is ignored.
                int beginIndex = contentView.getSelectionStart();
                int lastIndex = contentView.getSelectionEnd();

                if (beginIndex == 0) {
                    return;
                }

                if (lastIndex == 0) {
                    return;
                }

                styledText.setSpan(new UnderlineSpan(), beginIndex, lastIndex, 0);

                // setText replaces the whole content with styledText and resets the cursor, so the
                // cursor is moved to the end of the formatted range.
                contentView.setText(styledText);
                contentView.setSelection(lastIndex);

                // Store the new underline span into the db
                saveSpan(beginIndex, lastIndex, 2);

            }
        });
        // kalin metin cizdirme tusuna basilinca olacak seyler
        final Button buttonKoyu = (Button) findViewById(R.id.buttonKoyu);
        buttonKoyu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View view) {
                int beginIndex = contentView.getSelectionStart();
                int lastIndex = contentView.getSelectionEnd();

                if (beginIndex == 0) {
                    return;
                }

                if (lastIndex == 0) {
                    return;
                }

                // Same flow as underlining. The range is stored with type code 1, which
                // loadContent maps back to bold.
                styledText.setSpan(new StyleSpan(Typeface.BOLD), beginIndex, lastIndex, 0);
                contentView.setText(styledText);
                contentView.setSelection(lastIndex);

                // Store the new bold text span into the db
                saveSpan(beginIndex, lastIndex, 1);

            }
        });
        // arka plan rengi yesil yapma tusuna basilinca olacak seyler
        final Button ButtonBoya = (Button) findViewById(R.id.ButtonBoya);
        ButtonBoya.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View view) {
                int beginIndex = contentView.getSelectionStart();
                int lastIndex = contentView.getSelectionEnd();

                if (beginIndex == 0) {
                    return;
                }

                if (lastIndex == 0) {
                    return;
                }

                // Type code 3 marks a green background. loadContent turns codes 1, 2 and 3 back
                // into bold, underline and green background.
                styledText.setSpan(new BackgroundColorSpan(Color.GREEN), beginIndex, lastIndex, 0);
                contentView.setText(styledText);
                contentView.setSelection(lastIndex);

                // Store the new highlight span into the db
                saveSpan(beginIndex, lastIndex, 3);

            }
        });
        // Not Ekle popupu acarken olacak seyler
        final Button buttonNot = (Button) findViewById(R.id.buttonNot);
        buttonNot.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View view) {

                // Edits the notes in a dialog. The text is copied into txtNotlar only when the
                // user saves, so cancelling leaves the shown notes and the database unchanged.
                final Dialog dialog = new Dialog(ictihatGoster.this);
                dialog.setContentView(R.layout.ly_popup_notekle);
                dialog.setCancelable(true);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.height = WindowManager.LayoutParams.FILL_PARENT;

                final Button ButNotEkleKaydet = (Button) dialog.findViewById(R.id.ButNotEkleKaydet);
                ButNotEkleKaydet.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        EditText temp;
                        InputMethodManager imm;
                        TextView notesText;
                        temp = (EditText) dialog.findViewById(R.id.TxtMaddeNot);
                        notesText = (TextView) findViewById(R.id.txtNotlar);
                        imm = (InputMethodManager) getSystemService(
                                INPUT_METHOD_SERVICE);
                        // The notes view is updated first because saveState reads its text as the
                        // notes to persist.
                        notesText.setText(temp.getText());
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        saveState();

                        dialog.dismiss();
                    }
                });

                // ButNotEkleVazgec Basilinca olacak
                final Button ButNotEkleVazgec = (Button) dialog.findViewById(R.id.butNotEkleVazgec);
                ButNotEkleVazgec.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                EditText edittext = (EditText) dialog.findViewById(R.id.TxtMaddeNot);
                edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        // Save stays enabled only while the note contains something other than
                        // whitespace, so a blank note cannot be saved from this dialog.
                        ButNotEkleKaydet.setEnabled(!text.toString().trim().isEmpty());
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                    }
                });

                EditText temp;
                temp = (EditText) dialog.findViewById(R.id.TxtMaddeNot);
                // Prefills the editor with the current notes. The watcher is already attached, so
                // this setText also sets the Save button state for the existing text.
                temp.setText(((TextView) findViewById(R.id.txtNotlar)).getText());

                dialog.show();
                // The full-screen width and height are applied after show(), replacing the
                // dialog's default window size.
                dialog.getWindow().setAttributes(lp);
            }

        });
        // kelime ara yaziyi gosteren tusa basilinca olacak
        final Button butMaddeKelimeAra = (Button) findViewById(R.id.butMaddeKelimeAra);
        butMaddeKelimeAra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // popup penceresini ac
                showSearchPopup(ictihatGoster.this, p);
            }

        });

        final LinearLayout MaddeLayout = (LinearLayout) findViewById(R.id.MaddeLayout);
        final LinearLayout NotlarLayout = (LinearLayout) findViewById(R.id.NotlarLayout);

        final Button mnuMaddeNot = (Button) findViewById(R.id.mnuictihat_Not);
        final Button mnuMadde = (Button) findViewById(R.id.mnuictihat);


        // Not butonuna basinca olacaklar
        mnuMaddeNot.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                // Exactly one of the two panels is visible at a time, and the green tab background
                // marks the active one. The other handler below mirrors this.
                MaddeLayout.setVisibility(View.GONE);
                NotlarLayout.setVisibility(View.VISIBLE);
                mnuMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
                mnuMaddeNot.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));

            }

        });

        // Madde butonuna tiklayincak ne olacak
        mnuMadde.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                MaddeLayout.setVisibility(View.VISIBLE);
                NotlarLayout.setVisibility(View.GONE);
                mnuMadde.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));
                mnuMaddeNot.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));

            }
        });

    }

    private void loadBannerAd() {
        AdView bannerView = findViewById(R.id.lyreklamMadde);
        bannerView.loadAd(new AdRequest.Builder().build());
        bannerView.setVisibility(View.VISIBLE);
        adView = findViewById(R.id.lyreklamMadde);

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void g() {
                // hide the banner and record the date in the ad manager
                adView.setVisibility(View.GONE);
                adManager.saveTikDate();

            }
        });
    }

    private void showSearchPopup(final Activity context, final Point p) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The popup is 100 px narrower than the screen. Its height is a quarter of the screen on
        // displays at least 1920 px tall, otherwise a third. For example, 1080x2340 gives 980x585
        // and 720x1280 gives 620x426.
        int popupWidth = dm.widthPixels - 100;
        int popupHeight = dm.heightPixels;

        if (popupHeight >= 1920) {
            popupHeight = popupHeight / 4;
        } else {
            popupHeight = popupHeight / 3;
        }

        // Inflate the search popup layout
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popupKelimeBul);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.ly_popupkelimebul, viewGroup);

        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        popup.setFocusable(true);

        // Some offset to align the popup a bit to the right, and a bit down, relative to button's
        // position.
        int OFFSET_X = 10;
        int OFFSET_Y = 30;

        // Clear the default translucent background
        popup.setAnimationStyle(R.style.PopupWindowAnimation);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

        // Getting a reference to the search field
        final EditText searchField = (EditText) layout.findViewById(R.id.TxtBulunacakKelime);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the search field; both popup buttons ask for it to be
        // hidden again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // kelime arama popupu butonu ara basilinca olacaklar
        Button ButpopKelimeBul = (Button) layout.findViewById(R.id.ButpopKelimeBul);
        ButpopKelimeBul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // loadContent rebuilds the whole page from the database, so the highlighted term
                // appears together with the stored user spans, which are reapplied afterwards.
                searchTerm = searchField.getText().toString().replace("'", "`");
                loadContent(); // show sayfanın içeriğini tekrar yükle
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                popup.dismiss();

            }
        });

        Button butpopKelimeBulVazgec = (Button) layout.findViewById(R.id.butpopKelimeBulVazgec);
        butpopKelimeBulVazgec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                popup.dismiss();

            }
        });

    }

    /**
     * Setup toolbar with StatusBarHelper integration
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("\u0130\u00c7T\u0130HAT");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon leaves through onBackPressed, not through
                // onOptionsItemSelected, so it returns to the previous screen.
                onBackPressed();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    // Toolbar item click handling
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // return to the home screen and close this activity
        Intent i = new Intent();
        i.setClass(this, AnaSayfaYeni.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        return super.onOptionsItemSelected(item);
    }

    // arac cubugunun x ve y konumunu al, daha sonra bu konumu
    // popup için kullan
    // Method is called when the Window focus has been changed (e.g. pop-up dialog
    // has appeared and injected focus from the current activity)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // popup için x ve y değerlerini almak için kullanılıyor.
        Log.i("main", "focus deti ");
        // Runs on every focus change, for example after the dialog or popup closes, so p always
        // follows the tool bar's current screen position.
        int[] location = new int[2];

        LinearLayout v = (LinearLayout) findViewById(R.id.ly_araclar);
        v.getLocationOnScreen(location);

        // Initialize the Point with x, and y positions
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    @SuppressLint("NewApi")
    public void loadContent() {

        // davaya ait kavramlar
        String tempKavram = "";

        // Each concept row adds a bold line of the form "<br><b> - X</b>". If there are no rows,
        // tempKavram stays empty and adds nothing to the page.
        String kavramSQL = "SELECT * FROM KAVRAM WHERE DAVAID=" + davaId;
        Cursor kavramCursor = contentDb.rawQuery(kavramSQL, null);
        if (kavramCursor.getCount() > 0 && kavramCursor.moveToFirst()) {
            do {
                tempKavram += "<br><b> - " + kavramCursor.getString(kavramCursor.getColumnIndex("KAVRAM")).toString() + "</b>";

            } while (kavramCursor.moveToNext());

        }

        kavramCursor.close();

        // davaya ait kanun maddeleri
        String tempKanunMadde = "";

        String maddeSQL = "SELECT * FROM Madde WHERE DAVAID=" + davaId;
        Cursor maddeCursor = contentDb.rawQuery(maddeSQL, null);
        if (maddeCursor.getCount() > 0 && maddeCursor.moveToFirst()) {
            do {

                // Each article row becomes one bold line. Kanun 5237 with Madde 141 gives " * 5237
                // ... K. Madde 141". A Madde value that already contains "Madde" is not given the
                // prefix a second time.
                tempKanunMadde += "<br><b> * " + maddeCursor.getString(maddeCursor.getColumnIndex("Kanun")).toString()
                        + " Say\u0131l\u0131 K. ";

                tempKanunMadde += maddeCursor.getString(maddeCursor.getColumnIndex("Madde")).toString().contains("Madde") ? ""
                        : "Madde ";

                tempKanunMadde += maddeCursor.getString(maddeCursor.getColumnIndex("Madde")).toString() + "</b>";

            } while (maddeCursor.moveToNext());

        }

        maddeCursor.close();

        // If no judgment row exists, pageHtml stays empty and contentView keeps its previous text.
        // styledText then becomes an empty spannable.
        courtTitle = "";
        String key = "SELECT * FROM ictihat WHERE DavaID=" + davaId;
        Cursor resultcursor = contentDb.rawQuery(key, null);

        String pageHtml = "";
        if (resultcursor.getCount() > 0 && resultcursor.moveToFirst()) {
            // TurKodu picks the heading. Codes 8 and 1 give general assembly headings, and 9 and 2
            // put the Daire number in front, so TurKodu 9 with Daire 4 gives "YARGITAY 4. CEZA
            // ..." and so on. Any other code leaves the bold heading empty.
            int mxType = (Integer.valueOf(resultcursor.getString(resultcursor.getColumnIndex("TurKodu")).toString()).intValue());
            if (mxType == 8) {
                courtTitle = "YARGITAY CEZA GENEL KURULU KARARI";

            } else if (mxType == 9) {
                courtTitle = "YARGITAY " + resultcursor.getString(resultcursor.getColumnIndex("Daire")).toString() + ". CEZA DA\u0130RES\u0130 KARARI";

            } else if (mxType == 1) {
                courtTitle = "YARGITAY HUKUK GENEL KURULU KARARI";
            } else if (mxType == 2) {
                courtTitle = "YARGITAY " + resultcursor.getString(resultcursor.getColumnIndex("Daire")).toString() + ". HUKUK DA\u0130RES\u0130 KARARI";

            } else {
                courtTitle = "";

            }

            courtTitle = "<b>" + courtTitle + "</b>";

            courtTitle += "<br><font color='#EE0000'><b> ESAS NO : " + resultcursor.getString(resultcursor.getColumnIndex("ESASNO")).toString()
                    + "</b>";
            courtTitle += "</font>";
            courtTitle += "<br><font color='#EE0000'><b> KARAR NO : " + resultcursor.getString(resultcursor.getColumnIndex("KARARNO")).toString()
                    + "</b>";
            courtTitle += "</font>";

            // The concept lines and the blue article lines come after the case and decision
            // numbers, and the body text follows them.
            courtTitle += "<br>" + tempKavram;

            courtTitle += "<br><font color='#00008B'>" + tempKanunMadde + "</font>";

            courtTitle += "<br>";

            detailText = "";
            // The body is added only when DETAY is not null, and it always starts with two line
            // breaks.
            if (resultcursor.getString(resultcursor.getColumnIndex("DETAY")) != null) {

                detailText += "<br><br>";
                String detay = resultcursor.getString(resultcursor.getColumnIndex("DETAY")).toString();
                // remove whitespace at the beginning and end
                detay = detay.trim();

                // The alternation tries \r before \r\n, so a CRLF becomes two breaks, which the
                // second replace merges into one. replaceAll does not rescan its own output, so
                // four breaks in a row shrink to two, and three also become two.
                detailText += detay.replaceAll("(\\r|\\n|\\r\\n)", "<br>").replaceAll("(<br><br>)", "<br>");
            }

            pageHtml = courtTitle + detailText;

            pageHtml += "<br><br>";

            // search for search term and highlight it
            if (!searchTerm.isEmpty()) {
                // Highlighting is applied to the HTML string before Html.fromHtml parses it.
                pageHtml = SearchHighlighter.highlightMatches(pageHtml, searchTerm);
            }

            contentView.setText(Html.fromHtml(pageHtml));
            // Making the text selectable and focusable lets the user select a range for the
            // formatting buttons to read.
            contentView.setTextIsSelectable(true);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);

        }

        styledText = new SpannableString(Html.fromHtml(pageHtml));
        resultcursor.close();

        key = "SELECT isFavorite,isNot FROM ictihatPrivate WHERE DavaID=" + davaId;

        resultcursor = privateDb.rawQuery(key, null);

        // If several rows match, the last row wins for both favoriteState and the notes.
        if (resultcursor.getCount() > 0) {
            if (resultcursor.moveToFirst()) {
                do {
                    favoriteState = (Integer.valueOf(resultcursor.getString(0).toString()).intValue());
                    notesView.setText(resultcursor.getString(1).toString());

                } while (resultcursor.moveToNext());
            }
        } else {
            favoriteState = 0;
            notesView.setText("");
        }
        resultcursor.close();

        if (favoriteState == 1) {
            Button buttonFavori = (Button) findViewById(R.id.buttonFavori);
            buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_amber, 0, 0);
        } else {
            Button buttonFavori = (Button) findViewById(R.id.buttonFavori);
            buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_star_border, 0, 0);
        }

        // db'ye kaydettigimiz bold vb içeriklerini goster
        styledText = new SpannableString(contentView.getText());
        key = "SELECT Start,Stop,SpanType FROM ictihatSpan WHERE DavaID=" + davaId;

        resultcursor = privateDb.rawQuery(key, null);

        if (resultcursor.getCount() > 0) {
            if (resultcursor.moveToFirst()) {
                do {
                    // The columns come back as strings and are parsed. Rows are applied in query
                    // order, and overlapping spans of different types all stay in place.
                    int Start = (Integer.valueOf(resultcursor.getString(0).toString()).intValue());
                    int Stop = (Integer.valueOf(resultcursor.getString(1).toString()).intValue());
                    int SpanType = (Integer.valueOf(resultcursor.getString(2).toString()).intValue());

                    if (SpanType == 1) {
                        styledText.setSpan(new StyleSpan(Typeface.BOLD), Start, Stop, 0);
                    } else if (SpanType == 2) {
                        styledText.setSpan(new UnderlineSpan(), Start, Stop, 0);
                    } else if (SpanType == 3) {
                        styledText.setSpan(new BackgroundColorSpan(Color.GREEN), Start, Stop, 0);
                    }

                } while (resultcursor.moveToNext());
            }

            // replace the span results to the content box
            contentView.setText(styledText, TextView.BufferType.SPANNABLE);
        }
        resultcursor.close();

        try {
            // Writes the loaded favorite flag and notes back with a last argument of 1, while
            // saveState passes 0. A RuntimeException from the helper shows a toast instead of
            // ending the activity.
            privateHelper.saveJudgmentFavorite(this, davaId, favoriteState, notesView.getText().toString(), 1);
        } catch (RuntimeException e) {
            Toast.makeText(getBaseContext(), "Hata olu\u015ftu l\u00fctfen tekrar deneyiniz..", Toast.LENGTH_LONG).show(); // toast-message
        }

    }

    /**
     * Persists favoriteState and the text of the notes view. Callers must update both before
     * calling, as the favorite and note handlers do.
     */
    void saveState() {
        try {
            privateHelper.saveJudgmentFavorite(this, davaId, favoriteState, notesView.getText().toString(), 0);
        } catch (RuntimeException e) {
            Toast.makeText(getBaseContext(), "Hata olu\u015ftu l\u00fctfen tekrar deneyin..", Toast.LENGTH_LONG).show(); // toast-message
        }
    }

    /*
     * stores the span data in the local database
     */
    void saveSpan(int start, int stop, int spanType) {
        try {
            privateHelper.insertSpan(this, davaId, start, stop, spanType);
        } catch (RuntimeException e) {
            Toast.makeText(getBaseContext(), "Hata olu\u015ftu l\u00fctfen tekrar deneyin..", Toast.LENGTH_LONG).show(); // toast-message
        }
    }

    @SuppressLint("NewApi")
    public void exportPdf(int returnAction) {
        String tempKavram = "";

        String kavramSQL = "SELECT * FROM KAVRAM WHERE DAVAID=" + davaId;
        Cursor kavramCursor = contentDb.rawQuery(kavramSQL, null);
        if (kavramCursor.getCount() > 0 && kavramCursor.moveToFirst()) {
            do {

                tempKavram += "<br><b> - " + kavramCursor.getString(kavramCursor.getColumnIndex("KAVRAM")).toString() + "</b>";

            } while (kavramCursor.moveToNext());

        }

        kavramCursor.close();

        String tempKanunMadde = "";

        String maddeSQL = "SELECT * FROM Madde WHERE DAVAID=" + davaId;
        Cursor maddeCursor = contentDb.rawQuery(maddeSQL, null);
        if (maddeCursor.getCount() > 0 && maddeCursor.moveToFirst()) {
            do {

                tempKanunMadde += "<br><b> * " + maddeCursor.getString(maddeCursor.getColumnIndex("Kanun")).toString()
                        + " Say\u0131l\u0131 K. ";

                tempKanunMadde += maddeCursor.getString(maddeCursor.getColumnIndex("Madde")).toString().contains("Madde") ? ""
                        : "Madde ";

                tempKanunMadde += maddeCursor.getString(maddeCursor.getColumnIndex("Madde")).toString() + "</b>";

            } while (maddeCursor.moveToNext());

        }

        maddeCursor.close();

        Document document = new Document(PageSize.A4, 50, 50, 40, 40);
        try {
            // The default name is the id, for example 1234.pdf. When the judgment row exists,
            // ESASNO is used with its slashes replaced, so 2019/55 becomes 2019_55.pdf, a single
            // file name rather than a path.
            String fileName = String.valueOf(davaId) + ".pdf";

            String keyfn = "SELECT * FROM ictihat WHERE DavaID=" + davaId;
            Cursor fncursor = contentDb.rawQuery(keyfn, null);
            if (fncursor.getCount() > 0 && fncursor.moveToFirst()) {
                fileName = fncursor.getString(fncursor.getColumnIndex("ESASNO")).toString().replace("/", "_") + ".pdf";
            }
            fncursor.close();

            // The file is written under the app's cache directory in an assets folder.
            // FileOutputStream replaces any earlier file with the same name.
            File downloadsDirectory = new File(getApplicationContext().getCacheDir(), "assets");
            downloadsDirectory.mkdirs();
            File outputFile = new File(downloadsDirectory, fileName);

            PdfWriter.getInstance(document, new FileOutputStream(outputFile));
            document.open();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The drawable is encoded to PNG bytes because Image.getInstance is given encoded
            // image data here, not a Bitmap.
            Bitmap bm = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.yargitay);
            bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Image.MIDDLE);
            document.add(image);

            // CP1254 is the Turkish Windows code page, so the built-in, non-embedded Helvetica can
            // draw the Turkish letters in the headings.
            BaseFont bf = BaseFont.createFont("Helvetica", "CP1254", false);

            String res = "";

            String key = "SELECT * FROM ictihat WHERE DavaID=" + davaId;
            Cursor resultcursor = contentDb.rawQuery(key, null);
            if (resultcursor.getCount() > 0 && resultcursor.moveToFirst()) {
                int mxType = (Integer.valueOf(resultcursor.getString(resultcursor.getColumnIndex("TurKodu")).toString()).intValue());
                // Same heading choice as loadContent, but as plain text, because a Paragraph built
                // from a string does not parse HTML.
                if (mxType == 8) {
                    courtTitle = "YARGITAY CEZA GENEL KURULU KARARI";
                } else if (mxType == 9) {
                    courtTitle = "YARGITAY " + resultcursor.getString(resultcursor.getColumnIndex("Daire")).toString()
                            + ". CEZA DAiRESi KARARI";

                } else if (mxType == 1) {
                    courtTitle = "YARGITAY HUKUK GENEL KURULU KARARI";
                } else if (mxType == 2) {
                    courtTitle = "YARGITAY " + resultcursor.getString(resultcursor.getColumnIndex("Daire")).toString()
                            + ". HUKUK DAiRESi KARARI";

                } else {
                    courtTitle = "";
                }

                Paragraph paragraph = new Paragraph(courtTitle + "\n", new Font(bf, 16, Font.BOLD));
                paragraph.setAlignment(Element.ALIGN_CENTER);
                document.add(paragraph);

                res += "ESAS NO  : " + resultcursor.getString(resultcursor.getColumnIndex("ESASNO")).toString();

                paragraph = new Paragraph(res, new Font(bf, 14, Font.BOLD));
                paragraph.setAlignment(Element.ALIGN_LEFT);
                document.add(paragraph);

                res = "KARAR NO : " + resultcursor.getString(resultcursor.getColumnIndex("KARARNO")).toString();

                paragraph = new Paragraph(res, new Font(bf, 14, Font.BOLD));
                paragraph.setAlignment(Element.ALIGN_LEFT);
                document.add(paragraph);

                // HTMLWorker turns the concept HTML into elements, and they are added to a single
                // 10 pt paragraph; the article list below goes through the same steps.
                ArrayList arrayList = HTMLWorker.parseToList(new StringReader(tempKavram), null);

                paragraph = new Paragraph();
                Font myfont = new Font(bf, 10, Font.NORMAL);
                paragraph.setFont(myfont);

                for (int i = 0; i < arrayList.size(); i++) {
                    paragraph.add((Element) arrayList.get(i));
                }

                document.add(paragraph);

                arrayList = HTMLWorker.parseToList(new StringReader(tempKanunMadde), null);

                paragraph = new Paragraph();
                myfont = new Font(bf, 10, Font.NORMAL);
                paragraph.setFont(myfont);

                for (int i = 0; i < arrayList.size(); i++) {
                    paragraph.add((Element) arrayList.get(i));
                }

                document.add(paragraph);

                // A paragraph holding a single space in an 18 pt font adds vertical space between
                // the article list and the body.
                paragraph = new Paragraph(" ", new Font(Font.COURIER, 18, Font.NORMAL));
                paragraph.setAlignment(Element.ALIGN_LEFT);
                document.add(paragraph);

                detailText = "";
                if (resultcursor.getString(resultcursor.getColumnIndex("DETAY")) != null) {

                    String detay = resultcursor.getString(resultcursor.getColumnIndex("DETAY")).toString();
                    // remove whitespace at the beginning and end
                    detay = detay.trim();

                    // Unlike loadContent, no leading breaks are added here. The result is parsed
                    // by HTMLWorker, so any HTML already inside DETAY is interpreted as well.
                    detailText += detay.replaceAll("(\\r|\\n|\\r\\n)", "<br>");

                    detailText = detailText.replaceAll("(<br><br>)", "<br>");

                }

                arrayList = HTMLWorker.parseToList(new StringReader(detailText), null);

                paragraph = new Paragraph();
                myfont = new Font(bf, 10, Font.NORMAL);
                paragraph.setFont(myfont);

                for (int i = 0; i < arrayList.size(); i++) {
                    paragraph.add((Element) arrayList.get(i));
                }

                document.add(paragraph);

            }
            resultcursor.close();

            Paragraph blankParagraph = new Paragraph("", new Font(Font.COURIER, 14, Font.NORMAL));
            blankParagraph.setAlignment(Element.ALIGN_LEFT);
            document.add(blankParagraph);

            document.addAuthor("nevraMevzuat");
            Paragraph paragrapho = new Paragraph(" ", new Font(Font.COURIER, 18, Font.NORMAL));
            paragrapho.setAlignment(Element.ALIGN_LEFT);
            document.add(paragrapho);

            // Sharing passes a FileProvider content URI with the package name as authority and
            // grants nothing beyond that; viewing passes a file: URI made directly from the output
            // file.
            if (returnAction == 1) {
                // create intent and share
                android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND,
                        Uri.parse("file:"));
                Uri uri = FileProvider.getUriForFile(this, this.getPackageName(), outputFile);
                intent.setDataAndType(uri, "application/pdf");
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri); // pass the uri
                startActivity(Intent.createChooser(intent, "Payla\u015f"));
            } else {
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(Uri.fromFile(outputFile), "application/pdf");
                startActivity(pdfIntent);
            }

        } catch (DocumentException documentException) {
            Log.e("PDFCreator", "DocumentException:" + documentException);
        } catch (IOException ioException) {
            Log.e("PDFCreator", "ioException:" + ioException);
        } finally {
            // Runs whether or not an exception was thrown; closing the document is what writes its
            // remaining content to the file.
            document.close();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes both helpers opened in onCreate, so privateDb and contentDb must not be used
        // after this point.
        privateHelper.close();
        contentHelper.close();
        super.onDestroy();
    }
}
