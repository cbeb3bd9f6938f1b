/*
 * Shows the distinct non-empty concepts from the KAVRAM table, optionally narrowed by a prefix the
 * user types. Tapping one opens the ictihatlar screen with its text in the "pKavram" extra.
 * filterConcepts clears and refills the concepts list in place; the adapter holds that same list,
 * so each search path calls notifyDataSetChanged afterwards. onCreate sets database and listView
 * before the first filterConcepts call, which uses both, and builds the adapter after that call so
 * it starts with the full list.
 */
package com.belnozo.nevramevzuathmk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class Kavramlar extends AppCompatActivity {

    KavramRowAdapter adapter;
    ListView listView;
    private ArrayList<StringHolder> concepts = new ArrayList<>();
    private MevzuatDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private AdView adView;
    private AdManager adManager;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("İçtihat Kavramlar Listesi");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void filterConcepts(String condition)
    {
        String SQL = "";
        String[] args = null;

        // An empty condition lists every non-empty concept in order; any other text is matched as
        // a prefix.
        if (condition.length()>0) {
            // the search text is bound as a parameter
            SQL = "SELECT DISTINCT Kavram FROM KAVRAM WHERE Kavram<>'' "+" AND Replace(Replace(Kavram,'İ','i'),'ı','I') LIKE Replace(Replace(?,'İ','i'),'ı','I')" + " ORDER BY Kavram";
            // The appended % makes this a prefix match, so "iş" becomes "iş%"; a % or _ typed by
            // the user still acts as a wildcard.
            args = new String[]{condition + "%"};
        }
        else
            SQL = "SELECT DISTINCT Kavram FROM KAVRAM WHERE Kavram<>'' "+" ORDER BY Kavram";

        Cursor  cr = database.rawQuery(SQL, args);
        this.concepts.clear();

        if (cr.getCount()>0) {
            if(cr.moveToFirst()){
                do {
                    StringHolder st = new StringHolder();
                    st.setValue(cr.getString(0));
                    this.concepts.add(st);
                } while (cr .moveToNext());
            }
        }
        cr.close();
        // Needs listView to be set already.
        listView.requestFocus();

    }

    public void openConcept(int position) {

        // position indexes concepts, which lines up with the rows because the adapter shows this
        // same list.
        StringHolder Kavram = this.concepts.get(position);
        Bundle extras = new Bundle();
        extras.putString("pKavram", Kavram.getValue());
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(this, ictihatlar.class);
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_kavramlar);

        setupToolbar();

        adManager = new AdManager(getBaseContext(),this);
        if(!adManager.isSubscribed()) {
            adView = (AdView) findViewById(R.id.lyreklam);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
            adView = (AdView) findViewById(R.id.lyreklam);
            adView.setAdListener(new AdListener() {
                @Override
                public void g() {
                    adView.setVisibility(View.GONE);
                    adManager.saveTikDate();
                }
            });
        } else {
            adView = (AdView) findViewById(R.id.lyreklam);
            adView.setVisibility(View.GONE);
        }

        this.dbHelper = new MevzuatDatabaseHelper(this);
        dbHelper.openDatabase();

        database = dbHelper.getReadableDatabase();
        database.setLocale(new Locale("tr"));

        Resources res =getResources();
        listView = (ListView)findViewById(R.id.list);

        final EditText edittext = (EditText) findViewById(R.id.txtKavramAra);
        // Returning false lets normal touch handling continue after the field is made focusable.
        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
            return false;
            }
        });
        edittext.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ) {

                    // The check uses the untrimmed length, but the trimmed text is searched. So
                    // "ab" is rejected, while " a " (length 3) passes and searches for "a".
                    if (edittext.getText().length()<=2) {

                        AlertDialog.Builder ADB = new AlertDialog.Builder(Kavramlar.this);
                        ADB.setTitle(getResources().getString(R.string.app_name));
                        ADB.setIcon(R.drawable.nevramevzuatlogo);
                        ADB.setMessage("Bulunanacak kelime giriniz");
                        ADB.setNeutralButton("Tamam", null);
                        ADB.create().show();
                        return true;
                    }

                    EditText rdtKavramAra = (EditText)findViewById(R.id.txtKavramAra);
                    filterConcepts(rdtKavramAra.getText().toString().trim());

                    adapter.notifyDataSetChanged();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, hiding it if it is shown.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


                    return true;        // consume.
                }
                return false;    // pass on to other listeners.
            }
        });

        Button btnMaddeyeGitListe = (Button) findViewById(R.id.ButMaddeyeGitListe);
        // This path has no length check, so an empty field runs the unfiltered query and lists
        // every concept again.
        btnMaddeyeGitListe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                EditText rdtKavramAra = (EditText)findViewById(R.id.txtKavramAra);
                filterConcepts(rdtKavramAra.getText().toString().trim());

                adapter.notifyDataSetChanged();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        });

        // Loads the full list before the adapter is created.
        filterConcepts("");


        adapter=new KavramRowAdapter( this, concepts, res);
        listView.setAdapter( adapter );


    }

}
