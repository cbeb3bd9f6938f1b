/*
 * Lists Precedent records from the ictihat table. The list can be narrowed by a concept or update
 * number passed in the launching intent. It can also be narrowed by the on-screen search word, the
 * decision-type toggle buttons, and the chamber and year fields. onCreate opens the database,
 * wires the fields and builds the adapter over the results list, then calls loadList. loadList is
 * called again by every search action and toggle. Each call rebuilds the SQL from the current
 * state of all filters and fills results with one Precedent per row, adding favorite and view data
 * from a separate favorites database. openDetail opens one entry by its position.
 */
package com.belnozo.nevramevzuathmk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Locale;

public class ictihatlar extends AppCompatActivity {

    private MevzuatDatabaseHelper dbHelper;

    /**
     * Obtained once in onCreate; every loadList query runs through this handle even though
     * loadList assigns a new dbHelper.
     */
    private SQLiteDatabase database;
    PrecedentAdapter adapter;
    ListView listView;

    private ArrayList<Precedent> results = new ArrayList<Precedent>();
    private Bundle extras = null;

    private String kind = "K";
    /**
     * An empty string means no filter; onCreate turns absent extras into empty strings, so the
     * length checks in loadList never see null.
     */
    private String kavram = "";
    private String guncellemeNo = "";

