package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * Helper for the bundled read-only law database; the file is copied from assets rather than built
 * by onCreate, which is left empty on purpose.
 */
public class MevzuatDatabaseHelper extends SQLiteOpenHelper {

	//The Android's default system path of your application database.
	private static String logTag = "DataBaseHelper";
	/**
	 * Static, so every instance shares one path; each constructor call overwrites it with the same
	 * value for this package.
	 */
	private static String databasePath = "";
	private static String databaseName = "NevraMevzuatHMK.db3";
	private SQLiteDatabase database;
	private final Context context;

	SharedPreferences preferences;
	SharedPreferences.Editor prefEditor;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 */
	public MevzuatDatabaseHelper(Context context) {

		// Version 1 with an empty onUpgrade means schema changes never run here; a new bundled
		// file must be copied over instead.
		super(context, databaseName, null, 1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			databasePath = context.getApplicationInfo().dataDir + "/databases/";
		} else {
			databasePath = "/data/data/" + context.getPackageName() + "/databases/";
		}
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 */

    private void copyDatabaseFromAssets() throws IOException {

        // Open your local db as the input stream
        InputStream  openInput  = this.context.getAssets().open(databaseName);
        String       outputName = databasePath + databaseName;
        OutputStream openOutput = new FileOutputStream(outputName);
        byte[]       buffer     = new byte[1024];
        int          length;
        while ((length = openInput.read(buffer)) > 0) {
            openOutput.write(buffer, 0, length);
        }
        openOutput.flush();
        openOutput.close();
        openInput.close();
    }

	/**
	 * Gets the titles of the parents up to the given article.
	 */

	//Recursive function. Dig title from article

	public String getTitlePath(SQLiteDatabase db, String articleId, int deep) {

		// Any text in articleId goes straight into the SQL, so callers must pass a numeric ID.
		Cursor c = db.rawQuery("SELECT Baslik,Parent FROM detay WHERE ID=" + articleId, null);
		String title = "";
		String parent = "0";
		// When no row matches, the title stays empty and the parent stays "0", which ends the
		// recursion.
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				// Line breaks inside a title become spaces so the path reads as one line.
				title = c.getString(c.getColumnIndex("Baslik")).trim().replaceAll("(\\r|\\n|\\r\\n)", " ");				
				parent = c.getString(c.getColumnIndex("Parent"));
			}
		}
		c.close();
		// A null or non-numeric Parent value throws here; a parent of 0 or less marks the root.
		if (Integer.valueOf(parent) > 0) {
			String currentTitle = title;
			// At depth 1 the article's own title is left out, so the path lists only its
			// ancestors. For example, an article with parent 5 whose parent is 2 gives "title(2)>
			// title(5)> ".
			if (deep == 1) {
				currentTitle = "";
			}
			title = getTitlePath(db, parent, deep + 1) + "> " + currentTitle;
		}
		return title;
	}

	/**
	 * The font size is stored as a string under "nevrafsize" and read back with getFontSize.
	 */
	public void saveFontSize(float fsize) {

		prefEditor = preferences.edit();
		prefEditor.putString("nevrafsize", String.valueOf(fsize));
		prefEditor.commit();
	}

	public float getFontSize() {

		String fsize = "";
		float fontSize;
		// An unset preference gives 0, so callers must treat 0 as "no saved size".
		fsize = preferences.getString("nevrafsize", "0");
		fontSize = Float.valueOf(fsize);
		return fontSize;
	}

	@Override
	public synchronized void close() {

        // Closes the handle opened by openDatabase, which the base class does not track.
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

	// Check database file exists or not
	public boolean databaseFileExists() {
		File dbFile = new File(databasePath + databaseName);
		return dbFile.exists();
	}

	// Create database file and copy content database file from assets
	public void createDatabase() {
	 	// Opening and then closing creates the databases folder and an empty file, so the asset
	 	// copy below has somewhere to write.
	 	this.getReadableDatabase();
  		close();
		try {
            copyDatabaseFromAssets();
            Log.e(logTag, "createDatabase database created");
        }catch(IOException mIOException){
            // A failed copy is turned into an Error, so it is not caught by ordinary Exception
            // handlers.
            throw new Error("ErrorCopyingDataBase");
        }
	}

	//Open database
	public boolean openDatabase() {
		String myPath = databasePath + databaseName;
		// Returns null-check only; openDatabase throws rather than returning null if the file is
		// missing.
		database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		return database != null;
	}
}
