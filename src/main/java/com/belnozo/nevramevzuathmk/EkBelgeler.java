/*
 * Lists the attachments (Ekler rows) of one legislation record, chosen by the pMevzuatID extra.
 * onCreate fills a header from Fihrist. It then reads the attachment names into results and their
 * EkID values into numbers in the same order, so one list position indexes both. Tapping a row
 * opens BelgeGoster with that EkID and an empty pDosyaAdi, so BelgeGoster looks up the file name
 * itself.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Locale;

public class EkBelgeler extends AppCompatActivity {

    private MevzuatDatabaseHelper databaseHelper;
    private SQLiteDatabase database;

    /**
     * Parallel to the adapter's list: numbers.get(i) is the EkID of the attachment shown in row i.
     */
    ArrayList<String> numbers = new ArrayList<String>();
    /**
     * Replaced in onCreate by the extra, then read again by the click listener to build the
     * BelgeGoster extras.
     */
    String pMevzuatID = "0";

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Ek Belgeler");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarHelper.setStatusBarColor(this, R.color.grey_900);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_ekbelgeler);

        // Toolbar
        setupToolbar();

        // Data
        Bundle b = this.getIntent().getExtras();

        pMevzuatID = b.getString("pMevzuatID");

        final ArrayList<Attachment> results = new ArrayList<Attachment>();

        databaseHelper = new MevzuatDatabaseHelper(this);
        databaseHelper.openDatabase();
        database = databaseHelper.getReadableDatabase();
        // Sets the locale that the database uses for its locale-aware collation to Turkish.
        database.setLocale(new Locale("tr"));

        // Başlık
        TextView txt_BelgeHeader = (TextView) findViewById(R.id.txt_BelgeHeader);

        String strQuery = "SELECT Adi,Numarasi FROM Fihrist WHERE MevzuatID=?";
        Cursor cur = database.rawQuery(strQuery, new String[]{String.valueOf(pMevzuatID)});

        if (cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {

                    String metin = "";

                    // A blank Numarasi gives "Ek Belgeler\n<Adi>"; otherwise the text is "Ek
                    // Belgeler\n[<Numarasi>] <Adi>". Each row overwrites the header, so with
                    // several rows the last one stays.
                    if (cur.getString(1).toString().trim().length() == 0) {
                        metin = "Ek Belgeler\n" + cur.getString(0).toString();
                    } else {
                        metin = "Ek Belgeler\n[" + cur.getString(1).toString() + "] " + cur.getString(0).toString();
                    }

                    txt_BelgeHeader.setText(metin);

                } while (cur.moveToNext());
            }
        }

        cur.close();

        // Ekler
        strQuery = "SELECT * FROM Ekler WHERE MevzuatID=?";

        // Ordering by EkID fixes the row order that the positions in numbers depend on.
        strQuery = strQuery + " ORDER BY EkID";
        cur = database.rawQuery(strQuery, new String[]{String.valueOf(pMevzuatID)});

        // String Dizi
        if (cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                do {

                    // Each row adds one entry to both lists, which keeps their indexes aligned.
                    results.add(new Attachment(
                            cur.getString(cur.getColumnIndex("EkAdi")).toString().trim()
                            ));

                    numbers.add(cur.getString(cur.getColumnIndex("EkID")).toString().trim());

                } while (cur.moveToNext());
            }
        }
        cur.close();
        // Closed before the adapter is built, because all the needed values are already copied
        // into the two lists.
        databaseHelper.close();

        AttachmentAdapter adapter = new AttachmentAdapter(this, results);
        ListView listView = (ListView) findViewById(R.id.listview);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Bundle
                Bundle bun = new Bundle();

                bun.putString("pMevzuatID", pMevzuatID);
                // The clicked position indexes numbers directly; this only holds because both
                // lists were filled in the same loop.
                bun.putString("pEkID", String.valueOf(numbers.get(position)));
                // An empty name makes BelgeGoster find DosyaAdi from pMevzuatID and pEkID.
                bun.putString("pDosyaAdi", "");

                // Intent
                Intent bn = new Intent();
                bn.putExtras(bun);
                bn.setClass(getApplicationContext(), BelgeGoster.class);
                startActivity(bn);
            }

        });

    }

    /**
     * Holds only the display name taken from EkAdi.
     */
    public class Attachment {

        private String name;

        public Attachment(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Shows each Attachment's name in a row_gereklibilgiler row.
     */
    public class AttachmentAdapter extends ArrayAdapter<Attachment> {

        private final Context context;
        private final ArrayList<Attachment> values;

        public AttachmentAdapter(Context context, ArrayList<Attachment> values) {
            super(context, R.layout.row_gereklibilgiler, values);
            this.context = context;
            this.values = values;
        }

        /**
         * Inflates a new row on every call and sets its label text to the attachment name.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView = inflater.inflate(R.layout.row_gereklibilgiler, parent, false);

            // Rows at even positions (0, 2, 4 and so on) get a grey background, which produces
            // alternating stripes.
            if (position % 2 == 0) {

                // Row Background
                rowView.setBackgroundColor(Color.rgb(219, 220, 219));
            }

            TextView textView = (TextView) rowView.findViewById(R.id.label);

            textView.setText(values.get(position).getName());

            return rowView;
        }

    }
}
