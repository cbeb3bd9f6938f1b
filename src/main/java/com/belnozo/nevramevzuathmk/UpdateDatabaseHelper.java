/*
 * Opens or deletes an SQLite file whose name the caller passes in. The name and the databases
 * folder live in static fields that each constructor call overwrites, so deleteDatabase and
 * openDatabase act on the file named by the most recently built helper. onCreate and onUpgrade are
 * empty, so the helper never builds tables.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.File;

public class UpdateDatabaseHelper extends SQLiteOpenHelper {

	//The Android's default system path of your application database.
	private static String databasePath = "";
	/**
	 * Replaced by the constructor argument; the initial value holds only until the first helper is
	 * built.
	 */
	private static String databaseName = "updatex.db3";

	private SQLiteDatabase database;
	private final Context context;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 */
	public UpdateDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, 1);
		UpdateDatabaseHelper.databaseName = databaseName;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			databasePath = context.getApplicationInfo().dataDir + "/databases/";
		} else {
			databasePath = "/data/data/" + context.getPackageName() + "/databases/";
		}
		this.context = context;
		PreferenceManager.getDefaultSharedPreferences(context);
	}

    public void deleteDatabase() {

	    File file = new File(databasePath + databaseName);
        // Removes only the main database file; if no file exists, nothing changes.
        file.delete();
    }

	@Override
	public synchronized void close() {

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

	public boolean openDatabase() {
		String myPath = databasePath + databaseName;
		// Opens read-write without the LOCALIZED collator, at the path built from the current
		// static name and folder.
		database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return database != null;
	}
}
