/*
 * Shows one article of a legislation database and reads it aloud with the platform TextToSpeech
 * engine. The current article lives in the static SearchHighlighter.currentArticleId: the previous
 * and next buttons, the jump dialog and the reading loop each change that id and then call
 * loadMadde. loadMadde queries the detay, Fihrist and DetayPrivate3 tables and refills the header,
 * number, text, reasoning and note views. The activity is its own TextToSpeech init listener, so
 * the Turkish locale is set only once onInit runs. Favorite and note edits are written through
 * saveNoteAndFavorite, which reads favoriteState and the note view.
 */
package com.belnozo.nevramevzuathmk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

public class kanun_Maddesi_Dinle extends AppCompatActivity implements TextToSpeech.OnInitListener {
	
	/**
	 * Created in onCreate with this activity as its init listener; stopped and shut down in
	 * onDestroy.
	 */
	TextToSpeech speech;
	/**
	 * Overwritten with the Fihrist Numarasi column each time loadMadde runs.
	 */
	String mevzuatNumarasi="";
	private Button noteMenuButton;
	private Button maddeMenuButton;
	/**
	 * Readable legislation connection with Turkish locale; the jump dialog replaces it with a
	 * fresh one before each lookup.
	 */
	private SQLiteDatabase mevzuatDb;
	private MevzuatDatabaseHelper mevzuatDbHelper;
	private  Bundle extras = null;
	/**
	 * Used only to read favorite and note rows in loadMadde; saving goes through favoriteStore
	 * instead.
	 */
	private SQLiteDatabase privateDb;
	private FavoriteDatabaseHelper favoriteStore;
	/**
	 * 1 means favorite, 0 means not; toggled by the star button and overwritten by every
	 * loadMadde.
	 */
	private int favoriteState=0;
	/**
	 * Taken from the pMevzuatID intent extra; every navigation and lookup query is limited to this
	 * legislation.
	 */
	private int mevzuatId=0;
	TextView kavramView;
	TextView gerekceView;
	TextView parentHeaderView;
	TextView maddeNoView;
	TextView notesView;
	/**
	 * 0 keeps the reading loop polling, 1 means no next article was found, 2 means the user or
	 * onDestroy stopped speech; the loop reposts itself only while this is 0.
	 */
	private int speechState=0;

	private AdManager membershipChecker;
	/**
	 * Static, so the count of loadMadde calls carries over between instances of this screen.
	 */
	private static int pageSwitchCount;
	
	/**
	 * Holds the trimmed article number or temporary-article title last shown by loadMadde.
	 */
	String _maddeno="";
	
	/**
	 * Builds a ">"-joined title path by following Parent links upward recursively, root first.
	 * Example: article 30 has parent 20, 20 has parent 10, and 10 has parent 0. The call for 10
	 * (level 2) returns its title T10. The call for 20 (level 1) leaves out its own title and
	 * returns T10. The top call keeps T30, so the result is "T10>T30".
	 */
	private String buildHeaderPath(String articleId, int level) {

		String headerPath = "";

		// articleId is concatenated into the SQL, so it must be a numeric id string.
		String query = "SELECT Baslik,Parent FROM detay WHERE ID=" + articleId;

		Cursor maddedetay2 = mevzuatDb.rawQuery(query, null);

		String title = "";
		String parentId = "0";

		// When no row exists, title stays empty and parentId stays "0", so the recursion stops
		// here.
		if ((maddedetay2.getCount() > 0 && maddedetay2.moveToFirst())) {

			title = maddedetay2.getString(maddedetay2.getColumnIndex("Baslik")).trim();

			// Line breaks inside a title become spaces, so each path segment stays on one line.
			title = title.replaceAll(
					"(\\r|\\n|\\r\\n)", " ");
			parentId = maddedetay2.getString(maddedetay2
					.getColumnIndex("Parent"));

		}

		maddedetay2.close();

		int childLevel = level + 1;
		String parentPath = "";

		// Parent must be numeric. A parent of 0 marks the top of the chain.
		if ((Integer.valueOf(parentId) > 0)) {
			parentPath = buildHeaderPath(parentId, childLevel);
		}

		// the direct parent's own title is left out of the path
		if (childLevel != 2) {
			headerPath = title;
		}

		// Prevents a leading ">" when this level's own title was left out.
		if (parentPath.length() > 0) {
			headerPath = headerPath.length() > 0 ? parentPath + ">" + headerPath : parentPath;
		}

		return headerPath;
	}

