/*
 * Shows the legislation records of one category (the pMevzuatTuru extra) from the fihrist table,
 * with a text filter, and opens the chosen record. onCreate reads the category code, picks the
 * toolbar title from it, opens the database and fills items through loadItems before the adapter
 * wraps that list. The text watcher and the keyboard search action call loadItems again and then
 * notify the adapter, because items is cleared and refilled in place. openItem sends a record of
 * type 0 to kanun_listeDetay and a record of type 2 to BelgeGoster. The options menu returns to
 * AnaSayfaYeni.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Locale;

public class Ilgili_MevzuatDetay extends AppCompatActivity
{
	private String title;

	/**
	 * Cleared and refilled by loadItems while the adapter keeps the same reference, so each reload
	 * must be followed by notifyDataSetChanged.
	 */
	public ArrayList<UpdateSettings> items = new ArrayList<>();
	ListView listView;
	RelatedLawDetailAdapter adapter;
	private Bundle extras = null;
	private String categoryType = "";
	private AdManager adPreferences;
	private MevzuatDatabaseHelper dbHelper;
	private SQLiteDatabase database;

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_chevron_left); // Soldaki çevirilmiş V İkonu

		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	/**
	 * mevzuatturu selects the TurKodu rows and the sort order; isPaid is copied into every
	 * record's enabled flag.
	 */
	public void loadItems(int mevzuatturu, boolean isPaid)
    {
		String whr="";
		String[] selectionArgs = null;
		EditText txtKelimeBul = (EditText)findViewById(R.id.txtKelimeBul);
    	// A filter is added only when the box holds text; the search term is bound as a parameter
    	// rather than joined into the SQL.
    	if (txtKelimeBul.getText().length()>0)
    	{
    		// SQLite's LIKE folds case only for ASCII letters, so the dotted capital İ is turned
    		// into i on both the column and the term. Example: typing "İş" binds "%iş%", which
    		// matches Adi "İş Kanunu" once it reads "iş Kanunu".
    		whr = whr + " AND replace(Adi,'İ','i') LIKE ?";
    		selectionArgs = new String[] { "%" + txtKelimeBul.getText().toString().replace("İ","i") + "%" };
    	}
        
        String sql;
        // Type 4 is ordered by RgTarihi, newest first: the substr positions rebuild a
        // day-month-year text such as "05.03.2019" into "2019-03-05" so datetime can compare it.
        if(mevzuatturu==4)
        sql = "SELECT * "+
        "FROM fihrist "+ 
        "WHERE Turkodu=" + mevzuatturu + " "+whr + " "+
        " ORDER BY datetime(substr(RgTarihi, 7, 4) || '-' || substr(RgTarihi, 4, 2) || '-' || substr(RgTarihi, 1, 2)) desc,Adi,MevzuatID";
        else
            sql = "SELECT * "+
                    "FROM fihrist "+
                    "WHERE Turkodu=" + mevzuatturu + " "+whr + " "+
                    " ORDER BY replace(replace(replace(Adi,'İ','I'),'Ç','C'),'Ü','U'),MevzuatID DESC";
    	
        // The query is rebuilt without whr, so the typed filter is ignored for type 6; the
        // arguments are cleared because binding one with no ? in the SQL makes rawQuery throw.
        if (mevzuatturu==6)
        {
            sql = "SELECT * "+
                    "FROM fihrist "+
                    "WHERE " + " " +
                    "Turkodu=" + mevzuatturu + " " +
                    " ORDER BY Numarasi DESC,Adi,MevzuatID";
            // This query has no search filter
            selectionArgs = null;
        }
    	
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        items.clear();

        if (cursor.getCount() > 0) {
        	if (cursor.moveToFirst()){
        		do {
                	UpdateSettings record= new UpdateSettings();

                	// A non-blank Numarasi is put in brackets before the name with no space:
                	// Numarasi "4857" and Adi "İş Kanunu" give "[4857]İş Kanunu"; a blank one
                	// gives just the name.
                	String kaynak = cursor.getString(cursor.getColumnIndex("Numarasi")).trim().length() >0 ? "["+cursor.getString(cursor.getColumnIndex("Numarasi"))+"]" + cursor.getString(cursor.getColumnIndex("Adi")) : cursor.getString(cursor.getColumnIndex("Adi")) ;

                	record.setLawName(kaynak);
                	record.setLawId(cursor.getString(cursor.getColumnIndex("MevzuatID")));
                	record.setRgDate( cursor.getString(cursor.getColumnIndex("RgTarihi")) );
					record.setRgNo(cursor.getString(cursor.getColumnIndex("RgNo")));
                    record.setFileName( cursor.getString(cursor.getColumnIndex("DosyaAdi")));
                    record.setRecordType( cursor.getString(cursor.getColumnIndex("Kayittipi")));
                	record.setUpdatedDate( cursor.getString(cursor.getColumnIndex("GuncellenmeTarihi"))   );
                  
                	record.setEnabled(isPaid);
                  
                    items.add(record);
        		} while (cursor.moveToNext());
	        } 

        }
        cursor.close();
      
   }
   	
   public void openItem(int index) 
   {
		UpdateSettings item = items.get(index);
        
        Bundle bdl = new Bundle();
        
        // Kayittipi is parsed on each check, so a non-numeric value throws NumberFormatException;
        // types other than 0 and 2 open nothing.
        if (Integer.parseInt(item.getRecordType())==0)
        {
        	// A list starting at the top level (parent 0) with no search term.
        	bdl.putString("pParentID", "0");
            bdl.putString("pBul", "");

            bdl.putString("pMevzuatID", item.getLawId());

        	Intent i = new Intent();  
            i.putExtras(bdl);
            i.setClass(this, kanun_listeDetay.class);
            startActivity(i);
        	
        }
        if (Integer.parseInt(item.getRecordType())==2)
        {
        	// The document is picked by file name, so both ids are sent as "0".
        	bdl.putString("pMevzuatID", "0");
        	bdl.putString("pEkID", "0");
        	bdl.putString("pDosyaAdi", item.getFileName());
            
        	Intent bgIntent = new Intent();
    		bgIntent.putExtras(bdl);
    		bgIntent.setClass(getApplicationContext(), BelgeGoster.class);
    		
    		startActivity(bgIntent);
        }
        
    }
   	
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) 
	 {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ilgili_mevzuat);
	        extras = getIntent().getExtras();
			// The pMevzuatTuru extra is required; without it extras or the parsed value is null
			// and onCreate fails.
			categoryType = extras.getString("pMevzuatTuru");

	        adPreferences = new AdManager(getBaseContext(), this);
	        
	        // Veritabanı
	        dbHelper=new MevzuatDatabaseHelper(this);
	        dbHelper.openDatabase();
            database = dbHelper.getReadableDatabase();
            database.setLocale(new Locale("tr"));

        	LinearLayout ly = (LinearLayout)findViewById(R.id.ly_mevzuatbaslikara);
        	ly.setVisibility(View.VISIBLE);
        	
			Resources res = getResources();
			listView = (ListView) findViewById(R.id.listilgilimevzuat);
        
        // Final so the listeners below can reuse the same code on each reload.
        final int turkodu=Integer.valueOf(categoryType);
        switch (turkodu)
  	    {
			case 1: { title = "İLGİLİ MEVZUAT [KANUN]"; break;   }
			case 2: { title = "İLGİLİ MEVZUAT [YÖNETMELİK]"; break;   }
			case 3: { title = "İLGİLİ MEVZUAT [GENELGE]"; break;   }
			case 4: { title = "İLGİLİ MEVZUAT [TEBLİĞ]"; break;   }
			case 5: { title = "İLGİLİ MEVZUAT [TÜZÜK]"; break;   }
			case 6: { title = "İLGİLİ MEVZUAT [KHK]"; break;   }
			case 7: { title = "İLGİLİ MEVZUAT [BAKANLAR KK]"; break;   }
			case 8: { title = "İLGİLİ MEVZUAT [UAVS]"; break;   }
			default: { title = "İLGİLİ MEVZUAT [MEVZUAT]"; break; }
  	    }

		// Runs after the switch because setupToolbar reads title.
		setupToolbar();

        // The subscription state is read again on every reload, so each search applies the current
        // value to the records' enabled flag.
        loadItems(turkodu, adPreferences.isSubscribed());
		adapter = new RelatedLawDetailAdapter(this, items, res);
		listView.setAdapter(adapter);
		
		EditText txtKelimeBul = (EditText)findViewById(R.id.txtKelimeBul);
		txtKelimeBul.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s)
			{
				EditText txtKelimeBul = (EditText)findViewById(R.id.txtKelimeBul);
				// Below three characters the current list stays as it is; the keyboard search
				// action reloads whatever the length.
				if (txtKelimeBul.getText().length()<3)
					return;
	            loadItems(turkodu, adPreferences.isSubscribed());
	    		adapter.notifyDataSetChanged();

			}
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			});
		
		
		txtKelimeBul.setOnTouchListener(new View.OnTouchListener() {
			   @Override
			   public boolean onTouch(View v, MotionEvent event) {               
			           v.setFocusable(true);
			          v.setFocusableInTouchMode(true);
			          // Returning false lets the touch continue to the box's own handling, so it
			          // still takes focus and places the cursor.
			          return false;
			   }
			});	 

			txtKelimeBul.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			    @Override
			    public boolean onEditorAction(TextView v, int actionId,
			            KeyEvent event) {
			        boolean handled = false;
			        if(actionId==EditorInfo.IME_ACTION_SEARCH) {
			            loadItems(turkodu, adPreferences.isSubscribed());
			    		adapter.notifyDataSetChanged();
			    		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    		// Toggles the soft keyboard, normally hiding it after the search is run.
			    		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			            handled = true;
			        }
			        return handled;
			    }

			});
	 }
	 
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_done, menu);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		Intent i = new Intent();
		// set the class to be called
		i.setClass(this, AnaSayfaYeni.class);
		// Clears every screen above an existing AnaSayfaYeni; this is done for any menu item
		// selected.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();

		return super.onOptionsItemSelected(item);
		}
	 
	 

}
