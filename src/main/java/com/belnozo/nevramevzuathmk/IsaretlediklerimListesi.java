/*
 * Lists the articles marked as favorites: each favorite row in DetayPrivate3 of the
 * FavoriteDatabaseHelper database is matched to its article in the detay table of the main
 * database and turned into a CaseRecord. onCreate reads pMevzuatID, which only decides whether a
 * header with that law's name is shown, sets up ads for non-subscribers, reopens the main database
 * and then calls loadFavorites before the adapter wraps favorites. loadFavorites needs activity
 * and adPreferences set first, since it uses them as context and to shorten the article text.
 * openFavorite opens one article in kanun_maddesi.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class IsaretlediklerimListesi extends  AppCompatActivity
{

	/**
	 * Set to this in onCreate before loadFavorites, which uses it as the database context.
	 */
	public IsaretlediklerimListesi activity = null;
	private MevzuatDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Cleared and refilled by loadFavorites; the adapter holds the same list.
	 */
	public ArrayList<CaseRecord> favorites = new ArrayList<>();
	ListView listView;
	SearchResultAdapter adapter;
	
	private AdManager adPreferences;
	private AdView adView;
	private Bundle extras = null;
    /**
     * Only picks the header; loadFavorites lists every favorite whatever this value is.
     */
    private int mevzuatId=0;

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_chevron_left); // Soldaki çevirilmiş V İkonu

		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("İşaretlenen Maddeler");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	  public void openFavorite(int favoriteIndex) 
	  {	
            // favoriteIndex must be a valid position in favorites.
            CaseRecord item = favorites.get(favoriteIndex);

            Bundle bdl = new Bundle();
            
            bdl.putString("pBul", "");
            bdl.putString("pMevzuatID", item.getLawId());
            
            Intent i = new Intent();  
            i.putExtras(bdl);
            
            // The article id goes through the static SearchHighlighter.currentArticleId rather
            // than the bundle, which carries only the law id and an empty search term, and it is
            // set before startActivity.
            SearchHighlighter.currentArticleId = item.getArticleId();
            i.setClass(this, kanun_maddesi.class);
            startActivity(i);
            
	  }
	 
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ly_isaretlediklerimlistesi);
	        extras = getIntent().getExtras();
            // pMevzuatID is required and must be numeric, otherwise this throws.
            mevzuatId = Integer.valueOf(extras.getString("pMevzuatID"));
            LinearLayout lyHeaderSearch = (LinearLayout)findViewById(R.id.ly_headersearch);
            TextView txtListeDetayHeader = (TextView)findViewById(R.id.txtListeDetayHeader);
            if (mevzuatId>0)
            {
                FavoriteDatabaseHelper dbHelperPrv=new FavoriteDatabaseHelper(this);
                SQLiteDatabase databasePrv = dbHelperPrv.getWritableDatabase();
                databasePrv.setLocale(new Locale("tr"));

                dbHelper=new MevzuatDatabaseHelper(this);
                database = dbHelper.getWritableDatabase();
                database.setLocale(new Locale("tr"));

                // Başlık için Mevzuat adı
                String txtBaslik="";
                
    	    	// Looks up the law's name and number for the header.
    	    	String sql = "SELECT Adi,Numarasi "+
    	        "FROM Fihrist "+ 
    	        "WHERE MevzuatID="+mevzuatId; 
    	        Cursor cursor = database.rawQuery(sql, null);

    	        if (cursor.getCount() > 0) 
    	        {
    	        	if (cursor.moveToFirst()){
    	        		do {
    	                	// Column 1 is Numarasi and column 0 is Adi, as in the SELECT; with
    	                	// several rows the last one wins. Example: "4857" and "İş Kanunu" give
    	                	// "[4857] İş Kanunu".
    	                	if (cursor.getString(1).toString().trim().length()>0)
    	                		txtBaslik= "[" + cursor.getString(1).toString() + "] " + cursor.getString(0).toString();
    	                	else
    	                		txtBaslik= cursor.getString(0).toString();
    	                	
    	                	} 
    	        		while (cursor.moveToNext());
    	                     }
    	        }
    	        cursor.close();
    	        dbHelperPrv.close();
    	        
    	        // The header line is followed by the law title on a new line.
    	        txtListeDetayHeader.setText("İşaretli Maddeler\n" + txtBaslik);
    	        lyHeaderSearch.setVisibility(View.VISIBLE);
    	        
            }
            else
            {
            	txtListeDetayHeader.setText("İşaretli Maddeler");
            	lyHeaderSearch.setVisibility(View.GONE);	
            }

			setupToolbar();
	        adPreferences = new AdManager(getBaseContext(), this);
			
	  		// Non-subscribers get a banner ad; subscribers have the ad view hidden.
	  		if (!adPreferences.isSubscribed()) {
		        
	  	        adView = (AdView)this.findViewById(R.id.lyreklam);
	  			AdRequest adRequest = new AdRequest.Builder().build();
	  			adView.loadAd(adRequest);
	  			adView.setVisibility(View.VISIBLE);
	  	        
	  			adView = (AdView)this.findViewById(R.id.lyreklam);
	  			adView.setAdListener(new AdListener(){
	  				@Override
	  				public void g(){
	  				adView.setVisibility(View.GONE);
					adPreferences.saveTikDate();
	  			}});
	        	
	        	
	        }
	        else
	        {
	        	adView = (AdView)this.findViewById(R.id.lyreklam);
	        	adView.setVisibility(View.GONE);
	        }
	        
			
	        // The main database is opened again whatever the header branch did, so database is
	        // always set before loadFavorites.
	        dbHelper=new MevzuatDatabaseHelper(this);
	        dbHelper.openDatabase();
            database = dbHelper.getReadableDatabase();
            database.setLocale(new Locale("tr"));
            
            // Must come before loadFavorites and the adapter, which both use activity.
            this.activity = this;
			Resources res = getResources();
			listView = (ListView) findViewById(R.id.list);
		        
	        	loadFavorites(); 
	        
			adapter = new SearchResultAdapter(IsaretlediklerimListesi.this.activity, favorites, res);
	        listView.setAdapter(adapter);
			
	    }

	/**
	 * Runs one lookup in the main database for each favorite row, so the cost grows with the
	 * number of favorites.
	 */
	public void loadFavorites()
    {
		
				FavoriteDatabaseHelper dbHelperPrv=new FavoriteDatabaseHelper(activity);
                SQLiteDatabase databasePrv = dbHelperPrv.getWritableDatabase();
                databasePrv.setLocale(new Locale("tr"));

                dbHelper=new MevzuatDatabaseHelper(activity);
                database = dbHelper.getWritableDatabase();
                database.setLocale(new Locale("tr"));
                	
                favorites.clear();
                // Favorites are grouped by TurKodu and then ordered by name.
                String sql = "SELECT * "+ 
                "FROM DetayPrivate3 "+ 
                "WHERE isFavorite=1 "+
                "ORDER BY Turkodu,Adi";
                
                
                Cursor cursorPrv = databasePrv.rawQuery(sql, null);
                int cSay=0;
                if (cursorPrv.getCount() > 0) {
                    	if (cursorPrv.moveToFirst()){
                    		do {
                            	
                            	// Each favorite is matched on its law id and its article order
                            	// number MaddeSiraNo.
                            	String sqlKanun = "" +
                    			"SELECT * " +
                    			"FROM detay " +
                    			"WHERE MevzuatID= " + cursorPrv.getString(cursorPrv.getColumnIndex("MevzuatID")) +
                    			" AND MaddeSiraNO="+cursorPrv.getString(cursorPrv.getColumnIndex("MaddeSiraNo"));
	                    		Cursor cursorKanun = database.rawQuery(sqlKanun, null);
	                            	// A favorite whose article is not found adds no record.
	                            	if (cursorKanun.getCount() > 0) {
	                            		if (cursorKanun.moveToFirst()){
	                                    	
	                        	            	String detayVar= "";
	                                        	// Built from the article's ID by the helper and
	                                        	// trimmed before use.
	                                        	String kaynak = dbHelper.getTitlePath(database,cursorKanun.getString(cursorKanun.getColumnIndex("ID")),1).toString().trim();
	                                        	
	                                        	// A null Detay leaves the text empty.
	                                        	if ( cursorKanun.getString(cursorKanun.getColumnIndex("Detay"))!=null ) {        	
	                                           		detayVar += cursorKanun.getString(cursorKanun.getColumnIndex("Detay")).toString().trim();
	                                        	
		                                           	// Long texts are cut to 400 characters plus "...": a
		                                           	// 1000-character text becomes 403 characters.
		                                           	if (detayVar.length()>400)
		                        					      	detayVar= detayVar.substring(0,400).toString() + "...";
		                                           	if (!adPreferences.isSubscribed())
		                                           	{
		                        					   		// For non-subscribers the text is cut to 150
		                        					   		// characters and "..." is always added: the
		                        					   		// 403-character text becomes 153, a 100-character
		                        					   		// text becomes 103.
		                        					   		if (detayVar.length()>150)
		                        					   			detayVar= detayVar.substring(0,150);
		                        					   		detayVar=detayVar+"...";
		                                           	}
		                                           	if (!adPreferences.isOne(0) && !adPreferences.isSubscribed()  )
		                                         	{
		                        					   		if (detayVar.length()>200)
		                        					   			detayVar= detayVar.substring(0,200)+ "...";
		                                         	}
	                                        	}

	                                    	CaseRecord record = new CaseRecord();
	                                        
	                                    		// Counted only when the article was found, so row
	                                    		// numbers run 1, 2, 3 with no gaps for skipped
	                                    		// favorites.
	                                    		cSay++;
                                                record.setRowNo(String.valueOf(cSay));

                                     	 
                                     	        record.setArticleId(cursorKanun.getString(cursorKanun.getColumnIndex("ID")));
                                     	        // Type and name come from the favorites table, the
                                     	        // ids from the main table.
                                     	        record.setLawType(cursorPrv.getString(cursorPrv.getColumnIndex("TurKodu")));
                                     	        record.setLawName(cursorPrv.getString(cursorPrv.getColumnIndex("Adi")));
                                     	        record.setLawId(cursorKanun.getString(cursorKanun.getColumnIndex("MevzuatID")));
                                     	        // A regular article (GeciciMadde 0) is labelled
                                     	        // "MADDE : " plus MaddeNo and trimmed MaddeNoEki,
                                     	        // for example "12" and " A" give "MADDE : 12A"; any
                                     	        // other value uses Baslik.
                                     	        record.setArticleLabel((Integer.valueOf(cursorKanun.getString(cursorKanun.getColumnIndex("GeciciMadde")))==0) ? "MADDE : " + cursorKanun.getString(cursorKanun.getColumnIndex("MaddeNo")) + cursorKanun.getString(cursorKanun.getColumnIndex("MaddeNoEki")).trim() : cursorKanun.getString(cursorKanun.getColumnIndex("Baslik")));
                                     	        record.setTitlePath(kaynak);
                                     	        record.setText(detayVar);
                                     	        record.setFavorite(1);
                                     	        // The note text comes from the isNotEx column of the
                                     	        // favorite row.
                                     	        record.setNotes(cursorPrv.getString(cursorPrv.getColumnIndex("isNotEx")));
                                     	        favorites.add(record);
	                                }
	                            }
	                            // Each lookup cursor is closed inside the loop before the next
	                            // favorite is read.
	                            cursorKanun.close();
                            	
                        } while (cursorPrv.moveToNext());
                        }
                    
                }
                cursorPrv.close();
                // Only the favorites database is closed here; the main database stays open.
                dbHelperPrv.close();
  
    }
	 
}
