/*
 * Runs the app's home screen. onCreate first builds the AdManager settings, then prepares the
 * bundled legislation database and the private favorites database, applies the saved day or night
 * theme, shows an update notice once, and wires every menu item to its screen or dialog. The
 * article-number dialog looks up a row in the bundled "detay" table and opens kanun_maddesi. The
 * keyword dialog gathers type and field filters and hands them to AramaSonucuListesi. onResume,
 * once onCreate has finished, reads the Guncellemeler table to show the pending-update count and
 * the last update date.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.IOException;
import java.util.Locale;

public class AnaSayfaYeni extends AppCompatActivity  {
    /**
     * Reassigned on every article-number lookup to a readable handle from appDatabaseHelper; it is
     * not closed here.
     */
    private SQLiteDatabase database;
    /**
     * Created in createPrivateTables during onCreate. The article-number dialog depends on it, so
     * the dialog must not be shown before onCreate has run.
     */
    private MevzuatDatabaseHelper appDatabaseHelper;
    private FavoriteDatabaseHelper privateDatabaseHelper;
    Point popupPosition;
    /**
     * Set true only as the last step of onCreate; onResume skips its database reads while it is
     * false.
     */
    private boolean initialized = false;
    /**
     * Built first in onCreate because createPrivateTables reads isUpdated() and the theme code
     * reads getTheme(); a null here would fail both.
     */
    private AdManager settings;

    /**
     * Builds and shows a full-width dialog for entering an article number. On a valid number it
     * finds the matching row in "detay" for MevzuatID 1 and opens that article; it otherwise shows
     * an alert or a toast and stays open.
     */
    private void showArticleNumberDialog(final Activity context, Point p) {
        final Dialog dialog = new Dialog(this);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ly_popupmaddeyegit);

        dialog.setCancelable(true);
        // A transparent window background leaves only the layout's own drawn background visible.
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        // lp is a copy of the window attributes; the width change takes effect only when it is
        // passed back through setAttributes after dialog.show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Change the width
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final EditText text = (EditText) dialog.findViewById(R.id.TxtMaddeNumarasi);

        Button btVazgecipopMaddeyeGit = (Button) dialog.findViewById(R.id.butMaddeyeGitVazgec);
        btVazgecipopMaddeyeGit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog forces the keyboard open with SHOW_FORCED when shown, so toggling
                // here hides it again before dismissing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        });

        Button bt = (Button) dialog.findViewById(R.id.ButMaddeyeGit);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder;
                // An empty field shows an alert and runs no query; the number dialog stays open
                // underneath.
                if (text.getText().length()==0) {
                    alertDialogBuilder = new AlertDialog.Builder(AnaSayfaYeni.this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    alertDialogBuilder.setIcon(R.drawable.nevramevzuatlogo);
                    alertDialogBuilder.setMessage("Madde Numarası giriniz");
                    alertDialogBuilder.setNeutralButton("Tamam", null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else if (Integer.valueOf(text.getText().toString()) == 0) {
                    alertDialogBuilder = new AlertDialog.Builder(AnaSayfaYeni.this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                    alertDialogBuilder.setIcon(R.drawable.nevramevzuatlogo);
                    alertDialogBuilder.setMessage("Madde Numarası giriniz");
                    alertDialogBuilder.setNeutralButton("Tamam", null);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else{
                    // Opens the bundled database and reads it with Turkish locale, which SQLite
                    // uses for its LOCALIZED collation.
                    appDatabaseHelper.openDatabase();
                    database = appDatabaseHelper.getReadableDatabase();
                    database.setLocale(new Locale("tr"));

                    // The typed number goes straight into the SQL text. For input 12 the query is
                    // "SELECT ID FROM detay WHERE MaddeNo = 12 AND MevzuatID=1", matching the
                    // pMevzuatID "1" passed to the article screen below.
                    String sqlKelimeBul ="SELECT ID FROM " + "detay" + " WHERE MaddeNo = " + text.getText()+ " AND MevzuatID=1";

                    Cursor c = database.rawQuery(sqlKelimeBul, null);

                    // Only the first matching row is used. The dialog closes only on a match; with
                    // no match a toast appears and the user can try another number.
                    if (c.getCount() > 0) {
                        if (c.moveToFirst()) {
                            // The ID of the matched row is passed to the article screen through the
                            // static SearchHighlighter.currentArticleId, not through the Intent.
                            // The article screen receives an empty search term.
                            SearchHighlighter.currentArticleId=c.getString(c.getColumnIndex("ID")).toString();
                            Bundle bun = new Bundle();
                            bun.putString("pBul", "");
                            bun.putString("pMevzuatID", "1");

                            Intent inkanun_maddesi = new Intent(AnaSayfaYeni.this, kanun_maddesi.class);
                            inkanun_maddesi.putExtras(bun);
                            startActivity(inkanun_maddesi);
                            // Hides the forced keyboard before leaving, mirroring the Cancel
                            // button.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            dialog.dismiss();
                        }
                    }else{
                        Toast.makeText(AnaSayfaYeni.this, "Madde Bulunamadı !", Toast.LENGTH_SHORT).show();
                    }
                    // The cursor is closed on both the found and not-found paths.
                    c.close();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        // SHOW_FORCED opens the keyboard right away so the number can be typed without tapping the
        // field first.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * Shows the keyword search dialog with s placed in the search field (the only caller passes
     * ""), then on submit validates the input and opens AramaSonucuListesi with the chosen
     * filters.
     */
    private void showKeywordSearchDialog(String s) {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.ly_kelimebul);


        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Change the width
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        final EditText txtbulunacakKelime = (EditText) dialog.findViewById(R.id.TxtBulunacakKelime);
        txtbulunacakKelime.setText(s);

        Button btsecilimevzuat = (Button) dialog.findViewById(R.id.butKanun);
        // btToggleClick flips the Kanun button's selected state. Starting from the layout's
        // default it becomes selected with white text, so laws are included unless the user
        // deselects them.
        btToggleClick(btsecilimevzuat);


        Button btvazgecipopKelimeBul = (Button) dialog.findViewById(R.id.butpopKelimeBulVazgec);
        btvazgecipopKelimeBul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        Button bt = (Button) dialog.findViewById(R.id.ButpopKelimeBul);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The views are looked up at submit time. The type buttons carry their choice in
                // their own selected state, so nothing else stores it.
                CheckBox chkdetay = (CheckBox) dialog.findViewById(R.id.chkDetay);
                CheckBox chkbaslik = (CheckBox) dialog.findViewById(R.id.chkBaslik);
                Button btkanun = (Button) dialog.findViewById(R.id.butKanun);
                Button btyonetmelik = (Button) dialog.findViewById(R.id.butYonetmelik);
                Button btgenelge = (Button) dialog.findViewById(R.id.butGenelge);
                Button btteblig = (Button) dialog.findViewById(R.id.butTeblig);
                Button bttuzuk = (Button) dialog.findViewById(R.id.butTuzuk);

                // Starts at "0", and each selected type adds ",n". With Kanun and Genelge selected
                // the value becomes "0,1,3"; with none selected it stays "0".
                String secilimevzuat = "0";

                if (btkanun.isSelected()) {
                    secilimevzuat += ",1";
                }
                if (btyonetmelik.isSelected()) {
                    secilimevzuat += ",2";
                }
                if (btgenelge.isSelected()) {
                    secilimevzuat += ",3";
                }
                if (btteblig.isSelected()) {
                    secilimevzuat += ",4";
                }
                if (bttuzuk.isSelected()) {
                    secilimevzuat += ",5";
                }


                EditText txt = (EditText) dialog.findViewById(R.id.TxtBulunacakKelime);
                // Single quotes become backticks, one character for one, so the length is
                // unchanged. "a" is rejected and "iş" passes. The return keeps the dialog open.
                if (txt.getText().toString().replace("'", "`").length() < 2) {
                    Toast.makeText(getBaseContext(), "Bulunacak kelime giriniz.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Each search field is passed as "1" when checked and "" when not; at least one
                // must be checked to continue.
                String aranacagiyer_Baslik = chkbaslik.isChecked() ? "1" : "";
                String aranacagiyer_Detay = chkdetay.isChecked() ? "1" : "";

                if ((aranacagiyer_Baslik.isEmpty()) && (aranacagiyer_Detay.isEmpty())) {
                    Toast.makeText(getBaseContext(), "Arama Yeri Seçiniz.(Detay-Başlık)", Toast.LENGTH_LONG).show();
                    return;
                }

                Bundle extras = new Bundle();
                // The same quote-to-backtick replacement used in the length check is applied to
                // the term that is sent.
                extras.putString("pBul", txt.getText().toString().replace("'", "`"));

                extras.putString("pMevzuatTuru", secilimevzuat=="0"?"":secilimevzuat);
                extras.putString("pMevzuatID", "");
                extras.putString("pBasliktaAra", aranacagiyer_Baslik);
                extras.putString("pDetaydaAra", aranacagiyer_Detay);
                extras.putString("pGuncellemeNo", "");

                Intent i = new Intent();
                i.putExtras(extras);

                i.setClass(AnaSayfaYeni.this, AramaSonucuListesi.class);
                startActivity(i);
                // The dialog closes only after the results screen has been started; validation
                // failures return earlier and leave it open.
                dialog.dismiss();

            }
        });
        dialog.show();

        // The full-width layout params are applied after show(), as in the article-number dialog.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Toggles a Button's selected state and recolours it so white means selected and grey_40 means
     * not. The text colour is set from the old state before flipping it, so the colour always
     * matches the new state. Views that are not Buttons are ignored. The public (View) signature
     * matches the form Android layouts use for android:onClick handlers.
     */
    public void btToggleClick(View view) {

        if (view instanceof Button) {
            Button bt = (Button) view;
            if (bt.isSelected()){
                bt.setTextColor( getResources().getColor(R.color.grey_40));            } else {
                bt.setTextColor(Color.WHITE);
            }
            bt.setSelected(!bt.isSelected());
        }
    }


    /**
     * Prepares both databases. The bundled one is copied or created when needed, and the private
     * favorites database gets its tables on every call. Each step tolerates tables that already
     * exist, so the method can run at every launch.
     */
    private void createPrivateTables() {

        appDatabaseHelper = new MevzuatDatabaseHelper(this);
        try
        {
            // Rebuilds the bundled database when settings reports the app as not updated, or when
            // its file is missing. onCreate calls saveVersionCode() only after this method, in the
            // same launch where isUpdated() was false, so the rebuild happens once per such
            // launch.
            if (!settings.isUpdated() || !appDatabaseHelper.databaseFileExists())
                appDatabaseHelper.createDatabase();
        }
        catch (Error error)
        {
            throw new Error("UnableToCreateDatabase");
        }

        privateDatabaseHelper =new FavoriteDatabaseHelper(this);

        try
        {
            // Each of the four blocks repeats ensure, open and getReadableDatabase, so every
            // schema step works on its own handle and its failure stays local to that block.
            privateDatabaseHelper.ensureFavoriteDatabase();

            privateDatabaseHelper.openFavoriteDatabase();

            SQLiteDatabase db = privateDatabaseHelper.getReadableDatabase();
            db.setLocale(new Locale("tr"));

            // CREATE TABLE has no IF NOT EXISTS, so on later launches it throws. The catch logs it
            // as already existing, and the finally logs "ok" in both cases.
            try {
                db.execSQL("CREATE TABLE DetayPrivate3 ( " +
                        "isFavorite INT  DEFAULT ( 0 ), " +
                        "isNot  VARCHAR( 255 )  DEFAULT ( '' ), "+
                        "MevzuatID  INT DEFAULT ( 1 ), "+
                        "   Adi   TEXT DEFAULT ( 0 )," +
                        "MaddeSiraNo  INT DEFAULT (0 ), " +
                        "MaddeNo  VARCHAR( 50 )   DEFAULT ( '' ), " +
                        "   Baslik     VARCHAR( 50 )   DEFAULT ( '' ), " +
                        "   RecordID   INTEGER  PRIMARY KEY AUTOINCREMENT," +
                        "TurKodu INT  DEFAULT ( 0 ) )");
            } catch (Exception e) {
                Log.i("main", "DetayPrivate3 zaten var");
            } finally {
                Log.i("main", "DetayPrivate3 ok");
            }
        }
        catch (Error error)
        {
            throw new Error("UnableToCreateDatabase");
        }

        try
        {
            privateDatabaseHelper.ensureFavoriteDatabase();

            privateDatabaseHelper.openFavoriteDatabase();

            SQLiteDatabase db = privateDatabaseHelper.getReadableDatabase();
            db.setLocale(new Locale("tr"));


            try {
                // Adds isNotEx and copies the current isNot values into it. On later launches the
                // ALTER fails because the column exists, so the UPDATE in the same try is skipped
                // and the copy happens only once.
                db.execSQL("ALTER TABLE DetayPrivate3 ADD isNotEx  TEXT  DEFAULT ( '' )");
                db.execSQL("UPDATE DetayPrivate3 SET isNotEx=isNot");
            } catch (Exception e) {
                Log.i("main", "DetayPrivate3 zaten var");
            } finally {
                Log.i("main", "DetayPrivate3 ok");
            }
        }
        catch (Error error)
        {
            throw new Error("UnableToCreateDatabase");
        }



        try
        {
            privateDatabaseHelper.ensureFavoriteDatabase();

            privateDatabaseHelper.openFavoriteDatabase();

            SQLiteDatabase db = privateDatabaseHelper.getReadableDatabase();
            db.setLocale(new Locale("tr"));

            try {
                db.execSQL("CREATE TABLE ictihatPrivate ( " +
                        "isFavorite INT  DEFAULT ( 0 ), " +
                        "isNot  Text  DEFAULT ( '' ), " +
                        "DavaID INT DEFAULT (0)," +
                        "ErisimSayisi  INT DEFAULT (0)," +
                        "SonErisim  VARCHAR(10) DEFAULT ('')," +
                        "  RecordID   INTEGER  PRIMARY KEY AUTOINCREMENT )"
                );
                // Sits in the same try as the CREATE TABLE, so the index is created only on the
                // run that creates the table. When the table already exists the first statement
                // throws and this one is skipped.
                db.execSQL("CREATE INDEX idx_DavaID ON ictihatPrivate (DAVAID COLLATE NOCASE ASC)");
            } catch (Exception e) {
                Log.i("main", "ictihatPrivate zaten var");
            } finally {
                Log.i("main", "ictihatPrivate ok");
            }
        }
        catch (Error error)
        {
            throw new Error("UnableToCreateDatabase");
        }

        try
        {
            privateDatabaseHelper.ensureFavoriteDatabase();

            privateDatabaseHelper.openFavoriteDatabase();

            SQLiteDatabase db = privateDatabaseHelper.getReadableDatabase();
            db.setLocale(new Locale("tr"));

            try {
                // Same create-once pattern for the ictihatSpan table; its log lines reuse the
                // ictihatPrivate text.
                db.execSQL("CREATE TABLE ictihatSpan ( " +
                        "DavaID  INT DEFAULT (0), " +
                        "Start  INT DEFAULT (0)," +
                        "Stop  INT DEFAULT (0)," +
                        "SpanType INT DEFAULT (0),"+
                        "  RecordID   INTEGER  PRIMARY KEY AUTOINCREMENT )"
                );
            } catch (Exception e) {
                Log.i("main", "ictihatPrivate zaten var");
            } finally {
                Log.i("main", "ictihatPrivate ok");
            }
        }
        catch (Error error)
        {
            throw new Error("UnableToCreateDatabase");
        }
        Log.i("main", "database ok");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before createPrivateTables, which reads settings.isUpdated().
        settings = new AdManager(getBaseContext(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_profile);
        createPrivateTables();
        // The BillingManager is only constructed; no reference to it is kept here.
        new BillingManager(this, this.getBaseContext());

        final TextView theme =findViewById(R.id.lbltheme);
        // Theme value 1 means night mode. In night mode the label shows the sunny icon, and
        // otherwise the brightness icon.
        theme.setCompoundDrawablesWithIntrinsicBounds(settings.getTheme() == 1?R.drawable.ic_sunny:R.drawable.ic_brightness,0,0,0);
        AppCompatDelegate.setDefaultNightMode(settings.getTheme() == 1?AppCompatDelegate.MODE_NIGHT_YES:AppCompatDelegate.MODE_NIGHT_NO);

        // Shows the release notes from R.string.Guncelleme1 once and then records the version
        // code, so the notice is not shown again until isUpdated() is false again.
        if (!settings.isUpdated()) {
            String strNews= this.getResources().getString(R.string.Guncelleme1);
            // On API levels above GINGERBREAD_MR1 (11 and up, where THEME_HOLO_LIGHT exists) a
            // Holo Light dialog is used; on older devices the same text appears as a long toast.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                new AlertDialog.Builder(AnaSayfaYeni.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Güncelleme Bilgisi")
                        .setMessage( strNews )
                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            } else {
                Toast.makeText(getBaseContext(), strNews, Toast.LENGTH_LONG).show();
            }
            settings.saveVersionCode();
        }

        Button btKanunDetay = (Button) findViewById(R.id.buttonkanundetay);
        Button btKanunListe= (Button) findViewById(R.id.buttonkanunliste);
        Button btBuyukListe = (Button) findViewById(R.id.buttonmaddeyegit);
        LinearLayout lyKelimeAra =(LinearLayout) findViewById(R.id.ly_KelimeAra);
        LinearLayout lyIlgiliMevzuat =(LinearLayout) findViewById(R.id.ly_ilglimevzuat);
        LinearLayout lyIsareliMaddeler =(LinearLayout) findViewById(R.id.ly_isaretli_maddeler);
        LinearLayout lyIctihatlar =(LinearLayout) findViewById(R.id.ly_ictihatlar);
        LinearLayout lyKavramlar =(LinearLayout) findViewById(R.id.ly_kavramlar);
        LinearLayout lyIsaretliIctihatlar =(LinearLayout) findViewById(R.id.ly_isaretli_ictihatlar);
        LinearLayout lyGuncellemeler =(LinearLayout) findViewById(R.id.ly_guncellemeler);
        LinearLayout lyUyelik =(LinearLayout) findViewById(R.id.ly_uyelik);
        LinearLayout lyHakkinda =(LinearLayout) findViewById(R.id.ly_hakkinda);

        // Flips the stored theme between 0 and 1, applies the matching AppCompat night mode and
        // swaps the icon. AppCompat applies the new mode to running activities, which can recreate
        // this one.
        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.getTheme() == 1){
                    settings.saveTheme(0);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    theme.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_brightness,0,0,0);
                }else{
                    settings.saveTheme(1);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    theme.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sunny,0,0,0);
                }

            }
        });
        // Opens kanun_liste for MevzuatID "1" with parent ID "0".
        btKanunDetay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle extras = new Bundle();
                extras.putString("pParentID", "0");
                extras.putString("pMevzuatID", "1");
                Intent i = new Intent();
                i.putExtras(extras);
                i.setClass(AnaSayfaYeni.this, kanun_liste.class);
                startActivity(i);
            }
        });
        // Opens kanun_listeDetay for MevzuatID "1" with an empty search term.
        btKanunListe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle extras = new Bundle();
                extras.putString("pBul", "");
                extras.putString("pMevzuatID", "1");
                Intent i = new Intent();
                i.putExtras(extras);
                i.setClass(AnaSayfaYeni.this, kanun_listeDetay.class);
                startActivity(i);
            }
        });
        // Opens the article-number dialog, which uses appDatabaseHelper set up earlier in
        // onCreate.
        btBuyukListe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showArticleNumberDialog(AnaSayfaYeni.this, popupPosition);

            }
        });



        lyIlgiliMevzuat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(AnaSayfaYeni.this, Ilgili_Mevzuat.class);
                startActivity(i);
            }
        });

        // Opens the marked-articles list with MevzuatID "0".
        lyIsareliMaddeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle extras = new Bundle();
                extras.putString("pMevzuatID", "0");
                Intent i = new Intent();
                i.putExtras(extras);
                i.setClass(AnaSayfaYeni.this, IsaretlediklerimListesi.class);
                startActivity(i);
            }
        });

        // Opens ictihatlar with an empty concept and an empty update number.
        lyIctihatlar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle extras = new Bundle();
                extras.putString("pKavram", "");
                extras.putString("pGuncellemeNo", "");
                Intent i = new Intent();
                i.putExtras(extras);
                i.setClass(AnaSayfaYeni.this, ictihatlar.class);
                startActivity(i);
            }
        });

        lyKavramlar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(AnaSayfaYeni.this, Kavramlar.class);
                startActivity(i);
            }
        });

        lyIsaretliIctihatlar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(AnaSayfaYeni.this, IsaretliIctihatlar.class);
                startActivity(i);
            }
        });

        lyGuncellemeler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(AnaSayfaYeni.this, Guncellemeler.class);
                startActivity(i);
            }
        });

        // Opens the keyword dialog with an empty search field.
        lyKelimeAra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showKeywordSearchDialog("");
            }
        });
        lyUyelik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(AnaSayfaYeni.this, AbonelikIslemleri.class);
                startActivity(i);
            }
        });
        // Builds the about dialog. It sizes to its content, shows "Versiyon " followed by the
        // appVersion string, and offers close, rate and licence buttons.
        lyHakkinda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(AnaSayfaYeni.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                // Change the width
                lp.width  = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                String v="Versiyon "+getResources().getString(R.string.appVersion);

                final TextView tv_version=(TextView) dialog.findViewById(R.id.tv_version);
                tv_version.setText(v);
                Button bt_close=(Button)dialog.findViewById(R.id.bt_close);
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                Button bt_rate=(Button)dialog.findViewById(R.id.bt_rate);
                bt_rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      StatusBarHelper.rateApp(AnaSayfaYeni.this);
                    }
                });

                Button bt_licence=(Button)dialog.findViewById(R.id.bt_licence);
                bt_licence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The licence opens in BelgeGoster as the file openlicence.pdf, with both
                        // IDs set to "0".
                        Bundle extras = new Bundle();
                        extras.putString("pMevzuatID", "0");
                        extras.putString("pEkID", "0");
                        extras.putString("pDosyaAdi", "openlicence.pdf");
                        Intent i = new Intent();
                        i.putExtras(extras);
                        i.setClass(getApplicationContext(), BelgeGoster.class);
                        startActivity(i);
                    }
                });

                dialog.show();
                dialog.getWindow().setAttributes(lp);
            }
        });

        // Set only after every listener is wired; onResume uses it to decide whether to query the
        // update tables.
        initialized = true;

    }


    /**
     * Refreshes the update labels each time the screen returns to the front, using a fresh helper
     * that is closed at the end.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (initialized) {
            MevzuatDatabaseHelper mevzuatDatabaseHelper = new MevzuatDatabaseHelper(this);
            mevzuatDatabaseHelper.openDatabase();

            SQLiteDatabase db2 = mevzuatDatabaseHelper.getWritableDatabase();
            db2.setLocale(new Locale("tr"));
            // Counts the pending updates (Yuklendi=0) by stepping through the cursor. The loop
            // adds one per row, so tmpCount equals the row count.
            Cursor tmpGuncellemeCursor = db2.rawQuery("SELECT GuncellemeID,YuklemeTarihi FROM Guncellemeler WHERE Yuklendi=0", null);
            int tmpCount=0;
            if ((tmpGuncellemeCursor.getCount() > 0)  ){
                if (tmpGuncellemeCursor.moveToFirst()) {
                    do {
                        tmpCount++;
                    }while ( tmpGuncellemeCursor.moveToNext());
                }
            }
            tmpGuncellemeCursor.close();

            TextView tmplblGuncelle = (TextView) findViewById(R.id.lblGuncelle);
            if (tmpCount > 0) {
                // With 3 pending rows the label reads " (3 Yeni)"; with none it is hidden with
                // GONE, so it takes no space.
                tmplblGuncelle.setText(" (" + Integer.toString(tmpCount) + " Yeni)");
                tmplblGuncelle.setVisibility(View.VISIBLE);
            }else {
                tmplblGuncelle.setVisibility(View.GONE);
            }


            // Takes only the loaded update with the highest GuncellemeID, so the loop runs at most
            // once. str stays "" when nothing is loaded, and the label then ends with an empty
            // date.
            Cursor tmpGuncellemeTarihiCursor = db2.rawQuery("SELECT GuncellemeID,YuklemeTarihi FROM Guncellemeler WHERE Yuklendi=1 ORDER BY GuncellemeID DESC LIMIT 1", null);

            String str="";
            if ((tmpGuncellemeTarihiCursor.getCount() > 0)  ){
                if (tmpGuncellemeTarihiCursor.moveToFirst()) {
                    do {
                        str=tmpGuncellemeTarihiCursor.getString(tmpGuncellemeTarihiCursor.getColumnIndex("YuklemeTarihi"));
                    }while ( tmpGuncellemeTarihiCursor.moveToNext());
                }
            }
            tmpGuncellemeTarihiCursor.close();

            TextView tv_GuncellemeTarihi = (TextView) findViewById(R.id.lblSonGuncellenme);
            tv_GuncellemeTarihi.setText("Son Güncellenme Tarihi : "+str);
            // Both cursors are already closed, so the helper can be closed here.
            mevzuatDatabaseHelper.close();
        }

    }
}
