/*
 * Lists the judgments the user marked as favorites and opens a chosen one in the detail screen.
 * onCreate sets up the toolbar and shows a banner ad only for non-subscribers. It then opens the
 * legislation database, hides the header search bar, fills items through loadFavorites, and only
 * then hands that same list to the adapter. loadFavorites reads favorite DAVAID values from
 * ictihatPrivate in the favorites database, newest RecordID first, and looks each one up in the
 * ictihat table to build a Precedent. openJudgment maps a list position back to those items.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class IsaretliIctihatlar extends AppCompatActivity {

    /**
     * Set to this in onCreate before loadFavorites runs, because loadFavorites uses it as the
     * context for both database helpers.
     */
    public IsaretliIctihatlar activity = null;

    IctihatRowAdapter adapter;
    ListView listView;
    public ArrayList<Precedent> items = new ArrayList<>();
    private MevzuatDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private AdView adView;
    private AdManager adManager;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("İşaretlenen İçtihatlar");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void openJudgment(int position) {

        // position must be a valid index into items; it matches the list row because the adapter
        // shows this same list.
        Precedent item = items.get(position);
        // The judgment's DAVAID is stored as the current one before the detail screen opens.
        SearchHighlighter.currentDavaId = item.getCaseId();
        Intent intent = new Intent();
        intent.putExtra("pDavaID", item.getCaseId());
        intent.setClass(this, ictihatGoster.class);
        startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_isaretlediklerimlistesi);

        setupToolbar();

        adManager = new AdManager(getBaseContext(),this);
        // When the g callback fires, the banner is hidden and adManager.saveTikDate is called.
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

        activity = this;
        Resources res = getResources();

        LinearLayout rl = (LinearLayout) findViewById(R.id.ly_headersearch);

        rl.setVisibility(View.GONE);
        listView = (ListView)findViewById(R.id.list);
        loadFavorites();
        adapter=new IctihatRowAdapter( activity, items, res);
        listView.setAdapter( adapter );
    }

    public void loadFavorites() {
        SQLiteDatabase db = new FavoriteDatabaseHelper(activity).getWritableDatabase();
        db.setLocale(new Locale("tr"));

        // Replaces the helper opened in onCreate with a fresh writable one. Both databases and the
        // helper are closed at the end, so every query must stay inside this method.
        this.dbHelper.close();
        this.dbHelper = new MevzuatDatabaseHelper(activity);
        database = dbHelper.getWritableDatabase();
        database.setLocale(new Locale("tr"));

        this.items.clear();
        // Read once and copied into every item through setActive.
        boolean isSubscribed = adManager.isSubscribed();
        String cSql = "SELECT DAVAID,ErisimSayisi,SonErisim FROM ictihatPrivate WHERE isFavorite=1 " +" ORDER BY RecordID DESC";
        Cursor cursor = db.rawQuery(cSql, null);
        // An empty favorites table leaves items empty, since the list was cleared above.
        if (cursor.getCount()>0)
            if (cursor.moveToFirst()) {
                int document = 0;
                do {
                    // Runs one lookup per favorite, by the DAVAID from the favorites row; a
                    // favorite with no ictihat row is skipped.
                    String mSQLString = "select DAVAID,KARARNO,ESASNO,TurKodu,Daire,Kavramlar from ictihat WHERE DAVAID="+cursor.getString(0);
                    Cursor rs = database.rawQuery(mSQLString, null);
                    if(rs.getCount()>0)
                        if(rs.moveToFirst()) {
                            Precedent item = new Precedent();
                            // Serial numbers count only rows that were found: favorites A, B and C
                            // with B missing give A serial 1 and C serial 2.
                            document++;
                            item.setSerialNo(String.valueOf(document));
                            item.setCaseId(rs.getString(rs.getColumnIndex("DAVAID")));
                            item.setDecisionNo(rs.getString(rs.getColumnIndex("KARARNO")));
                            item.setEsasNo(rs.getString(rs.getColumnIndex("ESASNO")));
                            item.setConcepts(rs.getString(rs.getColumnIndex("Kavramlar")));
                            String daire = "";
                            // TurKodu selects the court label. Codes 8 and 1 give fixed
                            // general-assembly names, while 9 and 2 build a chamber name from
                            // Daire; for example, 9 with Daire "4" gives "YARGITAY 4. CEZA
                            // DAİRESİ". Any other code leaves the label empty, and a non-numeric
                            // TurKodu makes Integer.valueOf throw NumberFormatException.
                            if(Integer.valueOf(rs.getString(rs.getColumnIndex("TurKodu"))) == 8) daire = "YARGITAY CEZA GENEL KURULU";
                            else if(Integer.valueOf(rs.getString(rs.getColumnIndex("TurKodu"))) == 9) daire = "YARGITAY "+rs.getString(rs.getColumnIndex("Daire"))+". CEZA DAİRESİ";
                            else if(Integer.valueOf(rs.getString(rs.getColumnIndex("TurKodu"))) == 1) daire = "YARGITAY HUKUK GENEL KURULU";
                            else if(Integer.valueOf(rs.getString(rs.getColumnIndex("TurKodu"))) == 2) daire = "YARGITAY "+rs.getString(rs.getColumnIndex("Daire"))+". HUKUK DAİRESİ";
                            item.setDecisionType(daire);
                            item.setActive(isSubscribed);
                            item.setFavorite(1);
                            // Uses the view count and last view columns of the favorites row;
                            // toString is called on both, so neither may be null.
                            item.setLogInfo("Görüntüleme Sayısı : " + cursor.getString(1).toString() + "   Son Görüntüleme : " + cursor.getString(2).toString());
                            items.add(item);
                        }
                    rs.close();
                } while (cursor.moveToNext());
            }
        cursor.close();
        db.close();
        dbHelper.close();
    }
}