    private AdManager settings;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("İçtihatlar Listesi");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the whole result set from the current filter values on screen and in the fields.
     * pActive is stored on every item and later lets openDetail open it.
     */
    public void loadList(String pQuery,boolean pActive){

        Integer nPos=0;

        // Favorites live in a separate database; it is queried once per result row below and
        // closed together with the other helper at the end.
        FavoriteDatabaseHelper favoriteDbHelper = new FavoriteDatabaseHelper(this);
        favoriteDbHelper.openFavoriteDatabase();


        SQLiteDatabase favoriteDB = favoriteDbHelper.getReadableDatabase();
        // Sets the locale this connection uses for localized collation.
        favoriteDB.setLocale(new Locale("tr"));


        dbHelper = new MevzuatDatabaseHelper(this);
        dbHelper.openDatabase();

        TextView txtListeDetayHeader = (TextView) findViewById(R.id.txtListeDetayHeader);
        LinearLayout lyHeader = (LinearLayout) findViewById(R.id.lyHeader);
        EditText txtKavramAra = (EditText) findViewById(R.id.txtKavramAra);

        String vKelimeAra = txtKavramAra.getText().toString().trim();

        String vSQL;

        // The header is rebuilt from scratch on each call. Concept and word lines are appended,
        // each starting with a newline, and a non-empty update number then replaces the whole
        // text.
        txtListeDetayHeader.setText("");


        if (kavram.length()>0)
            txtListeDetayHeader.setText(txtListeDetayHeader.getText().toString() + "\nAranan Kavram : "  + kavram );
        if (vKelimeAra.length()>0)
            txtListeDetayHeader.setText(txtListeDetayHeader.getText().toString()  + "\nAranan Kelime : " +  vKelimeAra );

        if (!guncellemeNo.isEmpty()){
            txtListeDetayHeader.setText("Güncelleme No :" + guncellemeNo);
        }

        // An empty header hides the whole header layout instead of leaving a blank strip.
        if (txtListeDetayHeader.getText().length()==0){
            lyHeader.setVisibility(View.GONE);
        }else{
            lyHeader.setVisibility(View.VISIBLE);
        }

        // DAVAID>0 gives every later filter an existing WHERE clause to join with AND.
        vSQL="select DAVAID,KARARNO,ESASNO,TurKodu,Daire,Kavramlar from ictihat WHERE DAVAID>0";


        // quotes are doubled so the values stay inside the SQL string literals
        if (kavram.length()>0)
            vSQL="select DAVAID,KARARNO,ESASNO,TurKodu,Daire,Kavramlar from ictihat WHERE DAVAID>0 AND DAVAID IN (SELECT DAVAID FROM KAVRAM WHERE KAVRAM='" + kavram.replace("'", "''") + "')";

        // The concept form replaces the base query outright, so it must be set before any AND
        // clause is appended. Both sides turn 'İ' into 'i' because SQLite's LIKE folds case only
        // for ASCII letters. For example, a search for İş becomes '%iş%' and matches Detay text
        // containing either İş or iş.
        if (vKelimeAra.length()>0)
            vSQL+=" AND replace(Detay,'İ','i') LIKE Replace('%" + vKelimeAra.replace("'", "''") + "%','İ','i')";


        // Values for the ? placeholders. They must be added in the same order as their
        // placeholders appear in vSQL, here GNo before Daire.
        ArrayList<String> vArgs = new ArrayList<String>();

        if (guncellemeNo.length()>0) {
            vSQL+=" AND GNo = CAST(? AS NUMERIC)";
            vArgs.add(guncellemeNo);
        }

        Button butCD = (Button) findViewById(R.id.butCD); //Ceza Dairesi

        Button butCGK = (Button) findViewById(R.id.butCGK); //Ceza Genel Kurul

        Button butHD = (Button) findViewById(R.id.butHD); //Hukuk Dairesi

        Button butHGK = (Button) findViewById(R.id.butHGK); //Hukuk Genel Kurul

        // Starts with 0 so the IN list is never empty, and a length above 1 means at least one
        // toggle is on. With butCD and butHD on, the clause is TurKodu IN (0,9,2); with none on,
        // no type filter is added and every type is listed.
        String Kararlar = "0";

        if (butCD.isSelected() )
            Kararlar +=",9";

        if (butCGK.isSelected() )
            Kararlar +=",8";

        if (butHD.isSelected() )
            Kararlar +=",2";

        if (butHGK.isSelected() )
            Kararlar +=",1";

        if (Kararlar.length()>1)
            vSQL+=" AND TurKodu IN (" + Kararlar + ")";


        EditText txtKararYili = (EditText) findViewById(R.id.txtKararYili);
        EditText txtDaire = (EditText) findViewById(R.id.txtDaire);

        // txtDaire.length() is the length of the field's text; the chamber number is bound as an
        // argument and cast to NUMERIC to compare with Daire.
        if (txtDaire.length()>0) {
            vSQL+=" AND Daire = CAST(? AS NUMERIC)";
            vArgs.add(txtDaire.getText().toString());
        }

        // The year is compared with the first four characters of KararNo, so 2021 matches decision
        // numbers that start with 2021, and a five-character entry matches nothing.
        if (txtKararYili.length()>0)
            vSQL+=" AND SubStr(KararNo,1,4) ='" + txtKararYili.getText().toString().replace("'", "''") + "'";

        // A descending text sort puts decision numbers with later year prefixes first.
        vSQL+=" ORDER BY KararNo desc";

        // The argument array is empty when neither an update number nor a chamber is set.
        Cursor result = this.database.rawQuery(vSQL, vArgs.toArray(new String[0]));

        // results is the list given to the adapter in onCreate, so it is cleared and refilled in
        // place rather than replaced.
        this.results.clear();

        nPos=0;
        Precedent item;
        if (result.getCount() > 0) {

            if (result.moveToFirst()) {
                do {
                    item = new Precedent();

                    // Serial numbers count from 1 in query order and restart on every reload.
                    nPos+=1;
                    item.setSerialNo(nPos.toString());
                    item.setCaseId(result.getString(result.getColumnIndex("DAVAID")));
                    item.setDecisionNo(result.getString(result.getColumnIndex("KARARNO")));
                    item.setEsasNo(result.getString(result.getColumnIndex("ESASNO")));
                    item.setConcepts(result.getString(result.getColumnIndex("Kavramlar")));

                    // TurKodu 8 and 1 give fixed labels, 9 and 2 insert the Daire value into the
                    // label, and any other code gives an empty label; a TurKodu that is not
                    // numeric throws here.
                    if (Integer.valueOf(result.getString(result.getColumnIndex("TurKodu"))).intValue()==8){
                        item.setDecisionType("YARGITAY CEZA GENEL KURULU");
                    }else if (Integer.valueOf(result.getString(result.getColumnIndex("TurKodu"))).intValue()==9){
                        item.setDecisionType("YARGITAY " + result.getString(result.getColumnIndex("Daire")) + ". CEZA DAİRESİ");
                    }else if (Integer.valueOf(result.getString(result.getColumnIndex("TurKodu"))).intValue()==1){
                        item.setDecisionType("YARGITAY HUKUK GENEL KURULU");
                    }
                    else if (Integer.valueOf(result.getString(result.getColumnIndex("TurKodu"))).intValue()==2){
                        item.setDecisionType("YARGITAY " + result.getString(result.getColumnIndex("Daire")) + ". HUKUK DAİRESİ");
                    }else{
                        item.setDecisionType("");
                    }

                    item.setActive(pActive);

                    // The DAVAID value is concatenated directly into the SQL, with one query per
                    // result row.
                    Cursor cFavorite = favoriteDB.rawQuery("SELECT isFavorite,ErisimSayisi,SonErisim FROM ictihatPrivate  WHERE DavaID=" + result.getString(result.getColumnIndex("DAVAID")),null);

                    if (cFavorite.getCount()>0){
                        if (cFavorite.moveToFirst()) {
                            // If several private rows exist for one DavaID, the last one read sets
                            // both the favorite flag and the log info.
                            do {
                                item.setFavorite(Integer.valueOf(cFavorite.getString(0).toString()).intValue());
                                item.setLogInfo("Görüntüleme Sayısı : " + cFavorite.getString(1).toString() + "   Son Görüntüleme : " + cFavorite.getString(2).toString());
                            } while (cFavorite.moveToNext());
                        }
                    }else{
                        // Decisions never opened get favorite 0 and no view info, so the favorite
                        // marker stays hidden.
                        item.setFavorite(0);
                        item.setLogInfo("");
                    }
                    cFavorite.close();
                    this.results.add(item);
                } while (result.moveToNext());
            }
        }
        result.close();
        // Both helpers are closed here, while this.database from onCreate is left open and queried
        // again by the next call.
        favoriteDbHelper.close();
        dbHelper.close();

        listView.requestFocus();

        // Tells the adapter that results changed so the list redraws.
        this.adapter.notifyDataSetChanged();

        // Reports the number of loaded rows, including zero.
        Toast.makeText(this, String.valueOf(this.results.size()) + " adet İçtihat bulundu.", Toast.LENGTH_SHORT).show();



    }

