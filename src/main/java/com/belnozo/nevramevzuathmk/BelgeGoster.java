/*
 * Shows one attachment document. onCreate takes the file name from the pDosyaAdi extra or, when
 * that is empty, from the DosyaAdi column of the Ekler row matching pMevzuatID and pEkID.
 * downloadFile adds the name to the appFolder string resource to build the URL and starts
 * DownloadTask, which copies the bytes into a private app file on a background thread.
 * onPostExecute then gives that file to any app that handles ACTION_VIEW, through a FileProvider
 * URI, and closes this screen. A failure or an empty file shows a toast and closes the screen
 * instead.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class BelgeGoster extends AppCompatActivity {

    private AdManager adManager;
    private MevzuatDatabaseHelper databaseHelper;
    private SQLiteDatabase database;

    /**
     * Set in onCreate before the download starts and read again in onPostExecute to find the saved
     * file in getFilesDir(); it stays empty when no Ekler row matches.
     */
    private String fileName = "";
    private File downloadedFile = null;
    private Context context;

    private void downloadFile(String relativeFilePath) {

        // Download Source
        String fileUrl = this.getBaseContext().getResources().getString(R.string.appFolder) + relativeFilePath;

        // doInBackground reads the arguments by position: index 0 is the full URL and index 1 is
        // the name the file is saved under.
        new DownloadTask().execute(fileUrl, relativeFilePath);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Belgeler");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // AsyncTask to download file
    class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * 0 means the copy finished and 1 means an exception was caught. It is written on the
         * background thread and read in onPostExecute, which AsyncTask runs after doInBackground
         * returns.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... file_url) {
            try {

                // This local shadows the activity's fileName field; both hold the same value
                // because downloadFile is called with that field.
                String fileName = file_url[1];

                // This connection only connects, and its content length is not kept; the body is
                // read through url.openStream below.
                URL url = new URL(file_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());

                // Cache
                File file = new File(getBaseContext().getApplicationContext().getCacheDir(), fileName);

                // Output stream
                OutputStream output = getBaseContext().getApplicationContext().openFileOutput(file.getName(), Context.MODE_PRIVATE);
                byte data[] = new byte[1024];

                int count;
                // read returns -1 at the end of the stream, and the last chunk can be shorter than
                // 1024 bytes, so only the first count bytes are written each time.
                while ((count = input.read(data)) != -1) {

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                result = 0;

            } catch (Exception e) {
                // Any network or file exception ends here, and onPostExecute then shows the error.
                result = 1;
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }

            // The outcome is passed through the result field, not through this return value.
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String unused) {

            if (result == 0) {

                // Downloaded file
                downloadedFile = new File(getFilesDir(), fileName);

                // File length check
                long fileSize = downloadedFile.length();

                // A zero-byte file is handled like a failed download because there is nothing to
                // show.
                if(fileSize == 0) {
                    showDownloadError();
                    return;
                }

                // FileProvider
                Uri uri = FileProvider.getUriForFile(getBaseContext(), getPackageName(), downloadedFile);

                // Open document
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // Gives the viewer app temporary read access to the content URI; without it the
                // viewer could not open a file in this app's private storage.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

                // Finishing here means Back from the viewer returns to the screen before this one,
                // not to this empty layout.
                finish();
            } else if (result == 1) {
                showDownloadError();
            }
        }
    }

    private void showDownloadError() {
        // The toast and finish together make every failure path leave this screen.
        Toast.makeText(BelgeGoster.this, "Belge indirilemedi, internet bağlantınızı kontrol ediniz.", Toast.LENGTH_LONG).show();
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.gereklibilgiler);

        context = this;

        // Toolbar
        setupToolbar();

        // Data
        Bundle b = this.getIntent().getExtras();

        String pMevzuatID = b.getString("pMevzuatID");
        String pEkID = b.getString("pEkID");
        // An empty pDosyaAdi, as EkBelgeler sends, triggers the database lookup below; any other
        // value is used directly as the file name.
        String pDosyaAdi = b.getString("pDosyaAdi");

        adManager = new AdManager(this.getBaseContext(), this);

        // The interstitial is only loaded when isSubscribed() returns false.
        if(!adManager.isSubscribed()) {
            adManager.loadInterstitial();
        }

        if (pDosyaAdi.length() == 0) {
            databaseHelper = new MevzuatDatabaseHelper(this);
            databaseHelper.openDatabase();
            database = databaseHelper.getReadableDatabase();
            database.setLocale(new Locale("tr"));

            // MevzuatID, EkID
            String strQuery = "SELECT * FROM Ekler WHERE MevzuatID=? AND EkID=?";
            // Every matching row overwrites fileName, so if several rows match, the last one wins.
            Cursor cur = database.rawQuery(strQuery, new String[]{String.valueOf(pMevzuatID), String.valueOf(pEkID)});

            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {

                        fileName = cur.getString(cur.getColumnIndex("DosyaAdi")).toString().trim();
                    } while (cur.moveToNext());
                }
            }
            cur.close();
            // The helper is closed right after the single query; the download needs no database
            // access.
            databaseHelper.close();
        } else {
            fileName = pDosyaAdi;
        }

        // Download file
        downloadFile(fileName);

    }

}
