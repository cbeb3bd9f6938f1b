/*
 * Lists the child entries of one node in a legislation's hierarchy, read from the detay table.
 * onCreate reads pParentID and pMevzuatID from the intent extras and opens the shared dbHelper and
 * database used by every query. It then builds a header from the Fihrist name and a breadcrumb of
 * parent titles, and loadItems fills items for KanunRowAdapter. openItem and the go-to-article
 * dialog open kanun_maddesi after storing the chosen row ID in the static
 * SearchHighlighter.currentArticleId. A heading row instead starts another kanun_liste one level
 * deeper.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class kanun_liste extends AppCompatActivity {

	/**
	 * Set to this in onCreate and handed to KanunRowAdapter as its activity.
	 */
	public kanun_liste activity = null;
	/**
	 * Filled by loadItems in query order; openItem indexes it by list position, so the adapter
	 * must show rows in this same order.
	 */
	public ArrayList<SearchResult2> items = new ArrayList<SearchResult2>();
	private Bundle extras = null;

	ListView listView;
	KanunRowAdapter adapter;

	private MevzuatDatabaseHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * parentId is the detay ID whose direct children are listed; mevzuatId limits every detay,
	 * Ekler and Fihrist query to one legislation.
	 */
	private int parentId, mevzuatId;
	/**
	 * Left empty if Fihrist has no row for mevzuatId; with several rows, the last one read wins.
	 */
	private String title = "";
	TextView headerView;
	private AdView adView;
	private AdManager adManager;


	// Builds the "parent>child" title path by walking up the Parent chain
	private String getBreadcrumb(String id) {
		String rsql = "SELECT Baslik,Parent FROM detay WHERE ID=" + id;
		Cursor rcs = database.rawQuery(rsql, null);
		// Defaults keep the result empty and stop recursion when no row has this ID.
		String baslik = "", parent = "0";
		if (rcs.getCount() > 0) {
			if (rcs.moveToFirst()) {
				baslik = rcs.getString(rcs.getColumnIndex("Baslik"));
				parent = rcs.getString(rcs.getColumnIndex("Parent"));
			}
		}
		rcs.close();
		// Recursion ends at a Parent of 0, e.g. ID 12 with Parent 5, and 5 with Parent 0, gives
		// "Title5>Title12".
		return (Integer.valueOf(parent) > 0 ? getBreadcrumb(parent) + ">" + baslik : baslik);
	}



	private void showGoToArticleDialog(final Activity activity) {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ly_popupmaddeyegit);
		dialog.setCancelable(true);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The copied params are applied only after dialog.show() at the end, so the dialog spans
		// the full screen width.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		final EditText edittext= (EditText) dialog.findViewById(R.id.TxtMaddeNumarasi);
		Button butDialogVazgec = (Button) dialog.findViewById(R.id.butMaddeyeGitVazgec);
		butDialogVazgec.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the keyboard that was force-shown when the dialog opened, before
				// dismissing.
				InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				dialog.dismiss();
			}
		});
		Button butDialogEkle = (Button) dialog.findViewById(R.id.ButMaddeyeGit);
		butDialogEkle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field and the number 0 both show the same prompt and keep the dialog
				// open.
				if (edittext.getText().length()==0) {
					AlertDialog.Builder Msg = new AlertDialog.Builder(kanun_liste.this);
					Msg.setTitle(getResources().getString(R.string.app_name));
					Msg.setIcon(R.drawable.ic_launcher);
					Msg.setMessage("Madde Numarası giriniz");
					Msg.setNeutralButton("Tamam", null);
					Msg.create().show();
				}else if (Integer.valueOf(edittext.getText().toString()) == 0) {
					AlertDialog.Builder Msg = new AlertDialog.Builder(kanun_liste.this);
					Msg.setTitle(getResources().getString(R.string.app_name));
					Msg.setIcon(R.drawable.ic_launcher);
					Msg.setMessage("Madde Numarası giriniz");
					Msg.setNeutralButton("Tamam", null);
					Msg.create().show();
				} else {
					// Reopens the database and reassigns the shared field before the lookup.
					dbHelper.openDatabase();
					database = dbHelper.getReadableDatabase();
					database.setLocale(new Locale("tr"));

					String SelectItem="", sql = "";
					// Matches the article number only within the current mevzuatId; if several
					// rows match, the first returned is used.
					sql = "SELECT ID FROM detay WHERE MaddeNo = " + edittext.getText() + " AND MevzuatID="+mevzuatId;
					Cursor cs = database.rawQuery(sql, null);
					if (cs.getCount() > 0) {
						if (cs.moveToFirst()) {
							SelectItem = cs.getString(cs.getColumnIndex("ID")).toString();
							// The target article travels through this static field; the bundle
							// carries only an empty pBul and the mevzuatId.
							SearchHighlighter.currentArticleId = SelectItem;
							Bundle bundle = new Bundle();
							bundle.putString("pBul", "");
							bundle.putString("pMevzuatID", String.valueOf(mevzuatId));
							Intent intent = new Intent(kanun_liste.this, kanun_maddesi.class);
							intent.putExtras(bundle);
							startActivity(intent);
							InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
							dialog.dismiss();
						}
					} else {
						// The dialog stays open on a miss so another number can be tried.
						Toast.makeText(kanun_liste.this, "Madde Bulunamadı !", Toast.LENGTH_SHORT).show();
					}
					cs.close();
				}
			}
		});

		dialog.show();
		dialog.getWindow().setAttributes(lp);

		InputMethodManager inputMgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard up for the number field; both buttons' toggle calls are meant to
		// hide it again.
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Detaylı Görünüm");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
		// The navigation icon behaves like the back key.
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Rows with a positive MaddeNo or GeciciMadde are articles and open kanun_maddesi; others are
	 * headings. E.g. MaddeNo "7", GeciciMadde "0" opens the article, while "0" and "0" start a new
	 * kanun_liste with pParentID set to the row's ID.
	 */
	public void openItem(int position) {
		final SearchResult2 item = items.get(position);
		if (Integer.valueOf(item.getArticleNo()) > 0 || Integer.valueOf(item.getTemporaryArticle()) > 0) {
			Intent localIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("pBul", "");
			bundle.putString("pMevzuatID", String.valueOf(mevzuatId));
			localIntent.putExtras(bundle);
			SearchHighlighter.currentArticleId = item.getId();
			localIntent.setClass(getApplicationContext(), kanun_maddesi.class);
			startActivity(localIntent);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("pParentID", item.getId().toString());
			bundle.putString("pMevzuatID", String.valueOf(mevzuatId));
			Intent localIntent = new Intent();
			localIntent.putExtras(bundle);
			localIntent.setClass(getApplicationContext(), kanun_liste.class);
			startActivity(localIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kanun_basliklistedetay);
		setupToolbar();

		extras = getIntent().getExtras();
		// Both extras must be present and numeric; a caller has to pass them as strings.
		parentId = Integer.valueOf(extras.getString("pParentID"));
		mevzuatId = Integer.valueOf(extras.getString("pMevzuatID"));

		adManager = new AdManager(getBaseContext(), this);
		// Subscribers get the ad view hidden; otherwise an ad is requested and shown.
		if (!adManager.isSubscribed()) {
			adView = (AdView) findViewById(R.id.lyreklam);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setVisibility(View.VISIBLE);
			adView = (AdView) findViewById(R.id.lyreklam);
			// The callback hides the ad view and records a date through adManager.saveTikDate.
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

		dbHelper = new MevzuatDatabaseHelper(this);
		dbHelper.openDatabase();
		database = dbHelper.getReadableDatabase();
		database.setLocale(new Locale("tr"));

		headerView = (TextView) findViewById(R.id.txtListeDetayHeader);

		String sql = "", Adi = "", Numarasi = "";
		sql = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=" + mevzuatId;
		Cursor cs = database.rawQuery(sql, null);
		if (cs.getCount() > 0) {
			if (cs.moveToFirst()) {
				do {
					Numarasi = cs.getString(1).toString();
					// A non-blank number is prefixed in brackets, e.g. Numarasi "5237" and Adi
					// "Ceza" give "[5237] Ceza"; otherwise only the name is used.
					if (Numarasi.trim().length() > 0) {
						Adi = "[" + cs.getString(1).toString() + "] " + cs.getString(0).toString();
					} else {
						Adi = cs.getString(0).toString();
					}
					title = Adi;
				} while (cs.moveToNext());
			}
		}

		activity = this;
		listView = (ListView) findViewById(R.id.list);

		LinearLayout txtMaddeyeGitButton = (LinearLayout) findViewById(R.id.ly_maddeye_git);
		txtMaddeyeGitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGoToArticleDialog(kanun_liste.this);
			}
		});

		LinearLayout eklerButton = (LinearLayout) findViewById(R.id.ly_ekleri_goster);
		// The attachments button is shown only when at least one Ekler row exists for this
		// legislation.
		String ssql ="SELECT * FROM Ekler WHERE MevzuatID="+mevzuatId;
		Cursor csc = database.rawQuery(ssql, null);
		if (csc.getCount() > 0) {
			eklerButton.setVisibility(View.VISIBLE);
		} else {
			eklerButton.setVisibility(View.GONE);
		}
		csc.close();
		eklerButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("pMevzuatID", String.valueOf(mevzuatId));
				Intent localIntent = new Intent();
				localIntent.putExtras(bundle);
				localIntent.setClass(getApplicationContext(), EkBelgeler.class);
				startActivity(localIntent);
			}

		});
		// Opens kanun_listeDetay for the same legislation and finishes this screen, so back does
		// not return here.
		LinearLayout izleyicibutonu = (LinearLayout) findViewById(R.id.ly_kanun_liste);
		izleyicibutonu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("pBul", "");
				bundle.putString("pMevzuatID", String.valueOf(mevzuatId));
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(kanun_liste.this, kanun_listeDetay.class);
				startActivity(intent);
				finish();
			}
		});

		// Header shows the legislation title, then on a new line the breadcrumb of parentId.
		headerView.setText(title + ">\n" + getBreadcrumb(String.valueOf(parentId)));

		// items must be filled before the adapter is built, since the adapter receives this list.
		loadItems();
		adapter = new KanunRowAdapter(activity, items, getResources());
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item returns to AnaSayfaYeni, clearing activities above it and finishing this
		// one.
		Intent intent = new Intent();
		intent.setClass(this, AnaSayfaYeni.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

		return super.onOptionsItemSelected(item);
	}

	public void loadItems() {
		// Favorite and note state lives in a separate database, closed once all rows are read.
		FavoriteDatabaseHelper favdb=new FavoriteDatabaseHelper(this);
		favdb.openFavoriteDatabase();
		SQLiteDatabase favdbase=favdb.getReadableDatabase();
		favdbase.setLocale(new Locale("tr"));
		// Selects only direct children of parentId, ordered by ID.
		String sql = "SELECT * FROM detay WHERE MevzuatID=" + mevzuatId + " AND Parent=" + parentId + " ORDER BY Parent,ID";
		Cursor cs = database.rawQuery(sql, null);
		if (cs.getCount() > 0) {
			if (cs.moveToFirst()) {
				do {
					String strText = "", strPrimary = "";
					if (cs.getString(cs.getColumnIndex("Detay")) != null) {
						strText = cs.getString(cs.getColumnIndex("Detay")).toString();
						// Preview is capped at the first 149 characters of Detay.
						if (strText.length() > 149) {
							strText = strText.substring(0, 149).toString();
						}
					}
					if (cs.getString(cs.getColumnIndex("Baslik")) != null) {
						strPrimary = cs.getString(cs.getColumnIndex("Baslik"));
					}

					final SearchResult2 row = new SearchResult2();
					row.setId(cs.getString(cs.getColumnIndex("ID")));
					row.setParentId(cs.getString(cs.getColumnIndex("Parent")));
					// The regex tries \r before \r\n, so a Windows line break "\r\n" becomes two
					// spaces, while a lone \n becomes one.
					row.setTitle(strPrimary.trim().replaceAll("(\\r|\\n|\\r\\n)", " "));
					row.setPreview(strText.trim().replaceAll("(\\r|\\n|\\r\\n)", " "));
					row.setArticleNo(cs.getString(cs.getColumnIndex("MaddeNo")));
					row.setTemporaryArticle(cs.getString(cs.getColumnIndex("GeciciMadde")));
					// Defaults stand when MaddeSiraNo is 0 or no private row matches.
					row.setFavorite(0);
					row.setNote("");
					// Only rows with MaddeSiraNo above 0 look up favorite and note state. When
					// several DetayPrivate3 rows match, the last one read sets both.
					if (Integer.valueOf(cs.getString(cs.getColumnIndex("MaddeSiraNo"))) > 0) {
						String dsql = "SELECT isFavorite,isNotEx FROM DetayPrivate3  WHERE MevzuatID=" + cs.getString(cs.getColumnIndex("MevzuatID")) + "  AND MaddeSiraNo=" + cs.getString(cs.getColumnIndex("MaddeSiraNo"));
						Cursor dcs = favdbase.rawQuery(dsql, null);
						if (dcs.getCount() > 0) {
							if (dcs.moveToFirst()) {
								do {
									row.setFavorite(Integer.valueOf(dcs.getString(0).toString()));
									row.setNote(dcs.getString(1).toString());

								} while (dcs.moveToNext());
							}
						}
						dcs.close();
					}
					items.add(row);
				} while (cs.moveToNext());
			}
		}
		cs.close();
		favdb.close();
	}
}
