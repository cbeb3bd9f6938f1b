/*
 * Lists the rows of the Guncellemeler table and installs pending updates. loadUpdates fills
 * updates from the open database. refreshButtons shows either the check button or, when a row has
 * Yuklendi=0, the update button, and stores the highest pending id in pendingUpdateId. The update
 * button starts one UpdateDownloadTask for each id from just above the highest installed id up to
 * the highest pending id. Each task saves a file under the app's databases directory and runs
 * DecisionSyncer if it succeeds, and the task whose id equals pendingUpdateId reloads the list and
 * the buttons. The database field stays open for the whole activity and is shared by loadUpdates
 * and refreshButtons.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;

public class Guncellemeler extends AppCompatActivity {
    private MevzuatDatabaseHelper databaseHelper;
    private SQLiteDatabase database;

    /**
     * The same list object is given to AmendmentAdapter in onCreate; loadUpdates clears and
     * refills it in place, then callers call notifyDataSetChanged.
     */
    public ArrayList<MevzuatItem> updates = new ArrayList<MevzuatItem>();
    private ProgressDialog progressDialog;
    /**
     * 0 means nothing is pending; otherwise it holds the largest GuncellemeID with Yuklendi=0.
     */
    private int pendingUpdateId = 0;

    AmendmentAdapter updateAdapter;

    ListView listView;

    private void refreshButtons() {

        // Pending Updates
        pendingUpdateId = 0;

        String strQuery = "SELECT GuncellemeID FROM Guncellemeler WHERE Yuklendi=0";
        strQuery = strQuery + " ORDER BY GuncellemeID asc";
        Cursor cur = database.rawQuery(strQuery, null);

        if (cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {
                    // Rows come in ascending order and each one overwrites the value, so the
                    // highest remains; pending ids 5, 6 and 7 leave 7.
                    pendingUpdateId = Integer.valueOf(cur.getString(cur.getColumnIndex("GuncellemeID")));
                } while (cur.moveToNext());
            }
        }
        cur.close();

        // Links
        Button lbl_guncelle = (Button) findViewById(R.id.lblGuncelle);
        Button lbl_kontrol = (Button) findViewById(R.id.lblKontrol);

        // Texts
        lbl_guncelle.setText("Şimdi Güncelle");
        lbl_kontrol.setText("Güncelleme Kontrol Et");

        // Only one of the two buttons is visible: check when nothing is pending, update otherwise.
        if (pendingUpdateId == 0) {
            lbl_guncelle.setVisibility(View.GONE);
            lbl_kontrol.setVisibility(View.VISIBLE);
        } else {

            lbl_guncelle.setVisibility(View.VISIBLE);
            lbl_kontrol.setVisibility(View.GONE);
        }

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Güncellemeler");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation opens AnaSayfaYeni and finishes this activity instead of going back
                // through the stack.
                Intent bn = new Intent();
                bn.setClass(Guncellemeler.this, AnaSayfaYeni.class);
                startActivity(bn);
                finish();
            }
        });
    }

    public void openUpdate(int position) {

        MevzuatItem item = updates.get(position);

        // Form data
        Bundle bun = new Bundle();

        // Articles take priority over judgments. When neither flag is above 0, the method opens
        // nothing.
        if (Integer.valueOf(item.getHasArticles()) > 0) {

            bun.putString("pBul", "");
            bun.putString("pMevzuatTuru", "");
            bun.putString("pMevzuatID", "");
            bun.putString("pBasliktaAra", "0");
            bun.putString("pDetaydaAra", "0");
            // The other search fields are left empty, so only pGuncellemeNo carries this update's
            // version to the search screen.
            bun.putString("pGuncellemeNo", item.getVersion());

            // Intent
            Intent bn = new Intent();
            bn.putExtras(bun);
            bn.setClass(this, AramaSonucuListesi.class);
            startActivity(bn);

        } else if (Integer.valueOf(item.getHasJudgments()) > 0) {

            bun.putString("pKavram", "");
            bun.putString("pGuncellemeNo", item.getVersion());

            // Intent
            Intent bn = new Intent();
            bn.putExtras(bun);
            bn.setClass(this, ictihatlar.class);
            startActivity(bn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.guncellemeler);

        // Opened before loadUpdates and refreshButtons run, since both query this field.
        databaseHelper = new MevzuatDatabaseHelper(this);
        databaseHelper.openDatabase();
        database = databaseHelper.getReadableDatabase();
        database.setLocale(new Locale("tr"));

        // Toolbar
        setupToolbar();

        // Resources
        Resources res = getResources();

        listView = (ListView) findViewById(R.id.listilgilimevzuat);
        TextView txtListeDetayHeader = (TextView) findViewById(R.id.txtListeDetayHeader);

        txtListeDetayHeader.setVisibility(View.VISIBLE);
        txtListeDetayHeader.setText("Güncellenen Maddeleri Görmek için üzerine tıklayınız. ");

        loadUpdates();

        updateAdapter = new AmendmentAdapter(this, this, updates, res);
        listView.setAdapter(updateAdapter);

        // lblKontrol
        TextView lblKontrol = (TextView) findViewById(R.id.lblKontrol);
        lblKontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After the check, the buttons and the list are read again from the database, and
                // the adapter is told that the shared list changed.
                UpdateChecker checker = new UpdateChecker();
                checker.checkForUpdates(Guncellemeler.this);

                // Buttons
                refreshButtons();

                // Reload updates
                loadUpdates();

                // Reload related data
                updateAdapter.notifyDataSetChanged();
            }
        });

        // Lets the anonymous listener below reach activity methods.
        final Guncellemeler activity = this;

        // lblGuncelle
        Button lblGuncelle = (Button) findViewById(R.id.lblGuncelle);
        lblGuncelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String dataDirectory = "";

                // Local Database
                MevzuatDatabaseHelper databaseHelper = new MevzuatDatabaseHelper(Guncellemeler.this);
                databaseHelper.openDatabase();

                SQLiteDatabase database = databaseHelper.getWritableDatabase();
                database.setLocale(new Locale("tr"));

                // Last installed update
                int installedUpdateId = 0;
                // Highest installed id, or 0 if none is installed.
                String strQuery = "SELECT GuncellemeID FROM Guncellemeler WHERE Yuklendi=1 ORDER BY GuncellemeID DESC LIMIT 1";
                Cursor cur = database.rawQuery(strQuery, null);

                if (cur.getCount() > 0) {
                    if (cur.moveToFirst()) {
                        do {
                            installedUpdateId = Integer.valueOf(cur.getString(cur.getColumnIndex("GuncellemeID")));
                        } while (cur.moveToNext());
                    }
                }
                cur.close();

                // Latest pending update
                int latestUpdateId = 0;

                // Highest pending id, or 0 if none is pending.
                strQuery = "SELECT GuncellemeID FROM Guncellemeler WHERE Yuklendi=0 ORDER BY GuncellemeID DESC LIMIT 1";
                cur = database.rawQuery(strQuery, null);

                if (cur.getCount() > 0) {
                    if (cur.moveToFirst()) {
                        do {

                            latestUpdateId = Integer.valueOf(cur.getString(cur.getColumnIndex("GuncellemeID")));

                        } while (cur.moveToNext());
                    }
                }
                cur.close();
                databaseHelper.close();


                // Installed 4 and latest 7 start tasks for 5, 6 and 7. With nothing installed the
                // loop starts at 1, and it starts no task when latest is not above installed.
                for(int updateId = installedUpdateId + 1; updateId <=latestUpdateId; updateId++) {

                    // Get path
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // API 17 and later read the data directory from ApplicationInfo; older
                        // versions build the path from the package name.
                        dataDirectory = activity.getApplicationInfo().dataDir;
                    } else {
                        dataDirectory = "/data/data/" + activity.getPackageName();
                    }

                    String strPath = dataDirectory + "/databases/";
                    // For id 6 the file is saved as <dataDir>/databases/6.db3, and the download
                    // URL is the appFolder resource followed by "6.nevra".
                    String updateName = strPath + updateId + ".db3";

                    // File name
                    String filePath = getApplicationContext().getResources().getString(R.string.appFolder) + updateId + ".nevra";

                    // Pending update
                    new UpdateDownloadTask().execute(filePath, String.valueOf(updateId), updateName);
                }

            }
        });


        updateAdapter.notifyDataSetChanged();
        refreshButtons();
    }


    class UpdateDownloadTask extends AsyncTask<String, String, String> {

        /**
         * result, filePath and updateId are set in doInBackground and read in onPostExecute.
         */
        int result = 0;
        String filePath = "";
        String updateId = "0";

        @Override
        protected String doInBackground(String... file_url) {

            try {

                // Arguments by position: 0 is the URL, 1 is the update id and 2 is the local path
                // to write to.
                filePath = file_url[2];
                updateId = file_url[1];

                URL url = new URL(file_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                // FileOutputStream replaces any existing file at this path.
                OutputStream output = new FileOutputStream(filePath);

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    // Running byte total used for the percentage; 512 of 2048 bytes gives
                    // (512*100)/2048 = 25.
                    total += count;

                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));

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
                result = 1;
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // publishProgress delivers the percentage as a string on the UI thread; it is parsed
            // back for the horizontal bar, whose maximum is 100.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {

            if (result == 0) {

                // Syncing only runs for a download that finished without an exception.
                DecisionSyncer decisionSyncer = new DecisionSyncer(Guncellemeler.this, updateId);
                decisionSyncer.syncAll();
            }

            // Dismisses dialog 0 whether the download succeeded or failed.
            dismissDialog(0);

            // Refresh buttons & items
            if(pendingUpdateId == Integer.valueOf(updateId)) {

                // Reload updates
                loadUpdates();

                // Reload related data
                updateAdapter.notifyDataSetChanged();

                // Buttons
                Button lblGuncelle = (Button)findViewById(R.id.lblGuncelle);
                // Hidden at once; refreshButtons then recomputes both buttons from Yuklendi.
                lblGuncelle.setVisibility(View.GONE);

                // Pending
                refreshButtons();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show
            showDialog(0);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: {
                // Determinate with a maximum of 100, matching the percentages from
                // publishProgress.
                progressDialog = new ProgressDialog(this);

                progressDialog.setMessage("Güncelleniyor, Lütfen bekleyiniz...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancelable, so the user can close the dialog while the download keeps running.
                progressDialog.setCancelable(true);

                progressDialog.show();
                return progressDialog;
            }
            default:
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns to AnaSayfaYeni; FLAG_ACTIVITY_CLEAR_TOP removes the activities
        // above it if it is already in the task.
        Intent bn = new Intent();
        bn.setClass(this, AnaSayfaYeni.class);
        bn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(bn);

        return super.onOptionsItemSelected(item);
    }

    public void loadUpdates() {

        Cursor cursor = null;

        try {

            /// Cursor
            cursor = database.rawQuery("SELECT * FROM guncellemeler ORDER BY SurumNo DESC", null);

            // List reset
            updates.clear();


            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    do {

                        MevzuatItem item = new MevzuatItem();
                        // All columns are kept as strings, and openUpdate later parses the flag
                        // columns with Integer.valueOf.
                        item.setDetails(cursor.getString(cursor.getColumnIndex("Ayrintilar")));
                        item.setUpdateId(cursor.getString(cursor.getColumnIndex("GuncellemeID")));
                        item.setUpdateDate(cursor.getString(cursor.getColumnIndex("YuklemeTarihi")));
                        item.setVersion(cursor.getString(cursor.getColumnIndex("SurumNo")));
                        item.setHasArticles(cursor.getString(cursor.getColumnIndex("GuncelMaddeVarmi")));
                        item.setHasJudgments(cursor.getString(cursor.getColumnIndex("GuncelictihatVarmi")));
                        item.setInstalled(cursor.getString(cursor.getColumnIndex("Yuklendi")));

                        updates.add(item);

                    } while (cursor.moveToNext());
                }
            }
        } catch (RuntimeException e) {
            // On an error the message is logged and updates keeps whatever rows were added before
            // the failure.
            Log.d("a", e.getMessage().toString());
        } finally {
            // The cursor is closed on both the success and error paths.
            cursor.close();
        }
    }
}
