/*
 * Manages a private SQLite file of user data: judgment favorites with notes and access counts,
 * article favorites, and text spans. The file ships in the app assets and is copied into the app's
 * databases folder by ensureFavoriteDatabase. That copy must happen before any write method runs,
 * because onCreate and onUpgrade are empty and the tables come only from the copied file. Each
 * write method builds a fresh helper from the given context, looks up an existing row, then
 * inserts or updates, and closes the helper. saveArticleFavorite first reads law and article
 * details from the main legislation database through MevzuatDatabaseHelper.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FavoriteDatabaseHelper extends SQLiteOpenHelper {

	//The Android's default system path of your application database.
	private static String logTag = "DatabaseHelperPrivate";
	/**
	 * Static, and rewritten by every constructor call. On API 17 and later it is the app data
	 * directory plus "/databases/"; on older versions it is built from the package name.
	 */
	private static String databasePath = "";
	/**
	 * One name serves as the asset to copy and as the file on disk. Passing it to the super
	 * constructor makes SQLiteOpenHelper open the same file that copyDatabaseFromAssets writes.
	 */
	private static String favoriteDatabaseName = "HMKFavorite.db3";

	/**
	 * Set only by openFavoriteDatabase. The helper-managed connections from getReadableDatabase
	 * and getWritableDatabase are separate from it.
	 */
	private SQLiteDatabase database;
	private final Context context;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 */
	public FavoriteDatabaseHelper(Context context) {

        // Version 1 with empty onCreate and onUpgrade means the helper never creates or migrates
        // tables itself.
        super(context, favoriteDatabaseName, null, 1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			databasePath = context.getApplicationInfo().dataDir + "/databases/";
		} else {
			databasePath = "/data/data/" + context.getPackageName() + "/databases/";
		}
		this.context = context;
		PreferenceManager.getDefaultSharedPreferences(context);
	}

    /**
     * Check if there is an our database at the application default system path
     * or not.
     */

    private boolean favoriteDatabaseExists() {
           // The check looks only for the file on disk; a failed copy removes the file.
           File dbFile = new File(databasePath + favoriteDatabaseName);
           return dbFile.exists();
    }

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 */

    private void copyDatabaseFromAssets() throws IOException {

        // Open your local db as the input stream
        InputStream openInput = this.context.getAssets().open(favoriteDatabaseName);

        // Path to the just created empty db
        String outputName = databasePath + favoriteDatabaseName;

        // Open the empty db as the output stream
        OutputStream openOutput = new FileOutputStream(outputName);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks and writes only the bytes each read filled. For example, a
        // 2500-byte asset is written as 1024 + 1024 + 452.
        while ((length = openInput.read(buffer)) > 0) {
            openOutput.write(buffer, 0, length);
        }
        // Close the streams

        openOutput.flush();
        // An IOException from opening, reading or writing leaves the method before these closes
        // and reaches the catch in ensureFavoriteDatabase.
        openOutput.close();
        openInput.close();
    }

    /**
     * Adds one ictihatSpan row marking the range startLocation to stopLocation of the given span
     * type for a judgment. It works through a separate helper built from the passed context, not
     * this instance. No existing row is checked, so two identical calls store two rows.
     */
    public void insertSpan(Context context, int judgmentID, int startLocation, int stopLocation, int spanType) {

        FavoriteDatabaseHelper favoriteHelper = new FavoriteDatabaseHelper(context);
        SQLiteDatabase database = favoriteHelper.getWritableDatabase();
        // The Turkish locale makes this connection's LOCALIZED collation follow Turkish ordering.
        database.setLocale(new Locale("tr"));
        String insertSpanQuery = "INSERT INTO ictihatSpan (DavaID,Start,Stop,SpanType) VALUES (" + judgmentID +"," + startLocation + "," + stopLocation + "," + spanType +")";
        database.execSQL(insertSpanQuery);
        favoriteHelper.close();
    }

    //-------------------------------------------------------------------------------
    //İçtihat favori yazma işlemi
    //-------------------------------------------------------------------------------
    public void saveJudgmentFavorite(Context context, int judgmentID, int isFav, String strNot, int clickSource) {

        Calendar calendar = Calendar.getInstance();
        Date currentLocalTime = calendar.getTime();
        // The access time is stored as locale-formatted text from Date.toLocaleString, so its
        // exact format depends on the device's settings.
        String currentDate = currentLocalTime.toLocaleString();


        FavoriteDatabaseHelper favoriteHelper = new FavoriteDatabaseHelper(context);
        String cursorString = "";
        SQLiteDatabase database = favoriteHelper.getWritableDatabase();
        database.setLocale(new Locale("tr"));

        int RecordID = 0;
        int accessCount = 0;

        // If several rows match the judgment, the loop keeps RecordID and ErisimSayisi from the
        // last row the cursor returns.
        cursorString = "SELECT RecordID,ErisimSayisi FROM ictihatPrivate WHERE DavaID=" + judgmentID;
        Cursor c_t = database.rawQuery(cursorString, null);
        if (c_t.getCount() > 0) {
            if (c_t.moveToFirst()) {
                do {
                    RecordID = Integer.valueOf(c_t.getString(0).toString());
                    accessCount = Integer.valueOf(c_t.getString(1).toString());

                }
                while (c_t.moveToNext());
            }
        }
        // Only clickSource 1 counts as an access. A stored count of 4 becomes 5 for clickSource 1
        // and stays 4 for any other value; a judgment with no row yet gets 1 or 0.
        if (clickSource == 1)
            accessCount = accessCount + 1;

        c_t.close();

        String insertSQL = "";
        // RecordID 0 means no row was found, so a new row is inserted. Otherwise the existing
        // row's flag, note, count and time are overwritten.
        if (RecordID == 0) {
            // Single quotes in the note become backticks before it is placed inside the quoted SQL
            // literal, so it's is stored as it`s.
            insertSQL = "INSERT INTO ictihatPrivate (DavaID,isFavorite,isNot,ErisimSayisi,SonErisim) VALUES (" + judgmentID +"," + isFav + ",'" + strNot.toString().replace("'","`") + "'," + String.valueOf(accessCount) + ",'" + currentDate + "')";
        }else{
            insertSQL = "UPDATE ictihatPrivate SET isFavorite=" + isFav + ",isNot='" + strNot.toString().replace("'","`") + "',ErisimSayisi=" + accessCount + ", SonErisim='" + currentDate + "'  WHERE RecordID=" + RecordID;
        }
        database.execSQL(insertSQL);
        favoriteHelper.close();
    }

    //-------------------------------------------------------------------------------
    //Madde favori yazma işlemi
    //-------------------------------------------------------------------------------
    public void saveArticleFavorite(Context context, int articleID, int isFav, String strNot) {

        // The first phase reads only the legislation database, and that helper is closed at the
        // end of the phase, before the favorites database is opened.
        MevzuatDatabaseHelper mevzuatHelper = new MevzuatDatabaseHelper(context);
        String cursorString = "";
        SQLiteDatabase database = mevzuatHelper.getWritableDatabase();
        database.setLocale(new Locale("tr"));

        int LawID = 0;
		String articleOrder = "";
        String articleNo = "";
        String articleTitle = "";
        String lawName = "";        

        // If no Detay row has this ID, LawID stays 0 and articleOrder stays "", and both are
        // carried into the later queries.
        cursorString = "SELECT MevzuatID,MaddeNo,Baslik,MaddeSiraNO,MaddeNoEki,GeciciMadde FROM Detay WHERE ID=" + articleID;
        Cursor c_t = database.rawQuery(cursorString, null);
        if (c_t.getCount() > 0) {
            if (c_t.moveToFirst()) {
                do {
                     LawID = Integer.valueOf(c_t.getString(0).toString());
                     articleNo = c_t.getString(1).toString();
					 articleOrder = c_t.getString(3).toString();
					 // The display title starts as MaddeNo and gains "/MaddeNoEki" when the suffix
					 // is not blank, so "5" with "a" gives "5/a". When GeciciMadde is 1, Baslik
					 // replaces the title entirely.
					 articleTitle = c_t.getString(c_t.getColumnIndex("MaddeNo"));
					 String articleAddCode = c_t.getString(c_t.getColumnIndex("MaddeNoEki"));
					 if (!articleAddCode.trim().isEmpty()) {
						 articleTitle = articleTitle + "/" + c_t.getString(c_t.getColumnIndex("MaddeNoEki"));
					 }
					 int isTemp = Integer.valueOf(c_t.getString(c_t.getColumnIndex("GeciciMadde")));
					 if (isTemp == 1) {
						 articleTitle = c_t.getString(c_t.getColumnIndex("Baslik"));
					 }
				}
				while (c_t.moveToNext());
			}
		}
		c_t.close();

		// Takes the law's type code and name from Fihrist for the LawID just read.
		cursorString = "SELECT TurKodu,Adi FROM Fihrist WHERE MevzuatID=" + LawID;
		int lawType = 0;
		c_t = database.rawQuery(cursorString, null);
		if (c_t.getCount() > 0) {
			if (c_t.moveToFirst()) {
				do {
					lawType = Integer.valueOf(c_t.getString(0).toString());
					lawName = c_t.getString(1).toString();
				} while (c_t.moveToNext());
			}
		}
		c_t.close();
		mevzuatHelper.close();


        FavoriteDatabaseHelper favoriteHelper = new FavoriteDatabaseHelper(context);
        database = favoriteHelper.getWritableDatabase();
        database.setLocale(new Locale("tr"));

        // A favorite is keyed by law id and article order number, not by the article row ID.
        // articleOrder goes into the SQL unquoted, so it must be numeric text.
        cursorString = "SELECT RecordID FROM DetayPrivate3 WHERE MevzuatID=" + LawID + " AND MaddeSiraNO=" + articleOrder;

        int RecordID = 0;
        c_t = database.rawQuery(cursorString, null);
        if (c_t.getCount() > 0) {
            if (c_t.moveToFirst()) {
                do {
                    RecordID = Integer.valueOf(c_t.getString(0).toString());
                }
                while (c_t.moveToNext());
            }
        }
        c_t.close();

        String insertSQL = "";
        Object[] bindArgs;
        // A new row stores type, law, name, number, title, order, flag and note. An existing row
        // only has its law name, flag and note refreshed, and keeps its stored number and title.
        if (RecordID == 0) {
            insertSQL = "INSERT INTO DetayPrivate3 (TurKodu,MevzuatID,Adi,MaddeNo,Baslik,MaddeSiraNo,isFavorite,isNotEx) VALUES (" + lawType +"," + LawID + ",?,?,?," + articleOrder + "," + isFav + ",?)";
            // These values fill the four ? placeholders in order: Adi, MaddeNo, Baslik, isNotEx.
            bindArgs = new Object[]{lawName, articleNo, articleTitle, strNot.toString().replace("'","`")};
        }else{
            insertSQL = "UPDATE DetayPrivate3 SET Adi=? ,isFavorite=" + isFav + ",isNotEx=? WHERE RecordID=" + RecordID;
            bindArgs = new Object[]{lawName, strNot.toString().replace("'", "`")};
        }
        database.execSQL(insertSQL, bindArgs);
        favoriteHelper.close();
    }

    //-------------------------------------------------------------------------------
    //Veritabanı varlığı kontrol edilerek yoksa yeni veritabanını asset'den kopyala
    //-------------------------------------------------------------------------------
    public void ensureFavoriteDatabase() {
		// getReadableDatabase makes the helper create the databases folder and an empty file,
		// close releases it, and the asset copy then overwrites that file. Once the file exists,
		// later calls do nothing.
		if (!favoriteDatabaseExists()) {
			this.getReadableDatabase();
			close();
			try {
				copyDatabaseFromAssets();
				Log.e(logTag, "createDatabase database created favorite");

			} catch (IOException mIOException) {
				// The empty file is removed, so the next start copies the asset again.
				new File(databasePath + favoriteDatabaseName).delete();
				// A copy failure is rethrown as an Error, so handlers that catch only Exception do
				// not stop it.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	@Override
	public synchronized void close() {

        // database is non-null only after openFavoriteDatabase. super.close releases the
        // connections that SQLiteOpenHelper itself opened.
        if(database != null)
            database.close();
        super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

    /**
     * Open editable database
     */

	public boolean openFavoriteDatabase() {
		String myPath = databasePath + favoriteDatabaseName;
		// Opens read-write without the LOCALIZED collator. A failure surfaces as an exception from
		// openDatabase, so a return means the database is open.
		database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return database != null;
	}

}
