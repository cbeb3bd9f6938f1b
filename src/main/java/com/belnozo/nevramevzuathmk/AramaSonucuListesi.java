/*
 * Shows the results of a legislation search, or the articles touched by one update number, as a
 * list that can be filtered by category buttons. onCreate reads the search parameters from the
 * intent extras, sets up the banner, and opens the database. It then calls loadResults to fill
 * allResults and updateCategoryCounts to label the buttons. That second call selects Tümü through
 * btToggleClick, which runs applyFilter and gives the ListView its first adapter. The selection
 * state of the nine buttons is the shared state: applyFilter reads it to pick the list to show,
 * and openResult reads it to map a tapped index back to the matching list.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AramaSonucuListesi extends AppCompatActivity {

    /**
     * Set to this in onCreate and handed to every SearchResultAdapter2, so applyFilter must not
     * run before onCreate has assigned it.
     */
    public AramaSonucuListesi currentInstance = null;

    private Bundle extras = null;

    private MevzuatDatabaseHelper dbHelper; // Veritabanı
    private AdManager adVisibilityChecker;

    private SQLiteDatabase database;

    private com.google.android.gms.ads.AdView adView;


    ListView listView;
    SearchResultAdapter2 adapter;

    /**
     * Holds every row from the last query; filteredResults holds the same CaseItem objects, not
     * copies, for the selected category.
     */
    public ArrayList<CaseItem> allResults = new ArrayList<>();
    public ArrayList<CaseItem> filteredResults = new ArrayList<>();

    /**
     * These parameters come from the intent extras in onCreate and decide which SQL branch
     * loadResults builds.
     */
    private String searchTerm = "";
    private String mevzuatType = "";
    private String mevzuatId = "";
    private String titleSearch = "";
    private String contentSearch = "";
    private String updateNo = "";

    /**
     * Replaced on every focus change with the header's position on screen.
     */
    Point screenPosition;


    /**
     * Counts items by category code (getLawType holds mevzuatTurKodu). Codes 1 to 7 each have a
     * button and every other code counts as Diğer. Integer.valueOf throws on a null or non-numeric
     * code.
     */
    private void updateCategoryCounts(ArrayList filteredList) {
        int countTumu = 0;
        int countKanun = 0;
        int countYonetmelik = 0;
        int countGenelge = 0;
        int countTeblig = 0;
        int countTuzuk = 0;
        int countKhk = 0;
        int countBkk = 0;
        int countDiger = 0;

        // Each item adds to Tümü and to exactly one category counter, so the category counts
        // always sum to countTumu.
        for (int i = 0; i < filteredList.size(); i++) {
            countTumu++;
            CaseItem currentResult = (CaseItem) filteredList.get(i);
            if (Integer.valueOf(currentResult.getLawType()) == 1) {
                countKanun++;

            } else if (Integer.valueOf(currentResult.getLawType()) == 2) {
                countYonetmelik++;

            } else if (Integer.valueOf(currentResult.getLawType()) == 3) {
                countGenelge++;

            } else if (Integer.valueOf(currentResult.getLawType()) == 4) {
                countTeblig++;

            } else if (Integer.valueOf(currentResult.getLawType()) == 5) {
                countTuzuk++;

            } else if (Integer.valueOf(currentResult.getLawType()) == 6) {
                countKhk++;

            } else if (Integer.valueOf(currentResult.getLawType()) == 7) {
                countBkk++;

            } else {
                countDiger++;

            }
        }

        // Butonları bul
        Button mnuTumu = findViewById(R.id.mnuTumu);
        Button mnuKanun = findViewById(R.id.mnuKanun);
        Button mnuYonetmelik = findViewById(R.id.mnuYonetmelik);
        Button mnuGenelge = findViewById(R.id.mnuGenelge);
        Button mnuTeblig = findViewById(R.id.mnuTeblig);
        Button mnuTuzuk = findViewById(R.id.mnuTuzuk);
        Button mnuKhk = findViewById(R.id.mnuKhk);
        Button mnuBkk = findViewById(R.id.mnuBkk);
        Button mnuDiger = findViewById(R.id.mnuDiger);

        // Butonları güncelle
        mnuTumu.setText("Tümü (" + String.valueOf(countTumu) + ")");
        mnuTumu.setVisibility(View.VISIBLE);
        // Selects Tümü, which also runs applyFilter and puts the full list on screen, so the list
        // appears as soon as the counts are shown.
        btToggleClick(mnuTumu);

        // Buttons are only ever made visible here, never hidden; a category with zero items keeps
        // whatever visibility and text the layout gave it.
        if (countKanun > 0) {
            mnuKanun.setVisibility(View.VISIBLE);
            mnuKanun.setText("Kanun (" + String.valueOf(countKanun) + ")");
        }
        if (countYonetmelik > 0) {
            mnuYonetmelik.setVisibility(View.VISIBLE);
            mnuYonetmelik.setText("Yönetmelik (" + String.valueOf(countYonetmelik) + ")");
        }
        if (countGenelge > 0) {
            mnuGenelge.setVisibility(View.VISIBLE);
            mnuGenelge.setText("Genelge (" + String.valueOf(countGenelge) + ")");
        }
        if (countTeblig > 0) {
            mnuTeblig.setVisibility(View.VISIBLE);
            mnuTeblig.setText("Tebliğ (" + String.valueOf(countTeblig) + ")");
        }
        if (countTuzuk > 0) {
            mnuTuzuk.setVisibility(View.VISIBLE);
            mnuTuzuk.setText("Tüzük (" + String.valueOf(countTuzuk) + ")");
        }
        if (countKhk > 0) {
            mnuKhk.setVisibility(View.VISIBLE);
            mnuKhk.setText("KHK (" + String.valueOf(countKhk) + ")");
        }
        if (countBkk > 0) {
            mnuBkk.setVisibility(View.VISIBLE);
            mnuBkk.setText("BKK (" + String.valueOf(countBkk) + ")");
        }
        if (countDiger > 0) {
            mnuDiger.setVisibility(View.VISIBLE);
            mnuDiger.setText("Diğer (" + String.valueOf(countDiger) + ")");
        }
    }

    private void applyFilter() {
        // Seçili filtreyi al
        Button mnuTumu = findViewById(R.id.mnuTumu);
        Button mnuKanun = findViewById(R.id.mnuKanun);
        Button mnuYonetmelik = findViewById(R.id.mnuYonetmelik);
        Button mnuGenelge = findViewById(R.id.mnuGenelge);
        Button mnuTeblig = findViewById(R.id.mnuTeblig);
        Button mnuTuzuk = findViewById(R.id.mnuTuzuk);
        Button mnuKhk = findViewById(R.id.mnuKhk);
        Button mnuBkk = findViewById(R.id.mnuBkk);
        Button mnuDiger = findViewById(R.id.mnuDiger);

        // 99 stands for Tümü and 0 stands for Diğer. If no button is selected, the full list is
        // shown.
        int selectedCategory = 99; // Varsayılan olarak "Tümü"
        // btToggleClick clears every button before selecting one, so at most one of these checks
        // is normally true; if several were selected, the last check would win.
        if (mnuKanun.isSelected()) selectedCategory = 1;
        if (mnuYonetmelik.isSelected()) selectedCategory = 2;
        if (mnuGenelge.isSelected()) selectedCategory = 3;
        if (mnuTeblig.isSelected()) selectedCategory = 4;
        if (mnuTuzuk.isSelected()) selectedCategory = 5;
        if (mnuKhk.isSelected()) selectedCategory = 6;
        if (mnuBkk.isSelected()) selectedCategory = 7;
        if (mnuDiger.isSelected()) selectedCategory = 0;

        // Liste filtreleme
        if (selectedCategory == 99) { // Tümü
            // A filter renumbers the shared items, so the full list numbers them again.
            for (int i = 0; i < allResults.size(); i++) allResults.get(i).setRowNo(String.valueOf(i + 1));
            adapter = new SearchResultAdapter2(currentInstance, allResults, getResources());
        } else {
            filteredResults.clear();
            int rowCount = 0;
            for (int i = 0; i < allResults.size(); i++) {
                CaseItem item = allResults.get(i);
                // A null or non-numeric category code throws here, as it does in
                // updateCategoryCounts.
                int itemCategory = Integer.valueOf(item.getLawType());
                if (selectedCategory == 0) {

                    // This filter keeps only codes above 7. For example, items with codes 9 and 12
                    // become rows 1 and 2 of the Diğer list.
                    if (itemCategory > 7) { // "Diğer" kategorisi
                        rowCount++;
                        // Renumbers from 1 within the filtered list by overwriting the row number
                        // on the shared CaseItem objects.
                        item.setRowNo(String.valueOf(rowCount));
                        filteredResults.add(item);
                    }
                } else {
                    if (itemCategory == selectedCategory) {
                        rowCount++;
                        item.setRowNo(String.valueOf(rowCount));
                        filteredResults.add(item); // Hemen listeye ekle
                    }
                }


            }

            adapter = new SearchResultAdapter2(currentInstance, filteredResults, getResources());
        }
        // Adaptörü güncelle
        listView.setAdapter(adapter);
    }

    /**
     * Turns a comma-separated value list into SQL placeholders and appends each trimmed value to
     * args in order. For example, "1, 2,3" returns "?,?,?" and adds "1", "2" and "3". Values must
     * be added in the same order as their placeholders appear in the SQL, which is why loadResults
     * adds the search-term values first, then the type values, then the ID values.
     */
    private static String inPlaceholders(String list, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        for (String part : list.split(",")) {
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args.add(part.trim());
        }
        return placeholders.toString();
    }

    /**
     * Uses the layout's toolbar as the action bar, so getSupportActionBar is non-null for the
     * calls that follow.
     */
    private void setupToolbar() {
        // Toolbar'ı etkinlikle ilişkilendir
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Arama Sonucu");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
        // Geri butonuna basılınca önceki ekrana dön
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds allResults from the legislation database opened in onCreate (the database field).
     * Each row is numbered from 1 in query order, and its favorite flag and note are filled from
     * the favorites database.
     */
    public void loadResults(String aranan) {

        FavoriteDatabaseHelper mDb = new FavoriteDatabaseHelper(this);
        mDb.ensureFavoriteDatabase();
        SQLiteDatabase db = mDb.getReadableDatabase();
        // A Turkish locale on the favorites connection, matching the one onCreate sets on the main
        // connection.
        db.setLocale(new Locale("tr"));

        dbHelper = new MevzuatDatabaseHelper(this);
        dbHelper.openDatabase();


        String DetaySQL = "SELECT detay.*,Fihrist.Turkodu as mevzuatTurKodu,Fihrist.adi as MevzuatAdi,(SELECT Baslik FROM detay detay1 WHERE ID=detay.parent) as ParentAdi  FROM detay INNER JOIN fihrist on Detay.MevzuatID=Fihrist.MevzuatID  WHERE detay.MevzuatID>0  ";

        String whereClause = "";
        List<String> queryArgs = new ArrayList<>();

        if (updateNo.isEmpty()) {
            if (aranan != "") {
                // Single quotes are swapped for backticks, and the term is passed as a bound
                // argument rather than pasted into the SQL.
                String searchValue = aranan.replace("'", "`");
                // Content-only search also restricts matches to numbered articles or temporary
                // articles. The final else covers both flags being set and both being empty.
                if (!contentSearch.isEmpty() && titleSearch.isEmpty()) // İçerikte ara
                {
                    // SQLite LIKE ignores case only for ASCII letters, so İ is replaced by i on
                    // both the column and the pattern side. That lets a term written with either
                    // letter still match.
                    whereClause = " AND (MaddeNo>0 or geciciMadde=1) AND replace(Detay,'İ','i') LIKE Replace('%' || ? || '%','İ','i')";
                    queryArgs.add(searchValue);
                }

                else if (contentSearch.isEmpty() && !titleSearch.isEmpty())  // Başlıkta ara
                {
                    // Title search matches against the Baslik of the row's parent, not of the row
                    // itself.
                    whereClause = " AND replace((SELECT Baslik FROM detay detay1 WHERE ID=detay.parent),'İ','i') LIKE Replace('%' || ? || '%','İ','i') ";
                    queryArgs.add(searchValue);
                }
                else { // Başlık ve içerikte ara
                    whereClause = " AND (replace((SELECT Baslik FROM detay detay1 WHERE ID=detay.parent),'İ','i') LIKE Replace('%' || ? || '%','İ','i') or replace(Detay,'İ','i') LIKE Replace('%' || ? || '%','İ','i'))";
                    // The same value is added twice because this clause has two placeholders.
                    queryArgs.add(searchValue);
                    queryArgs.add(searchValue);
                }
                DetaySQL += whereClause;
            }

            if (!mevzuatType.isEmpty()) {
                DetaySQL += " AND Fihrist.TurKodu IN (" + inPlaceholders(mevzuatType, queryArgs) + ")";
            }

            if (!mevzuatId.isEmpty()) {
                DetaySQL += " AND Fihrist.MevzuatID IN (" + inPlaceholders(mevzuatId, queryArgs) + ")";
            }
            // The name sort first replaces ı, ç and ü with the capital letters I, C and U. In
            // search mode, articles within one law come in descending MaddeSiraNo order.
            DetaySQL += "  ORDER BY replace(replace(replace(Fihrist.Adi,'ı','I'),'ç','C'),'ü','U'),Fihrist.MevzuatID,MaddeSiraNo DESC";
        }
        else
        {
            // The update-number mode replaces the whole query and ignores the search, type and ID
            // filters. The pattern '%_' || ? || '_%' needs at least one character on each side of
            // the number. For example, "12" matches "x12y" but not "12" alone.
            DetaySQL="SELECT detay.*,Fihrist.Turkodu as mevzuatTurKodu,Fihrist.adi as MevzuatAdi,(SELECT Baslik FROM detay detay1 WHERE ID=detay.parent) as ParentAdi  FROM detay INNER JOIN fihrist on Detay.MevzuatID=Fihrist.MevzuatID  WHERE detay.MevzuatID>0   AND detay.guncellemeler LIKE " + "'%_' || ? || '_%'";
            queryArgs.add(updateNo);
            // In update mode, articles come in ascending MaddeSiraNo order.
            DetaySQL += "  ORDER BY replace(replace(replace(Fihrist.Adi,'ı','I'),'ç','C'),'ü','U'),Fihrist.MevzuatID,MaddeSiraNo ASC";

        }


        Cursor cursor = database.rawQuery(DetaySQL, queryArgs.toArray(new String[0]));
        allResults.clear(); // Önceki sonuçları temizle

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int recordCounter = 0;
                do {
                    String detay = "";
                    if (cursor.getString(cursor.getColumnIndex("Detay")) != null) {
                        detay = detay + cursor.getString(cursor.getColumnIndex("Detay")).toString().trim();
                        // Text over 240 characters is cut to 240 and "..." is added. For users who
                        // are not subscribed, it is then cut to 150 and "..." is always added. For
                        // example, 300 characters become 243 for subscribers and 153 otherwise,
                        // and 100 characters become 103 for non-subscribers. A null Detay leaves
                        // the text empty.
                        if (detay.length() > 240) {
                            detay = detay.substring(0, 240).toString() + "...";
                        }
                        if (!adVisibilityChecker.isSubscribed()) {
                            if (detay.length() > 150) {
                                detay = detay.substring(0, 150);
                            }
                            detay = detay + "...";
                        }
                    }

                    CaseItem resultItem = new CaseItem();
                    recordCounter++;
                    resultItem.setRowNo(String.valueOf(recordCounter));
                    resultItem.setArticleId(cursor.getString(cursor.getColumnIndex("ID")));
                    resultItem.setLawType(cursor.getString(cursor.getColumnIndex("mevzuatTurKodu")));
                    resultItem.setLawName(cursor.getString(cursor.getColumnIndex("MevzuatAdi")));
                    resultItem.setLawId(cursor.getString(cursor.getColumnIndex("MevzuatID")));
                    // When GeciciMadde is 0, the label is "MADDE : " followed by MaddeNo and the
                    // trimmed MaddeNoEki; for example, "5" and "A" give "MADDE : 5A". Otherwise
                    // the Baslik column is used as the label.
                    resultItem.setArticleLabel(Integer.valueOf(cursor.getString(cursor.getColumnIndex("GeciciMadde"))) == 0 ? "MADDE : " + cursor.getString(cursor.getColumnIndex("MaddeNo")) + cursor.getString(cursor.getColumnIndex("MaddeNoEki")).trim() : cursor.getString(cursor.getColumnIndex("Baslik")));
                    resultItem.setParentTitle(cursor.getString(cursor.getColumnIndex("ParentAdi")));
                    resultItem.setText(detay);

                    // Looks up the saved favorite flag and note for this article by MevzuatID and
                    // MaddeSiraNo in the favorites database.
                    Cursor cursor2 = db.rawQuery("SELECT isFavorite,isNotEx FROM DetayPrivate3  WHERE MevzuatID=" + cursor.getString(cursor.getColumnIndex("MevzuatID")) + "  AND MaddeSiraNo=" + cursor.getString(cursor.getColumnIndex("MaddeSiraNo")), null);

                    if (cursor2.getCount() > 0) {
                        if (cursor2.moveToFirst()) {
                            // If several rows match, the last one's values win.
                            do {
                                resultItem.setFavorite(Integer.valueOf(cursor2.getString(0).toString()));
                                resultItem.setNote(cursor2.getString(1).toString());
                            } while (cursor2.moveToNext());
                        }
                    }else {
                        // An article with no saved row gets favorite 0 and an empty note.
                        resultItem.setFavorite(0);
                        resultItem.setNote("");
                    }
                    cursor2.close();


                    allResults.add(resultItem);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        mDb.close();
        dbHelper.close();
    }

    // Seçilen sonucun maddesini açar
    public void openResult(int resultIndex) {
        // The index refers to the list on screen: allResults under Tümü, else the filtered list.
        CaseItem resultItem = (findViewById(R.id.mnuTumu).isSelected() ? allResults : filteredResults).get(resultIndex);
        // kanun_maddesi receives the search term and the law ID. The article to show is passed
        // through the static SearchHighlighter.currentArticleId, which must be set before the
        // activity starts.
        Bundle b = new Bundle();

        b.putString("pBul", searchTerm);
        b.putString("pMevzuatID", resultItem.getLawId());
        final Intent mainIntent = new Intent();
        mainIntent.putExtras(b);

        SearchHighlighter.currentArticleId = resultItem.getArticleId();
        mainIntent.setClass(this, kanun_maddesi.class);
        AramaSonucuListesi.this.startActivity(mainIntent);

    }

    /**
     * Clears the selection and green background from all nine buttons, then selects the tapped one
     * and refilters. Because the tapped button was just cleared, negating its state selects it
     * whenever it is one of the nine; tapping the active button again keeps it selected.
     */
    public void btToggleClick(View target) {
        if (target instanceof Button) {

            // Butonları bul
            Button mnuTumu = findViewById(R.id.mnuTumu);
            Button mnuKanun = findViewById(R.id.mnuKanun);
            Button mnuYonetmelik = findViewById(R.id.mnuYonetmelik);
            Button mnuGenelge = findViewById(R.id.mnuGenelge);
            Button mnuTeblig = findViewById(R.id.mnuTeblig);
            Button mnuTuzuk = findViewById(R.id.mnuTuzuk);
            Button mnuKhk = findViewById(R.id.mnuKhk);
            Button mnuBkk = findViewById(R.id.mnuBkk);
            Button mnuDiger = findViewById(R.id.mnuDiger);

            // Seçim durumlarını sıfırla
            mnuTumu.setSelected(false);
            mnuKanun.setSelected(false);
            mnuYonetmelik.setSelected(false);
            mnuGenelge.setSelected(false);
            mnuTeblig.setSelected(false);
            mnuTuzuk.setSelected(false);
            mnuKhk.setSelected(false);
            mnuBkk.setSelected(false);
            mnuDiger.setSelected(false);

            // Arka planları sıfırla
            mnuTumu.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            mnuKanun.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            mnuYonetmelik.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            mnuGenelge.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            mnuTeblig.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            mnuTuzuk.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            mnuKhk.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            mnuBkk.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));
            mnuDiger.setBackground(getResources().getDrawable(R.drawable.tab_rounded_primary));

            // Seçilen butonu işaretle
            Button selectedButton = (Button) target;
            boolean currentState = !selectedButton.isSelected();
            selectedButton.setSelected(currentState);
            selectedButton.setBackground(getResources().getDrawable(R.drawable.tab_rounded_green));

            // The filter has to run after the selection is set, since applyFilter reads the
            // buttons' selected state.
            applyFilter();
        }
    }


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.aramasonuculistedetay);

        setupToolbar();

        // The launching intent must carry extras. Any missing key comes back as null, and
        // searchTerm is used with isEmpty below, so pBul has to be present.
        extras = getIntent().getExtras();
        searchTerm = extras.getString("pBul");
        mevzuatType = extras.getString("pMevzuatTuru");
        mevzuatId = extras.getString("pMevzuatID");
        titleSearch = extras.getString("pBasliktaAra");
        contentSearch = extras.getString("pDetaydaAra");
        updateNo =extras.getString("pGuncellemeNo");

        // Only users who are not subscribed get a banner request; subscribers have the banner
        // hidden.
        adVisibilityChecker = new AdManager(getBaseContext(),AramaSonucuListesi.this);
        if(!adVisibilityChecker.isSubscribed()) {
            AdView bannerr = findViewById(R.id.lyreklam);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            bannerr.loadAd(adRequest);
            bannerr.setVisibility(View.VISIBLE);
            adView = findViewById(R.id.lyreklam);


            bannerr.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void g() {
                    // Reklam alanını gizle
                    adView.setVisibility(View.GONE);
                    adVisibilityChecker.saveTikDate();
                }
            });
        } else {
            adView = findViewById(R.id.lyreklam);
            adView.setVisibility(View.GONE);
        }

        dbHelper = new MevzuatDatabaseHelper(this);
        dbHelper.openDatabase();
        // This connection is the one loadResults queries, so it must be opened before loadResults
        // is called below.
        database = dbHelper.getReadableDatabase();
        database.setLocale(new Locale("tr"));


        currentInstance = this;


        getResources();


        // Get the list, and set the adapter into it.
        listView = findViewById(R.id.list);

        TextView listTitle = findViewById(R.id.txtListeDetayHeader);
        // An empty search term with an update number gives, for example, "Güncelleme No :3". Empty
        // values for both give "Sonuç".
        listTitle.setText(searchTerm.isEmpty() ?   updateNo.isEmpty() ?  "Sonuç" : "Güncelleme No :" + updateNo :  "Aranan ifade : " + searchTerm);

        // Loading must come before counting, since updateCategoryCounts labels the buttons from
        // allResults and then shows the list through applyFilter.
        loadResults(searchTerm);
        updateCategoryCounts(allResults);

    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus){

        int[] location = new int[2];
        TextView textView = findViewById(R.id.txtListeDetayHeader);

        // The header's screen coordinates are read into location, x first and then y, and copied
        // into the Point that screenPosition refers to.
        textView.getLocationOnScreen(location);

        // Create a new location object for storing the position
        Point bolumPosition = new Point();
        screenPosition = bolumPosition;

        // Set the x and y values from the location array
        bolumPosition.x = location[0];
        bolumPosition.y = location[1];
    }
}
