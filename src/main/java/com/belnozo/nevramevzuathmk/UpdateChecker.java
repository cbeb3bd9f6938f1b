/*
 * Fetches update information from an address held in a string resource, parses it as JSON and
 * records it in the main legislation database. checkForUpdates stores the context and queues a
 * Volley request. On success the body is cleaned up, parsed into an UpdateInfo, added to the
 * updates list and handed to saveUpdate. saveUpdate inserts a Guncellemeler row only when the
 * version is higher than the highest id already stored, and only then posts a notification that
 * opens the Guncellemeler screen. checkForUpdates must run first, since the other methods use the
 * context it sets.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Set only by checkForUpdates; the response callback later uses it to open the database and
     * build the notification.
     */
    Context context;
    /**
     * Receives each parsed response, including ones saveUpdate then skips as not newer.
     */
    ArrayList<UpdateInfo> updates = new ArrayList<>();

    public class UpdateRequest extends StringRequest
    {
        public UpdateRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                parsed = new String(response.data,
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    private void saveUpdate(UpdateInfo ui)
    {
        MevzuatDatabaseHelper dbmain=new MevzuatDatabaseHelper(context);
        dbmain.openDatabase();
        SQLiteDatabase database=dbmain.getReadableDatabase();
        database.setLocale(new Locale("tr"));

        // The version string must parse as an integer. It is used both as GuncellemeID and as
        // SurumNo.
        int guncellemeID = Integer.valueOf(ui.getVersion());
        int guncellemeIDVar=0;
        // Reads only the highest stored GuncellemeID. On an empty table guncellemeIDVar stays 0,
        // so any positive version counts as new.
        String cursorString = "SELECT GuncellemeID FROM Guncellemeler ORDER BY GuncellemeID DESC LIMIT 1";
        Cursor c=database.rawQuery(cursorString, null);
        if (c.getCount()>0)
        {
            if (c.moveToFirst()) {
                do{
                    guncellemeIDVar = Integer.valueOf(c.getString(c.getColumnIndex("GuncellemeID")));
                }
                while(c.moveToNext());
            }
        }
        c.close();

        // With 12 stored, version 13 is inserted and notified, while 12 or lower is skipped.
        // Repeated checks for the same version therefore add no second row.
        if (guncellemeIDVar < guncellemeID)
        {
            // Yuklendi is written as 0, marking the update as not yet installed. The date, details
            // and both flags are bound to the four placeholders.
            String execSQL = "INSERT INTO Guncellemeler (GuncellemeID,SurumNo,YuklemeTarihi,Ayrintilar,GuncelMaddeVarmi,GuncelictihatVarmi,Yuklendi) VALUES (" + guncellemeID
                    + "," + guncellemeID
                    + ",?,?,?,?,0)";
            // The bind order matches the columns: date to YuklemeTarihi, details to Ayrintilar,
            // hasArticles to GuncelMaddeVarmi, hasJudgments to GuncelictihatVarmi.
            database.execSQL(execSQL, new Object[]{ui.getUpdateDate(), ui.details, ui.hasArticles, ui.hasJudgments});

            showNotification(ui);
        }


        database.close();
    }

    private void handleUpdateResponse(JSONObject response)
    {
        try {
            // The JSON key ictihatVarmi becomes hasJudgments and maddeVarmi becomes hasArticles,
            // following the constructor's argument order. A missing key throws JSONException, so
            // the update is neither listed nor saved.
            UpdateInfo ui = new UpdateInfo(response.getString("version"),
                    response.getString("updateDate"),
                    response.getString("details"),
                    response.getString("ictihatVarmi"),
                    response.getString("maddeVarmi"));

            updates.add(ui);
            saveUpdate(ui);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    private void showNotification(UpdateInfo ui)
    {
        // The version number doubles as the notification id, so another notification for the same
        // version replaces the earlier one.
        int notifyID = Integer.valueOf(ui.version);


        Intent intent = new Intent(context, Guncellemeler.class);
        PendingIntent resultIntent = PendingIntent.getActivity(context, 0, intent,0);

        // Uses channel id "1", with the package name as the channel's visible name.
        NotificationCompat.Builder builder = createNotificationBuilder("1", context.getPackageName());
        builder.setAutoCancel(true);
        builder.setContentIntent(resultIntent);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(ui.details);

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyID, notification);
    }

    public NotificationCompat.Builder createNotificationBuilder(String id, String name) {
        NotificationCompat.Builder builder;

        // On API 26 and later, the channel is created or refreshed on every call and the builder
        // is bound to it; older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(context, id);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        // Later posts to the same notification id do not sound or vibrate again while it is still
        // shown.
        builder.setOnlyAlertOnce(true);

        return builder;
    }

    public void checkForUpdates(Context context)
    {
        this.context = context;
        // The endpoint URL comes from the string resource named process.
        String url = context.getResources().getString(R.string.process);
        UpdateRequest stringRequest = new UpdateRequest(url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response!=null) {
                        try {
                            // Strip the UTF-8 byte order mark and unwrap the quoted JSON
                            response = response.replace("\u00ef\u00bb\u00bf", "").replace("}\"", "}").replace("\"{", "{").replace("**", "\"");
                            // After the replacements, a quoted body such as "{**version**:**13**}"
                            // becomes {"version":"13"}.
                            JSONObject jsonObject = new JSONObject(response);

                            handleUpdateResponse(jsonObject);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {

                }
            }
        );
        // A new request queue is built on each call, and Volley delivers the response callbacks on
        // the main thread.
        Volley.newRequestQueue(context).add(stringRequest);
    }

    /**
     * Declared as an inner class, so each instance belongs to an UpdateChecker. saveUpdate and
     * showNotification read its public fields directly.
     */
    public class UpdateInfo
    {
        public String version;
        public String updateDate;
        public String details;
        public String hasJudgments;
        public String hasArticles;

        public UpdateInfo(String ver, String upd, String det, String judgments, String articles)
        {
            this.version = ver;
            this.updateDate = upd;
            this.details = det;
            this.hasJudgments = judgments;
            this.hasArticles = articles;
        }

        public String getVersion()
        {
            return version;
        }
        public String getUpdateDate()
        {
            return updateDate;
        }
    }

}
