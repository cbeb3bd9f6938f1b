/*
 * Lists the legislation categories stored in the Fihrist table, one row per TurKodu with a Turkish
 * label and its record count, and opens the detail screen for a chosen category. onCreate opens
 * the database, hides the search bar of the layout it shares with Ilgili_MevzuatDetay, fills
 * categories through loadCategories and then binds the adapter to that same list. When only one
 * category exists, loadCategories starts Ilgili_MevzuatDetay for it directly and finishes this
 * screen. openCategory takes a row index and passes that row's TurKodu as the pMevzuatTuru extra.
 */
package com.belnozo.nevramevzuathmk;

import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.Locale;

public class Ilgili_Mevzuat extends  AppCompatActivity
{
	private MevzuatDatabaseHelper dbHelper;
	/**
	 * Opened in onCreate before loadCategories runs, which reads from it.
	 */
	private SQLiteDatabase database;
	/**
	 * Shared by reference with categoryAdapter, so loadCategories clears and refills this same
	 * list rather than replacing it.
	 */
	private ArrayList<SettingEntry> categories = new ArrayList<>();
	ListView categoryList;
	RelatedLawAdapter categoryAdapter;
	private String categoryType = "";
	ProgressDialog loadingDialog;
	
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_chevron_left); // Soldaki çevirilmiş V İkonu

		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("İlgili Mevzuat");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	public void loadCategories(String title)
	{
		
        // One result row per distinct TurKodu, with its row count in sayi, in ascending code
        // order.
        String sql = "SELECT count(*) as sayi, TurKodu "+
        "FROM Fihrist "+ 
        " GROUP BY TurKodu "+
        "ORDER BY TurKodu";
		
		// acSay starts at 1 and grows by one per row, so it equals 2 after the loop only when
		// exactly one category was read; ty keeps the last TurKodu seen, which in that case is the
		// only one.
		int acSay = 1;
		int ty = 0;
        Cursor cursor = database.rawQuery(sql, null);
        categories.clear();



        if (cursor.getCount() > 0) {
        	if (cursor.moveToFirst()){
        		do {
        			acSay++;
					String mTuruAdi = "";
        			// TurKodu is read as text and parsed, so a non-numeric value throws
        			// NumberFormatException.
        			int turkodu = Integer.valueOf(cursor.getString(cursor.getColumnIndex("TurKodu")));
        			ty=turkodu;
        			// Codes 1 to 8 have their own labels; any other code falls back to "MEVZUAT".
        			switch (turkodu)
        			{
						case 1: { mTuruAdi="KANUN"; break;   }
						case 2: { mTuruAdi="YÖNETMELİK"; 	break;   }
						case 3: { mTuruAdi="GENELGE"; 	break;   }
						case 4: { mTuruAdi="TEBLİĞ"; 	break;   }
						case 5: { mTuruAdi="TÜZÜK"; 	break;   }
						case 6: { mTuruAdi="KHK"; 	break;   }
						case 7: { mTuruAdi="BAKANLAR KK"; 	break;   }
						case 8: { mTuruAdi="UAVS"; 	break;   }
						default: { mTuruAdi="MEVZUAT"; 	break; }
        			}
        			
        			// Example: TurKodu 2 with 15 rows gives the key "YÖNETMELİK  [15 adet]" (two
        			// spaces before the bracket) and the value "2".
        			String mTur = mTuruAdi + "  [" + cursor.getString(cursor.getColumnIndex("sayi"))+ " adet]";

        			SettingEntry record = new SettingEntry();
  	                  
     	                // The raw code string stored here is what openCategory later forwards to
     	                // the detail screen.
     	                record.setValue(cursor.getString(cursor.getColumnIndex("TurKodu")));
     	                record.setKey(mTur);
     	                
     	                categories.add(record);

        		} while (cursor.moveToNext());
	        } 
        	
			//Eğer bilgi kaydı tek olarak okunmuş ise direkt olarak içeriğine uğrar
			if (acSay==2)
			{
				// Uses the same pMevzuatTuru key as openCategory; finish() removes this screen, so
				// going back from the detail skips the one-item list.
				Bundle bdl = new Bundle();
				bdl.putString("pMevzuatTuru", String.valueOf(ty));
	            
	            Intent i = new Intent();  
	            i.putExtras(bdl);
	            i.setClass(this, Ilgili_MevzuatDetay.class);
	            startActivity(i);
				finish();
			}

        }
        // Reached whether or not the single-category redirect ran, so the cursor is closed in both
        // cases.
        cursor.close();

	}
	
	  public void openCategory(int index) 
	  {
			// index must be a valid position in categories, otherwise get throws
			// IndexOutOfBoundsException.
			SettingEntry item = categories.get(index);
	        
            Bundle bdl = new Bundle();

            bdl.putString("pMevzuatTuru", item.getValue());
            
            Intent i = new Intent();  
            i.putExtras(bdl);
            i.setClass(this, Ilgili_MevzuatDetay.class);
            startActivity(i);
	  }

	
	 @Override
		protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ilgili_mevzuat);
			setupToolbar();
	        
	     // Veritabanı
	        dbHelper=new MevzuatDatabaseHelper(this);
	        dbHelper.openDatabase();
            database = dbHelper.getReadableDatabase();
            // Makes locale-aware collation in this database use Turkish rules.
            database.setLocale(new Locale("tr"));

        	LinearLayout ly = (LinearLayout)findViewById(R.id.ly_mevzuatbaslikara);
        	// The search bar belongs to the shared layout and is only shown by the detail screen.
        	ly.setVisibility(View.GONE);
			Resources res = getResources();
			categoryList = (ListView) findViewById(R.id.listilgilimevzuat);
			  
			  // Shown before the synchronous load and dismissed right after it on the same thread.
			  loadingDialog = ProgressDialog.show(this, "Lütfen bekleyiniz ...", "Liste hazırlanıyor ...", true);
			  loadingDialog.setCancelable(true);
			  loadingDialog.show();
	        
	        	// Fills categories before the adapter wraps it, so the list already has its rows
	        	// when first bound.
	        	loadCategories(categoryType); 
	        
			categoryAdapter = new RelatedLawAdapter(this, categories, res);
			categoryList.setAdapter(categoryAdapter);
			
			  loadingDialog.dismiss();

	    }
	 
}