	/**
	 * Full-screen dialog for jumping to an article by its number within the current legislation.
	 * The dialog stays open until a match is found or the user cancels.
	 */
	private void showMaddeJumpDialog(Activity activity){
		final Dialog dialog = new Dialog(activity);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ly_popupmaddeyegit);

		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The params are copied from the dialog window here but applied only after show, making
		// the window match the parent in both directions.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;


		final EditText TxtMaddeNumarasi = (EditText) dialog.findViewById(R.id.TxtMaddeNumarasi);
		final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		Button butMaddeyeGitVazgec=(Button)dialog.findViewById(R.id.butMaddeyeGitVazgec);
		butMaddeyeGitVazgec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

				dialog.dismiss();

			}
		});
		Button butMaddeyeGit=(Button)dialog.findViewById(R.id.ButMaddeyeGit);
		butMaddeyeGit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The helper is reopened and mevzuatDb is replaced before every lookup.
				mevzuatDbHelper.openDatabase();
                mevzuatDb = mevzuatDbHelper.getReadableDatabase();
                mevzuatDb.setLocale(new Locale("tr"));
                final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Empty input does nothing and leaves the dialog open.
				if (TxtMaddeNumarasi.getText().toString().isEmpty())
		        {
					return;
		        }
				else
				{
					// The typed number is a bound argument compared with MaddeNo. With no ORDER
					// BY, if several rows share the number, whichever row SQLite returns first is
					// used.
					String sql_="SELECT ID FROM detay WHERE MevzuatID="+mevzuatId+" AND MaddeNo = ? ";
					Cursor maddecursor = mevzuatDb.rawQuery(sql_,
							new String[]{TxtMaddeNumarasi.getText().toString()});
					if(maddecursor.getCount()>0)
					{
						if (maddecursor.moveToFirst()) {
							
							// The shared id must be set before loadMadde, because loadMadde reads
							// it to pick the row.
							SearchHighlighter.currentArticleId=maddecursor.getString(maddecursor.getColumnIndex("ID")).toString();
							
							inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
							
							loadMadde();
							dialog.dismiss();
							
						}
					}
					else
					{
						// When nothing matches, only a toast appears and the dialog stays open so
						// the user can edit the number.
						Toast.makeText(kanun_Maddesi_Dinle.this, "Madde Bulunamadı !",
								   Toast.LENGTH_SHORT).show();
					}	
					maddecursor.close();
				}
			}
		});



		dialog.show();
		dialog.getWindow().setAttributes(lp);
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Installs the toolbar as the action bar with a back chevron that calls onBackPressed, and
	 * colors the status bar.
	 */
	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);

		toolbar.setNavigationIcon(R.drawable.ic_chevron_left);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Dinle");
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
	 * Wiring order matters. The ad checker, the intent extras, both databases and the text views
	 * must all be ready before loadMadde runs, because loadMadde uses each of them. The activity
	 * must be started with extras present.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kanunmaddesi_dinle);

		setupToolbar();

        membershipChecker = new AdManager(getBaseContext(), this);
		if (!membershipChecker.isSubscribed())
			membershipChecker.checkAndShowAd();

        // getInt returns 0 when the pMevzuatID key is absent.
        extras = getIntent().getExtras();

        mevzuatId=extras.getInt("pMevzuatID");

        // Initialisation is asynchronous; onInit is called later to set the language.
        speech = new TextToSpeech(this, this);
		favoriteStore = new FavoriteDatabaseHelper(this);
		favoriteStore.openFavoriteDatabase();
		privateDb = favoriteStore.getReadableDatabase();
		privateDb.setLocale(new Locale("tr"));
        mevzuatDbHelper=new MevzuatDatabaseHelper(this);
        mevzuatDbHelper.openDatabase();
        mevzuatDb = mevzuatDbHelper.getReadableDatabase();
        mevzuatDb.setLocale(new Locale("tr"));
		
		kavramView = (TextView) findViewById(R.id.txtkavram);
		gerekceView = (TextView) findViewById(R.id.txtGerekce);
		parentHeaderView = (TextView) findViewById(R.id.txtParentHeader);
		maddeNoView = (TextView) findViewById(R.id.txtMaddeNo);
		notesView = (TextView) findViewById(R.id.txtNotlar);



		LinearLayout MaddeLayout = (LinearLayout) findViewById(R.id.MaddeLayout);
		LinearLayout gerekceLayout = (LinearLayout) findViewById(R.id.MaddegerekceLayout);
		LinearLayout notlarLayout = (LinearLayout) findViewById(R.id.NotlarLayout);
		
		maddeMenuButton=(Button) findViewById(R.id.mnuMadde);
		noteMenuButton=(Button) findViewById(R.id.mnuNotYaz);

		// A positive stored size is applied in pixels to the article, reasoning and note views;
		// otherwise the layout sizes stay.
		float kchPuntoBoyutu = mevzuatDbHelper.getFontSize();
  		if (kchPuntoBoyutu > 0)
		{
  			kavramView.setTextSize(TypedValue.COMPLEX_UNIT_PX,kchPuntoBoyutu);
  			gerekceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,kchPuntoBoyutu);
			notesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,kchPuntoBoyutu);
		}

		// Builds a plain-text share message. It has the header and number, then the article,
		// reasoning and note texts, each labelled and separated by dashed lines, and offers it
		// through a chooser.
		Button buttonPaylas = (Button)findViewById(R.id.buttonPaylas);
		buttonPaylas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String nd="----------------------\n\n";
				String bslik=parentHeaderView.getText().toString()+"\n"+maddeNoView.getText().toString();
				String kavram="\n"+kavramView.getText().toString();
				String gerekcem="\n"+gerekceView.getText().toString();
				String notum="\n"+notesView.getText().toString();

				String metin="";

				metin=bslik+"\n\n KANUN MADDESİ \n";
				metin=metin+nd;

				metin=metin+kavram+"\n MADDE GEREKÇESİ\n\n";
				metin=metin+nd;

				metin=metin+gerekcem+"\n NOT \n\n";
				metin=metin+nd;

				metin=metin+notum;
				metin=metin+nd;

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, metin);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Mevzuat Paylaş"));

			}

		});


		// Flips the star icon and the flag, then saves at once together with the current note
		// text.
		final Button buttonFavori = (Button) findViewById(R.id.buttonFavori);
		buttonFavori.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (favoriteState==0)
				{
					buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_amber,0,0);
					favoriteState=1;
				}
				else
				{
					buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_star_border,0,0);
					favoriteState=0;
				}
				saveNoteAndFavorite();
			}
		});
		// Note editor dialog, prefilled with the shown note. Saving copies the text into the note
		// view first, because saveNoteAndFavorite reads the note from that view.
		Button NotYazMenuButton=(Button)findViewById(R.id.mnuNotYaz);
		NotYazMenuButton.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onClick(View v) {
				final Dialog dialog = new Dialog(kanun_Maddesi_Dinle.this);
				dialog.setContentView(R.layout.ly_popup_notekle);

				dialog.setCancelable(true);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;

				final Button kaydet=(Button)dialog.findViewById(R.id.ButNotEkleKaydet);
				kaydet.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final EditText TxtMadNotu=(EditText)dialog.findViewById(R.id.TxtMaddeNot);
						final TextView txtNotlar=(TextView)findViewById(R.id.txtNotlar);
						final InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

						txtNotlar.setText(TxtMadNotu.getText());
						inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
						saveNoteAndFavorite();
 						dialog.dismiss();
					}
				});
				Button vazgec=(Button)dialog.findViewById(R.id.butNotEkleVazgec);
				vazgec.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				EditText metinEditText=(EditText)dialog.findViewById(R.id.TxtMaddeNot);
				// Keeps Save disabled while the note is blank or whitespace only.
				metinEditText.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (s.toString().trim().isEmpty()) 
						{
							kaydet.setEnabled(false);
						}
						else
						{
							kaydet.setEnabled(true);
						}
						
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						
					}

					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				((EditText)dialog.findViewById(R.id.TxtMaddeNot)).setText(((TextView)findViewById(R.id.txtNotlar)).getText());
				dialog.show();
				dialog.getWindow().setAttributes(lp);
			}
		});

		loadMadde();
        
        
		Button ButtonMaddeBul = (Button) findViewById(R.id.ButtonMaddeBul);
		ButtonMaddeBul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMaddeJumpDialog(kanun_Maddesi_Dinle.this);
			}
		});
		
		// Either stops speech, or reads the header, article number and article text, then starts a
		// polling loop that moves on to later articles.
		final Button butDinle = (Button) findViewById(R.id.butDinle);
		butDinle.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				if (butDinle.getText()=="Durdur")
				{
					// State 2 makes the next poll return without loading anything and without
					// reposting.
					speechState=2;
					speech.stop();
				}
				else
				{
					String subScreenHeaderText=parentHeaderView.getText().toString();
					subScreenHeaderText=subScreenHeaderText.replace("İ", "i");
					subScreenHeaderText=subScreenHeaderText.replace("I", "ı");
					subScreenHeaderText=subScreenHeaderText.replace(">", " ");

					String subScreenTitleText=maddeNoView.getText().toString();
					subScreenTitleText=subScreenTitleText.replace("İ", "i");
					subScreenTitleText=subScreenTitleText.replace("I", "ı");
					subScreenTitleText=subScreenTitleText.replace(">", " ");

					String subScreenContentText=kavramView.getText().toString();
					subScreenContentText=subScreenContentText.replace("İ", "i");
					subScreenContentText=subScreenContentText.replace("I", "ı");
					subScreenContentText=subScreenContentText.replace(">", " ");
					// Equals signs become spaces and runs of five dashes are removed from the
					// article text.
					subScreenContentText=subScreenContentText.replace("=", " ");
					subScreenContentText=subScreenContentText.replace("-----", "");
					subScreenContentText=subScreenContentText.replace("-----", "");
					subScreenContentText=subScreenContentText.replace("-----", "");
					subScreenContentText=subScreenContentText.replace("-----", "");
					subScreenContentText=subScreenContentText.replace("-----", "");
					subScreenContentText=subScreenContentText.replace("-----", "");

					butDinle.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.mediastop,0,0);
					butDinle.setText("Durdur");

					// QUEUE_FLUSH drops anything already queued, so a new press restarts reading
					// from this article.
					speech.speak(subScreenHeaderText+"\n"+subScreenTitleText+"\n"+subScreenContentText,
								 TextToSpeech.QUEUE_FLUSH,
								 null);

					// Reset after speak so a previous stop (2) or end (1) does not block the new
					// loop.
					speechState=0;

					// The handler is created on the UI thread, so the polls run there and may call
					// loadMadde. The first poll comes after 1 second, later ones every 3 seconds.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Only when the engine is idle does the loop advance. Stop requests
							// are checked first.
							if (!speech.isSpeaking())
							{
								if(speechState==2)
								{
									return;
								}
								String maddeSiraNo="";

								String sql="SELECT MaddeSiraNo FROM detay WHERE  MevzuatID="+mevzuatId+"  AND ID="+SearchHighlighter.currentArticleId;
								Cursor maddedetay = mevzuatDb.rawQuery(sql, null);
								if (maddedetay.getCount() > 0)
								{

									if (maddedetay.moveToFirst()) {

										maddeSiraNo = maddedetay.getString(maddedetay.getColumnIndex("MaddeSiraNo"));
									}

								}
								maddedetay.close();

								String nextArticleId="";

								// Articles are ordered by MaddeSiraNo, then ID. Example: current
								// (12, ID 340) picks (12, 341) before (13, 300). The current row
								// must exist with a numeric MaddeSiraNo for Integer.valueOf here.
								sql="SELECT ID FROM detay WHERE  MevzuatID="+mevzuatId+"  " +
									"AND (MaddeSiraNo>"+Integer.valueOf(maddeSiraNo)+" or (MaddeSiraNo="+Integer.valueOf(maddeSiraNo)+" AND ID>"+SearchHighlighter.currentArticleId+")) " +
									"ORDER By MaddeSirano ASC, ID ASC " +
									"LIMIT 1";

								Cursor maddedetay2 = mevzuatDb.rawQuery(sql, null);
								if (maddedetay2.getCount() > 0)
								{
									if (maddedetay2.moveToFirst()) {

										nextArticleId=maddedetay2.getString(maddedetay2.getColumnIndex("ID"));

										SearchHighlighter.currentArticleId=nextArticleId;

										// Updates the shared id and the views before the new text
										// is read from those views.
										loadMadde();

										String subScreenTitleText=maddeNoView.getText().toString();
										subScreenTitleText=subScreenTitleText.replace("İ", "i");
										subScreenTitleText=subScreenTitleText.replace("I", "ı");
										subScreenTitleText=subScreenTitleText.replace(">", " ");

										String subScreenContentText=kavramView.getText().toString();
										subScreenContentText=subScreenContentText.replace("İ", "i");
										subScreenContentText=subScreenContentText.replace("I", "ı");
										subScreenContentText=subScreenContentText.replace(">", " ");
										subScreenContentText=subScreenContentText.replace("=", " ");
										subScreenContentText=subScreenContentText.replace("-----", "");
										subScreenContentText=subScreenContentText.replace("-----", "");
										subScreenContentText=subScreenContentText.replace("-----", "");
										subScreenContentText=subScreenContentText.replace("-----", "");
										subScreenContentText=subScreenContentText.replace("-----", "");
										subScreenContentText=subScreenContentText.replace("-----", "");

										// Later articles are read without the header path, only
										// number and text.
										speech.speak(subScreenTitleText+"\n"+subScreenContentText,
													 TextToSpeech.QUEUE_FLUSH,
													 null);

									}
								}
								else
								{
									// No later article ends the loop.
									speechState=1;
								}
								maddedetay2.close();
							}
							else
							{
								// While the engine is still speaking, the button is kept on its
								// stop icon and label.
								butDinle.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.mediastop,0,0);
								butDinle.setText("Durdur");
							}

							if(speechState==0) {
								handler.postDelayed(this, 3000);
							}
						}
					}, 1000);


				}

				// Both branches reach this, so right after reading starts the button shows the
				// start label until a poll sees the engine speaking and switches it back.
				butDinle.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.mediastart,0,0);
				butDinle.setText("Dinle");

			}
		});
		
		
		// Moves to the article just before the current one in (MaddeSiraNo, ID) order. Example:
		// from (12, 340) it picks (12, 339) or else the highest ID with the largest smaller
		// MaddeSiraNo. With no earlier article nothing changes.
		ImageButton buttonOnceki = (ImageButton)findViewById(R.id.buttonOnceki);
		buttonOnceki.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String maddeSiraNo="";
				
				String sql="SELECT MaddeSiraNo FROM detay WHERE MevzuatID="+mevzuatId+" AND  ID="+SearchHighlighter.currentArticleId;
				Cursor maddedetay = mevzuatDb.rawQuery(sql, null);

				if (maddedetay.getCount() > 0 && maddedetay.moveToFirst())
				{
                    maddeSiraNo = maddedetay.getString(maddedetay.getColumnIndex("MaddeSiraNo"));
				}
				maddedetay.close();

                // The current MaddeSiraNo and id are concatenated into the SQL as fetched.
                sql="SELECT ID FROM detay WHERE MevzuatID="+mevzuatId+
                    " AND   (MaddeSiraNo<"+maddeSiraNo+" or (MaddeSiraNo="+maddeSiraNo+" AND ID<"+SearchHighlighter.currentArticleId+"))  " +
                    "ORDER By MaddeSirano DESC, ID DESC " +
                    " LIMIT 1";

                Cursor maddedetay2 = mevzuatDb.rawQuery(sql, null);
                if (maddedetay2.getCount() > 0)
                {
                    if (maddedetay2.moveToFirst()) {

                        SearchHighlighter.currentArticleId=maddedetay2.getString(maddedetay2.getColumnIndex("ID"));
                        loadMadde();
                    }

                }
                maddedetay2.close();
			}
		});
		
		// Mirror of the previous button using ascending order. With no later article the screen
		// stays as it is.
		ImageButton buttonSonraki=(ImageButton)findViewById(R.id.buttonSonraki);
		buttonSonraki.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String maddeSiraNo="";
				
				String sql="SELECT MaddeSiraNo FROM detay WHERE  MevzuatID="+mevzuatId+"  AND ID="+SearchHighlighter.currentArticleId;
				Cursor maddedetay = mevzuatDb.rawQuery(sql, null);
				if (maddedetay.getCount() > 0 && maddedetay.moveToFirst())
				{
                    maddeSiraNo = maddedetay.getString(maddedetay.getColumnIndex("MaddeSiraNo"));
				}
				maddedetay.close();

                sql="SELECT ID FROM detay WHERE  MevzuatID="+mevzuatId+
                    "  AND (MaddeSiraNo>"+maddeSiraNo+" or (MaddeSiraNo="+maddeSiraNo+" AND ID>"+SearchHighlighter.currentArticleId+")) " +
                    "ORDER By MaddeSirano ASC, ID ASC LIMIT 1";
                Cursor maddedetay2 = mevzuatDb.rawQuery(sql, null);
                if (maddedetay2.getCount() > 0)
                {
                    if (maddedetay2.moveToFirst())
                    {
                        SearchHighlighter.currentArticleId=maddedetay2.getString(maddedetay2.getColumnIndex("ID"));

                        loadMadde();
                    }

                }
                maddedetay2.close();
			}
		});
		
		Button butBilgilendirme=(Button)findViewById(R.id.butBilgilendirme);
		butBilgilendirme.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                showTtsInfo();
			}
		});

	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }


	/**
	 * speechState is set to 2 before stopping so a still-pending poll returns early instead of
	 * loading the next article.
	 */
	@Override
	protected void onDestroy() {
		if (speech != null) {
			speechState=2;
			speech.stop();
			speech.shutdown();
			Log.d("tts", "TTS Destroyed");
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int initStatus) {

		// Only a successful init sets the Turkish locale. A missing or unsupported language opens
		// the engine's data install screen. A failed init is just logged.
		if (initStatus == TextToSpeech.SUCCESS ) {
			int result = speech.setLanguage(new Locale("tr", "TR"));
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
				Intent installIntent = new Intent();
				installIntent.setAction(
						TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		} else {
			Log.e("TTS", "Initilization Failed!");
		}

	}
	
	/**
	 * Any menu item returns to AnaSayfaYeni, clearing activities above it in the task, and closes
	 * this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent i = new Intent();
		i.setClass(this, AnaSayfaYeni.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills every article view from the row whose ID is SearchHighlighter.currentArticleId. It
     * also updates _maddeno, mevzuatNumarasi and favoriteState and sets the star icon. On a
     * missing row the text views get only line breaks and the header path is empty.
     */
    @SuppressLint("NewApi")
	public void loadMadde()
	{
		// The counter goes 0, 1, 2 and then shows an ad and resets, so checkAndShowAd runs on
		// every third call.
		if(pageSwitchCount>1){
			membershipChecker.checkAndShowAd();
			pageSwitchCount=0;
		}
		else
			pageSwitchCount++;

		String maddeMetni = "";
		String kavramMetni = "";
		String gerekceMetni = "";
		String mevzuatAdi = "";
		String maddeSiraNo="";

		String sql = "SELECT mevzuatID,Baslik,Detay,MaddeNo,MaddeNoEki,GeciciMadde,Parent,Gerekce,MaddeSiraNo FROM detay WHERE ID="
				+ SearchHighlighter.currentArticleId;

		Cursor madcursor = mevzuatDb.rawQuery(sql, null);
		if (madcursor.getCount() > 0 && madcursor.moveToFirst())
		{
			do{
				maddeSiraNo=madcursor.getString(madcursor.getColumnIndex("MaddeSiraNo"));

				String maddeNo = madcursor.getString(madcursor
						.getColumnIndex("MaddeNo"));
				String maddeNoEki = madcursor.getString(madcursor
						.getColumnIndex("MaddeNoEki"));
				// A non-empty suffix is appended after a slash. Example: MaddeNo "5" with suffix
				// "a" becomes "5/a", shown as "MADDE 5/a".
				if (!maddeNoEki.trim().isEmpty())
					maddeNo += "/" + maddeNoEki;

				String geciciMaddeText = madcursor.getString(madcursor
						.getColumnIndex("GeciciMadde"));
				int geciciMadde = Integer.valueOf(geciciMaddeText);

				// For temporary articles (GeciciMadde 1) the title replaces the number, and the
				// "MADDE " prefix is left out below.
				maddeNo = geciciMadde == 1 ? madcursor.getString(madcursor
						.getColumnIndex("Baslik")) : maddeNo;

				String parentText = madcursor.getString(madcursor.getColumnIndex("Parent"));

				// Parent must be numeric. The parent's title is shown in bold blue above the
				// article number.
				String sql2 = "SELECT Baslik,Detay FROM detay WHERE ID=" + Integer.valueOf(parentText);

				Cursor maddedetay = mevzuatDb.rawQuery(sql2,null);

				if (maddedetay.getCount() > 0)
				{

					if (maddedetay.moveToFirst())
						maddeMetni = "<font color='#00008B'><b> "
								+ maddedetay.getString(
										maddedetay
												.getColumnIndex("Baslik"))
										.trim() + "</b></font>";

				}
				maddedetay.close();

				// the header text stays as the article text when the article has no detail
				maddeMetni += Integer
						.valueOf(madcursor.getString(madcursor
								.getColumnIndex("GeciciMadde"))) == 0 ? "<br><font color='#EE0000'><b> MADDE "
						: "<br><font color='#EE0000'><b> ";
				maddeMetni += maddeNo.trim() + "</b></font>";
				_maddeno = maddeNo.trim();
                maddeNoView.setText(Html.fromHtml(maddeMetni));
				// From here maddeMetni holds the article body instead of the header markup already
				// shown.
				if (madcursor.getString(madcursor.getColumnIndex("Detay")) != null)
				{
					maddeMetni = "<br>" + madcursor.getString(
									madcursor.getColumnIndex("Detay")).trim();

					// The \r alternative is tried first, so "a\r\nb" becomes "a<br><br>b". The
					// next line then collapses it to "a<br>b". Four breaks in a row become two,
					// since one replace pass runs.
					maddeMetni = maddeMetni.replaceAll(
							"(\\r|\\n|\\r\\n)", "<br>");
					maddeMetni = maddeMetni.replaceAll("(<br><br>)", "<br>");
				}


				if (madcursor.getString(madcursor.getColumnIndex("Gerekce")) != null)
				{
					gerekceMetni = "<br>" + madcursor.getString(
									madcursor.getColumnIndex("Gerekce")).trim();

					gerekceMetni = gerekceMetni.replaceAll(
							"(\\r|\\n|\\r\\n)", "<br>");
					gerekceMetni = gerekceMetni.replaceAll("(<br><br>)", "<br>");
				}


				sql = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID="
						+ mevzuatId;

				// If several Fihrist rows match, the last one's name and number win.
				Cursor fihristCursor = mevzuatDb.rawQuery(sql, null);
				if (fihristCursor.getCount() > 0 && fihristCursor.moveToFirst())
				{
					do{
						mevzuatAdi = fihristCursor.getString(0).toString();
						mevzuatNumarasi = fihristCursor.getString(1).toString();
					}while (fihristCursor.moveToNext());
				}
				fihristCursor.close();
			}while (madcursor.moveToNext());
		}
		madcursor.close();


		kavramMetni += maddeMetni + "<br><br>";
		gerekceMetni += "<br><br>";

		// Subscribers and holders of access to this legislation (isOne true) see the full text.
		// Others get each text cut at 150 characters of HTML source, markup included, followed by
		// a red notice.
		if (!membershipChecker.isSubscribed()) {

			if (!membershipChecker.isOne(mevzuatId)) {
				gerekceMetni = gerekceMetni.length() > 150 ? gerekceMetni.substring(
						0, 150)
						+ "...<br><font color='#EE0000'>Görüntülemek için üyelik seçeneklerini inceleyiniz.</font>"
						: gerekceMetni;

				kavramMetni = kavramMetni.length() > 150 ? kavramMetni.substring(
						0, 150)
						+ "...<br><font color='#EE0000'>Görüntülemek için üyelik seçeneklerini inceleyiniz.</font>"
						: kavramMetni;

			}
		}

		gerekceView.setText(Html.fromHtml(gerekceMetni));
		kavramView.setText(Html.fromHtml(kavramMetni));

		String headerPath = buildHeaderPath(SearchHighlighter.currentArticleId, 0);

		// Only a one-character path is dropped. Otherwise the path goes on a second line under the
		// legislation name.
		if (headerPath.length() == 1) {
			parentHeaderView.setText(mevzuatAdi);
		} else {

			parentHeaderView.setText(mevzuatAdi + "\n" + headerPath);
		}

		// Favori Not Kontrol
		String getFavoriteNoteSql = "SELECT isFavorite,isNotEx FROM DetayPrivate3  WHERE MevzuatID="+this.mevzuatId+"  AND MaddeSiraNo='"+maddeSiraNo+"'";
		Cursor privateCursor = privateDb.rawQuery(getFavoriteNoteSql, null);

		if (privateCursor.getCount() > 0) {
			if (privateCursor.moveToFirst()) {
				do {
					favoriteState = Integer.valueOf(privateCursor.getString(0).toString());
					notesView.setText(privateCursor.getString(1).toString());
				}while (privateCursor.moveToNext());
			}
		}
		else
		{
				favoriteState=0;
				notesView.setText("");
		}
		privateCursor.close();
		final Button buttonFavori = (Button) findViewById(R.id.buttonFavori);
		buttonFavori.setCompoundDrawablesWithIntrinsicBounds(0,favoriteState==1?R.drawable.ic_star_amber:R.drawable.ic_star_border,0,0);
	} 

	/**
	 * Above API 10 a light Holo dialog adds a second point about a first-time language pack
	 * download. On older devices a long toast shows only the first point. The second setTitle call
	 * replaces the app name title.
	 */
	@SuppressLint("NewApi")
	public void showTtsInfo() {
		String mesaj="Mevzuat Dinleme modülü Cihazınızda yüklü durumdaki TTS(Metinden Sese) Motorunu kullanmaktadır.\n\n" +
				"1) Cihazınızın Ayarlar Menüsünden 1>Dil ve Giriş 2>Metinden Konuşmaya menülerinden ayarlarınızı Türkçe olarak değiştirmelisiniz.";
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(getResources().getString(R.string.app_name))
			.setIcon(R.drawable.nevramevzuatlogo)

			.setTitle("Seslendirme Hakkında Bilgi")
			.setMessage(
			mesaj + "\n" +
				"2) İlk kullanımda internet bağlantınızı kullanarak Türkçe dil paketi yükleme işlemi yapılması gerekebilir.")
			.setPositiveButton("Tamam",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog,
					 		  final int which) {
	
				dialog.cancel();
				}
			}).show();

		}
		else
		{
			Toast.makeText(getBaseContext(),
					mesaj,Toast.LENGTH_LONG).show();
		}
		
	}
    /**
     * Stores the current favorite flag and the note text for the current article ID.
     * SearchHighlighter.currentArticleId must be numeric.
     */
    void saveNoteAndFavorite() {
		// The id is parsed with Integer.valueOf, and the note is taken from the note view. Callers
		// therefore update favoriteState and that view before calling.
		favoriteStore.saveArticleFavorite(this, Integer.valueOf(SearchHighlighter.currentArticleId),
				this.favoriteState, notesView.getText().toString());
    }
}
