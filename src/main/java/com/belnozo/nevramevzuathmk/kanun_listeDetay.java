/*
 * Lists the articles of one law, optionally filtered by a search word, and offers shortcuts to
 * jump to an article by number, search within the law, open its attachments, its outline tree or
 * the user's marked articles. onCreate reads the law id and search text from the intent, opens the
 * law database, fills the header from Fihrist, wires the shortcut buttons, and then calls
 * loadItems, whose SearchEntry list it hands to LawListAdapter. loadItems pairs each article with
 * its favorite flag and note from a separate favorites database. Opening an article, through
 * openArticle or by number in the jump dialog, stores its id in SearchHighlighter.currentArticleId
 * before starting kanun_maddesi.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class kanun_listeDetay extends androidx.appcompat.app.AppCompatActivity {

	/**
	 * Set to this in onCreate and passed to LawListAdapter as its activity.
	 */
	public kanun_listeDetay activity = null;

	private MevzuatDatabaseHelper dbHelper;
	/**
	 * The law database connection opened in onCreate; loadItems queries it without opening it
	 * again.
	 */
	private SQLiteDatabase database;

	/**
	 * The same list object is given to the adapter, so loadItems clears and refills it in place.
	 */
	public ArrayList<SearchEntry> items = new ArrayList<>();

	private Bundle extras = null;

	/**
	 * The pBul extra; it filters loadItems and is forwarded to the article screen by openArticle.
	 */
	private String searchText = "";
	private int mevzuatId;

	private AdManager adManager;
	private AdView adView;
	ListView listView;
	LawListAdapter adapter;

	/**
	 * Screen position of the header text, refreshed in onWindowFocusChanged; it stays null until
	 * the window first gains focus.
	 */
	Point anchorPoint;

	/**
	 * Shows a word-search popup near point p; searching starts AramaSonucuListesi limited to this
	 * law.
	 */
	private void showKeywordPopup(final Activity context, Point p) {
		int popupWidth = 0;
		int popupHeight = 0;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels - 100;

		// Sizing example: a 1080x1920 screen gives a 980x480 popup, while a 720x1280 screen gives
		// 620x426, because integer division rounds a third of 1280 down.
		if (height >= 1920) {
			popupHeight = height / 4;
		} else {
			popupHeight = height / 3;
		}
		popupWidth = width;

		// Inflate the ly_popupkelimebul layout
		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popupKelimeBul);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(R.layout.ly_popupkelimebul, viewGroup);

		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		// Some offset to align the popup a bit to the right, and a bit down, relative to the anchor point.
		int OFFSET_X = 10;
		int OFFSET_Y = 30;

		popup.setAnimationStyle(R.style.PopupWindowAnimation);
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

		final EditText searchField = (EditText) layout.findViewById(R.id.TxtBulunacakKelime);

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is toggled on here and toggled again by both buttons, so every way of
		// closing the popup needs that second toggle or the keyboard stays up.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		final Button butAra = (Button) layout.findViewById(R.id.ButpopKelimeBul);

		// Search sends the typed word and this law's id to AramaSonucuListesi, toggles the
		// keyboard, and closes the popup.
		butAra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle pBundle = new Bundle();
				// Single quotes become backticks before the word is sent as pBul.
				pBundle.putString("pBul", searchField.getText().toString().replace("'", "`"));
				pBundle.putString("pMevzuatID", String.valueOf(mevzuatId));

				// The remaining search extras are sent as empty strings; only the word and the law
				// id carry values.
				pBundle.putString("pMevzuatTuru", "");
				pBundle.putString("pBasliktaAra", "");
				pBundle.putString("pDetaydaAra", "");
				pBundle.putString("pGuncellemeNo", "");

				Intent pIntent = new Intent();
				pIntent.putExtras(pBundle);

				pIntent.setClass(kanun_listeDetay.this, AramaSonucuListesi.class);

				startActivity(pIntent);

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

				popup.dismiss();
			}
		});

		// Cancel toggles the keyboard and closes the popup without searching.
		final Button butIptal = (Button) layout.findViewById(R.id.butpopKelimeBulVazgec);

		butIptal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				popup.dismiss();
			}
		});

	}

	/**
	 * Opens a full-width dialog that asks for an article number; Go looks the number up within
	 * this law and opens that article, and Cancel just closes the dialog.
	 */
	private void showArticlePopup(Activity context, Point p) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.ly_popupmaddeyegit);
		dialog.setCancelable(true);

		// A transparent window background, so the dialog window draws nothing of its own behind
		// the layout.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		// lp starts as a copy of the window's attributes and is widened to full width here; it is
		// applied only after show, further down.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		final EditText txtMaddeNo  = (EditText) dialog.findViewById(R.id.TxtMaddeNumarasi);

		Button b5 = (Button) dialog.findViewById(R.id.butMaddeyeGitVazgec);

		b5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				dialog.dismiss();
			}
		});

		b5 = (Button) dialog.findViewById(R.id.ButMaddeyeGit);
		b5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder dialog2;
				int imaddeNo =0;

				// An empty field and a value of 0 both get the same "enter an article number"
				// alert, and the dialog stays open.
				if (txtMaddeNo.getText().length()==0)
				{
					dialog2 = new AlertDialog.Builder(kanun_listeDetay.this);
					dialog2.setTitle(getResources().getString(R.string.app_name));
					dialog2.setIcon(R.drawable.nevramevzuatlogo);
					dialog2.setMessage("Madde Numarası giriniz");
					dialog2.setNeutralButton("Tamam", null);
					dialog2.create().show();
				}else{

					imaddeNo = Integer.valueOf(txtMaddeNo.getText().toString());

					if (imaddeNo !=0)
					{

						// The database is opened again and the field is replaced before the
						// lookup.
						dbHelper.openDatabase();
						database = dbHelper.getReadableDatabase(); database.setLocale(new Locale("tr"));

						// Matches MaddeNo within this law only; if several rows share the number,
						// the first one the cursor returns is opened.
						String strsql = "SELECT ID FROM detay WHERE MaddeNo = " + txtMaddeNo.getText() + " AND MevzuatID="  + mevzuatId;

						Cursor cursor = database.rawQuery(strsql, null);

						if (cursor.getCount() > 0) {
							if (cursor.moveToFirst()) {

								// The target article is handed to kanun_maddesi through
								// SearchHighlighter.currentArticleId, not through the intent, so
								// it must be set before startActivity.
								SearchHighlighter.currentArticleId = cursor.getString(cursor.getColumnIndex("ID")).toString();

								Bundle pBundle = new Bundle();
								// pBul is empty, so no search word goes with a jump by number.
								pBundle.putString("pBul", "");
								pBundle.putString("pMevzuatID", String.valueOf(mevzuatId));

								Intent pIntent = new Intent(kanun_listeDetay.this, kanun_maddesi.class);
								pIntent.putExtras(pBundle);

								startActivity(pIntent);

								InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

								dialog.dismiss();
							}
						}else{
							// With no matching row, a short toast appears and the dialog stays
							// open for another try.
							Toast.makeText(kanun_listeDetay.this, "Madde Bulunamadı !", Toast.LENGTH_SHORT).show();
						}

						cursor.close();
					}else{

						dialog2 = new AlertDialog.Builder(kanun_listeDetay.this);
						dialog2.setTitle(getResources().getString(R.string.app_name));
						dialog2.setIcon(R.drawable.nevramevzuatlogo);
						dialog2.setMessage("Madde Numarası giriniz");
						dialog2.setNeutralButton("Tamam", null);
						dialog2.create().show();

					}
				}

			}
		});

		dialog.show();
		dialog.getWindow().setAttributes(lp);

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggled on after the dialog appears; both closing buttons toggle it again.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

	}

	/**
	 * Installs a toolbar whose back chevron finishes this screen, sets the title, and colours the
	 * status bar.
	 */
	private void setupToolbar() {
		Toolbar myToolbar = (Toolbar)findViewById(R.id.toolbar);
		myToolbar.setNavigationIcon(R.drawable.ic_chevron_left);

		setSupportActionBar(myToolbar);

		getSupportActionBar().setTitle("Liste Görünüm");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		StatusBarHelper.setStatusBarColor(this, R.color.grey_900);

		myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Rebuilds items for this law, keeping only numbered articles (MaddeNo above 0) and temporary
	 * articles (geciciMadde 1), in MaddeSiraNo order.
	 */
	public void loadItems(String searchInput) {

		FavoriteDatabaseHelper favoriteDatabaseHelper = new FavoriteDatabaseHelper(this);
		favoriteDatabaseHelper.openFavoriteDatabase();
		SQLiteDatabase favoriteDatabase = favoriteDatabaseHelper.getReadableDatabase();
		favoriteDatabase.setLocale(new Locale("tr"));

		// ParentAdi is the Baslik of the row whose ID equals this row's parent; it heads regular
		// articles.
		String strsql = "SELECT *,(SELECT Baslik FROM detay detay1 WHERE ID=detay.parent)  as ParentAdi  FROM detay WHERE MevzuatID=" + mevzuatId + " AND  (MaddeNo>0 or geciciMadde=1) ";
		String[] args = null;

		// Eger bir kelimeye gore arama yapiliyorsa....

		if (!"".equals(searchInput)) {

			// The word is passed as a bound argument wrapped in %, so it matches any Detay text
			// that contains it anywhere.
			strsql = strsql + " AND Detay LIKE ?";
			args = new String[]{"%" + searchInput + "%"};

		}

		strsql = strsql + " ORDER BY MaddeSiraNo";

		// Uses the database field, which must already be open; loadItems never opens it itself.
		Cursor cursor = database.rawQuery(strsql, args);

		items.clear();

		String basliksonuc;
		String Detaysonuc;
		String parentBaslik;

		if ((cursor.getCount() > 0)) {

			if (cursor.moveToFirst()) {
				do {

					// Every label starts with an empty bold span; rows whose Detay is null keep
					// only that span.
					basliksonuc = "<font color='#31698a'><b> " + "".trim() + "</b></font>";

					if ((cursor.getString(cursor.getColumnIndex("Detay")) != null)) {

						// Regular articles (GeciciMadde 0) are headed by their parent's title,
						// temporary ones by their own Baslik; two line breaks and the article text
						// follow.
						if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("GeciciMadde"))) == 0) {
							parentBaslik = cursor.getString(cursor.getColumnIndex("ParentAdi")).toString();
							basliksonuc = basliksonuc + "<br>" + "<font color='#4d79ff'><b> " + parentBaslik.trim() + "</b></font>";
						} else {
							parentBaslik = cursor.getString(cursor.getColumnIndex("Baslik")).toString();
							basliksonuc = basliksonuc + "<br>" + "<font color='#4d79ff'><b> " + parentBaslik.trim() + "</b></font>";
						}
						Detaysonuc = cursor.getString(cursor.getColumnIndex("Detay")).toString();

						basliksonuc = basliksonuc + "<br><br>" + Detaysonuc.trim();

						// Lengths include the HTML markup. A 500-character label becomes its first
						// 400 characters plus "...", 403 in all; when adManager.isOne(mevzuatId)
						// and isSubscribed are both false, it is then cut again to its first 200
						// characters plus "...".
						if (basliksonuc.length() > 400) {
							basliksonuc = basliksonuc.substring(0, 400).toString() + "...";
						}

						if ((!adManager.isOne(mevzuatId)) && (!adManager.isSubscribed())) {
							if (basliksonuc.length() > 200) {
								basliksonuc = basliksonuc.substring(0, 200) + "...";
							}
						}

					}

					SearchEntry arama_nesne = new SearchEntry();
					arama_nesne.setId(cursor.getString(cursor.getColumnIndex("ID")));
					arama_nesne.setKind("");
					arama_nesne.setArticleNo(cursor.getString(cursor.getColumnIndex("MaddeNo")));
					arama_nesne.setArticleSuffix(cursor.getString(cursor.getColumnIndex("MaddeNoEki")));
					arama_nesne.setTemporaryArticle(cursor.getString(cursor.getColumnIndex("GeciciMadde")));
					arama_nesne.setLabel(basliksonuc);

					// isFavorite and isNotEx are read from the favorites database
					Cursor p3Cursor = favoriteDatabase.rawQuery("SELECT isFavorite,isNotEx FROM " + "DetayPrivate3" + "  WHERE MevzuatID=" + cursor.getString(cursor.getColumnIndex("MevzuatID")) + "  AND " + "MaddeSiraNo" + "=" + cursor.getString(cursor.getColumnIndex("MaddeSiraNo")), null);
					// The private row is matched on law id and MaddeSiraNo; if several match, the
					// loop leaves the last one's values.
					if (p3Cursor.getCount() > 0) {
						if (p3Cursor.moveToFirst()) {
							do {
								arama_nesne.setFavorite(Integer.valueOf(p3Cursor.getString(0).toString()));
								arama_nesne.setNote(p3Cursor.getString(1).toString());
							} while (p3Cursor.moveToNext());
						}
					} else {
						// Rows with no private record get favorite 0 and an empty note.
						arama_nesne.setFavorite(0);
						arama_nesne.setNote("");
					}
					p3Cursor.close();

					items.add(arama_nesne);

				} while (cursor.moveToNext());

			}

		}
		cursor.close();
		// Only the favorites database is closed here; the law database stays open.
		favoriteDatabase.close();
	}

	/**
	 * Opens the article at itemIndex in kanun_maddesi and forwards the current search text as
	 * pBul; the article id travels through SearchHighlighter.currentArticleId, which is set before
	 * startActivity.
	 */
	public void openArticle(int itemIndex) {

		SearchEntry item = items.get(itemIndex);

		Bundle pBundle = new Bundle();
		pBundle.putString("pBul", searchText);
		pBundle.putString("pMevzuatID", String.valueOf(mevzuatId));

		Intent pIntent = new Intent();
		pIntent.putExtras(pBundle);

		SearchHighlighter.currentArticleId = item.getId();
		pIntent.setClass(this, kanun_maddesi.class);
		startActivity(pIntent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kanun_listedetay);

		// The intent must carry extras with pBul and pMevzuatID, and pMevzuatID must parse as an
		// integer.
		extras = getIntent().getExtras();

		searchText = extras.getString("pBul");
		mevzuatId = Integer.valueOf(extras.getString("pMevzuatID"));

		setupToolbar();

		adManager = new AdManager(getBaseContext(), this);

		// For non-subscribers a banner ad is loaded and shown; for subscribers the view is hidden.
		if (!adManager.isSubscribed()) {

			AdView adView = (AdView) findViewById(R.id.lyreklam);
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setVisibility(View.VISIBLE);
			// The local adView shadows the field; the field gets the same view so the listener
			// below can reach it.
			this.adView= (AdView) findViewById(R.id.lyreklam);
			adView.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void g() {
					kanun_listeDetay.this.adView.setVisibility(View.GONE);
					adManager.saveTikDate();
				}
			});
		} else {
			adView = (AdView) findViewById(R.id.lyreklam);
			adView.setVisibility(View.GONE);
		}

		dbHelper = new MevzuatDatabaseHelper(this);
		dbHelper.openDatabase();
		// Kept open in the database field for loadItems and the jump dialog.
		database = dbHelper.getReadableDatabase(); database.setLocale(new Locale("tr"));


		activity = this;
		getResources();

		listView = (ListView) findViewById(R.id.list);

		TextView txtHeader = (TextView) findViewById(R.id.txtListeDetayHeader);

		String sql = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=" + mevzuatId ;

		Cursor cursor = database.rawQuery(sql, null);

		if ((cursor.getCount() > 0)) {

			if (cursor.moveToFirst()) {
				do {

					// Header example: Numarasi "123" with Adi "Kanun" reads "[123] Kanun", and a
					// blank Numarasi shows only Adi. If several Fihrist rows match, the last row's
					// text remains.
					if (cursor.getString(1).toString().trim().length() > 0)
					{
						txtHeader.setText("[" + cursor.getString(1).toString() + "] " + cursor.getString(0).toString() );
					}else{
						txtHeader.setText(cursor.getString(0).toString());
					}

				} while (cursor.moveToNext());
			}
		}
		cursor.close();

		LinearLayout lymaddeye_git = (LinearLayout) findViewById(R.id.ly_maddeye_git);

		lymaddeye_git.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showArticlePopup(kanun_listeDetay.this, anchorPoint);
			}
		});

		LinearLayout lyeklericesmage = (LinearLayout) findViewById(R.id.ly_ekleri_goster);

		sql = "SELECT * FROM Ekler WHERE MevzuatID=" + mevzuatId;

		Cursor ekcursor = database.rawQuery(sql, null);
		// The attachments button appears only when Ekler has at least one row for this law.
		if (ekcursor.getCount() > 0) {
			lyeklericesmage.setVisibility(View.VISIBLE);
		} else {
			lyeklericesmage.setVisibility(View.GONE);
		}
		ekcursor.close();

		lyeklericesmage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Bundle pBundle = new Bundle();
				pBundle.putString("pMevzuatID", String.valueOf(mevzuatId));

				Intent pIntent = new Intent();
				pIntent.putExtras(pBundle);
				pIntent.setClass(getApplicationContext(), EkBelgeler.class);
				startActivity(pIntent);


			}
		});


		LinearLayout lykanun_agac = (LinearLayout) findViewById(R.id.ly_kanun_agac);

		lykanun_agac.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Bundle pBundle = new Bundle();
				// Opens kanun_liste at the root (pParentID "0") and finishes this screen, so back
				// does not return here.
				pBundle.putString("pParentID", "0");
				pBundle.putString("pMevzuatID", String.valueOf(mevzuatId));

				Intent pIntent = new Intent();
				pIntent.putExtras(pBundle);

				pIntent.setClass(kanun_listeDetay.this, kanun_liste.class);

				startActivity(pIntent);

				finish();
			}
		});


		LinearLayout lyisaretlimaddelerim = (LinearLayout) findViewById(R.id.ly_mevzuatIsaretliMaddeler);

		lyisaretlimaddelerim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Bundle pBundle = new Bundle();
				pBundle.putString("pMevzuatID", String.valueOf(mevzuatId));

				Intent pIntent = new Intent();
				pIntent.putExtras(pBundle);

				pIntent.setClass(kanun_listeDetay.this, IsaretlediklerimListesi.class);

				startActivity(pIntent);

			}
		});


		LinearLayout lykelime_bul = (LinearLayout) findViewById(R.id.ly_mevzuatKelimeAra);

		lykelime_bul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showKeywordPopup(kanun_listeDetay.this, anchorPoint);
			}
		});




		// Items are loaded before the adapter is built, so the adapter starts with the filled
		// list.
		loadItems(searchText);
		adapter = new LawListAdapter(activity, items, getResources());
		listView.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		// Any menu item, whatever its id, returns to AnaSayfaYeni with FLAG_ACTIVITY_CLEAR_TOP and
		// closes this screen.
		Intent myActivity = new Intent(); myActivity.setClass(this, AnaSayfaYeni.class);
		myActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(myActivity);
		finish();


		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on both gaining and losing focus, and refreshes anchorPoint from the header's
		// screen position each time; the word-search popup is placed 10 px to the right of that
		// point and 30 px below it.
		int[] location = new int[2];
		TextView viewById = (TextView) findViewById(R.id.txtListeDetayHeader);
		// Get the x, y location and store it in the location[] array
		// location[0] = x, location[1] = y.
		viewById.getLocationOnScreen(location);
		//Initialize the Point with x, and y positions
		anchorPoint = new Point();
		anchorPoint.x = location[0];
		anchorPoint.y = location[1];
	}
}