    public void openDetail(int pPosition)
    {

        // pPosition indexes results directly, so it must refer to the list as last loaded.
        Precedent item = results.get(pPosition);

        // decisions before 2020 open without an active subscription
        boolean nActive = item.isActive() || Integer.valueOf(item.getDecisionNo().trim().substring(0, 4)).intValue() < 2020;


        // For decision number 2019/45, the first four characters give 2019, which is below 2020,
        // so the entry opens even when isActive is false. A number shorter than four characters or
        // not starting with digits throws. When access is denied, nothing happens and no message
        // is shown.
        if (nActive==true){
            // The case id is stored in a static field of SearchHighlighter before the detail
            // activity starts, and it also travels as the pDavaID extra.
            SearchHighlighter.currentDavaId = item.getCaseId();

            Intent intent = new Intent();
            intent.putExtra("pDavaID", item.getCaseId());
            intent.setClass(this, ictihatGoster.class);
            startActivity(intent);
        }

    }

    public void btToggleClick(View pView){
        // Views that are not Buttons are ignored.
        if (pView instanceof Button) {
            Button butToggle = (Button) pView;

            // The color is chosen from the state before toggling: a selected button turns grey as
            // it is deselected, and an unselected one turns white as it is selected.
            butToggle.setTextColor(butToggle.isSelected() ? getResources().getColor(R.color.grey_40) : Color.WHITE);

            butToggle.setSelected(!butToggle.isSelected());

            // loadList reads the new selected states to build the TurKodu filter.
            loadList("",settings.isSubscribed());
        }
    }


    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.ly_ictihatlar);

        setupToolbar();


        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle.
        this.extras = getIntent().getExtras();



        // An absent pKavram reads as no concept.
        kavram = this.extras.getString("pKavram");

        if (kavram==null) kavram="";

        guncellemeNo = this.extras.getString("pGuncellemeNo");

        if (guncellemeNo==null) guncellemeNo="";

        // Created before the listeners below, which query the subscription state on every search.
        settings =new AdManager(getBaseContext(), this);


        // The database must be open before the loadList call at the end of onCreate.
        this.dbHelper = new MevzuatDatabaseHelper(this);
        this.dbHelper.openDatabase();

        this.database = dbHelper.getReadableDatabase();
        this.database.setLocale(new Locale("tr"));

        Resources res = getResources();
        this.listView = (ListView) findViewById(R.id.list);

        final EditText txtKelime  = (EditText) findViewById(R.id.txtKavramAra);

        // Makes the field focusable on the first touch and returns false so the field still
        // handles the touch itself.
        txtKelime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        final EditText txtKararYili  = (EditText) findViewById(R.id.txtKararYili);

        txtKararYili.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        final EditText txtDaire  = (EditText) findViewById(R.id.txtDaire);

        txtDaire.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        txtKelime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action, two characters or fewer show a dialog and skip
                // the search; otherwise the list is reloaded with every filter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (txtKelime.getText().length()<=2) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ictihatlar.this);
                        alertDialog.setTitle(getResources().getString(R.string.app_name));
                        alertDialog.setIcon(R.drawable.nevramevzuatlogo);
                        alertDialog.setMessage("Bulunanacak kelime giriniz");
                        alertDialog.setNeutralButton("Tamam", null);
                        alertDialog.create().show();

                        return true;
                    }

                    EditText txtKelime = (EditText) findViewById(R.id.txtKavramAra);
                    String vKelimeAra = txtKelime.getText().toString().trim();

                    loadList(vKelimeAra,settings.isSubscribed());

                    adapter.notifyDataSetChanged();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput switches the keyboard's state, which hides it when it is
                    // open after typing.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    return true;
                }

                return false;
            }

        });


        txtDaire.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // At least one character is needed as a chamber number before searching.
                    if (txtDaire.getText().length()<1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ictihatlar.this);
                        alertDialog.setTitle(getResources().getString(R.string.app_name));
                        alertDialog.setIcon(R.drawable.nevramevzuatlogo);
                        alertDialog.setMessage("Daire numarası giriniz");
                        alertDialog.setNeutralButton("Tamam", null);
                        alertDialog.create().show();

                        return true;
                    }

                    EditText txtKelime = (EditText) findViewById(R.id.txtKavramAra);
                    String vKelimeAra = txtKelime.getText().toString().trim();

                    loadList(vKelimeAra,settings.isSubscribed());

                    adapter.notifyDataSetChanged();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    return true;
                }

                return false;
            }

        });



        txtKararYili.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Fewer than four characters shows the year dialog; four or more reloads the
                    // list with every filter.
                    if (txtKararYili.getText().length()<4) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ictihatlar.this);
                        alertDialog.setTitle(getResources().getString(R.string.app_name));
                        alertDialog.setIcon(R.drawable.nevramevzuatlogo);
                        alertDialog.setMessage("Karar Yılını dört hane giriniz.(örnek : 2020 )");
                        alertDialog.setNeutralButton("Tamam", null);
                        alertDialog.create().show();

                        return true;
                    }

                    EditText txtKelime = (EditText) findViewById(R.id.txtKavramAra);
                    String vKelimeAra = txtKelime.getText().toString().trim();

                    loadList(vKelimeAra,settings.isSubscribed());

                    adapter.notifyDataSetChanged();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    return true;
                }

                return false;
            }

        });

        LinearLayout lyKelimeAra = (LinearLayout) findViewById(R.id.ly_KelimeAra);

        // Tapping the search area reloads the list without the length check that the word field's
        // search key applies.
        lyKelimeAra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText txtKelime = (EditText) findViewById(R.id.txtKavramAra);
                String vKelimeAra = txtKelime.getText().toString().trim();

                ictihatlar.this.loadList(vKelimeAra,settings.isSubscribed());

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });


        // Built over this.results, which loadList refills. It must be set before loadList runs,
        // because loadList calls notifyDataSetChanged on it.
        this.adapter = new PrecedentAdapter(this, this.results, res);

        listView.setAdapter(this.adapter);

        // The first load applies the concept or update number from the intent, along with whatever
        // the fields and toggles hold initially.
        loadList("",settings.isSubscribed());
    }
}
