/*
 * Merges an update database file, named by the update id plus ".db3", into the main legislation
 * database. syncAll runs the steps in order: listings with their article rows, court decisions
 * with their concepts and article links, then attachments, then the update's own record. Finally
 * it closes both databases and deletes the update file. The constructor opens both databases and
 * syncAll closes them, so syncAll is meant to run once per instance. Files named in listing and
 * attachment rows are fetched by FileDownloadTask in the background and may still be downloading
 * after syncAll returns.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class DecisionSyncer
{
    UpdateDatabaseHelper updateDbHelper;
    MevzuatDatabaseHelper mevzuatDbHelper;
    SQLiteDatabase updateDb;
    SQLiteDatabase mevzuatDb;
    Context context;
    String updateId;

    /**
     * Both databases get a Turkish locale, which SQLite on Android uses for LOCALIZED collation.
     */
    public DecisionSyncer(Context aContext,String anUpdateId)
    {
       context = aContext;
       updateId=anUpdateId;
       updateDbHelper = new UpdateDatabaseHelper(aContext,updateId+".db3");
       updateDbHelper.openDatabase();
       updateDb = updateDbHelper.getWritableDatabase();
       updateDb.setLocale(new Locale("tr"));
       mevzuatDbHelper = new MevzuatDatabaseHelper(aContext);
       mevzuatDbHelper.openDatabase();
       mevzuatDb = mevzuatDbHelper.getReadableDatabase();
       mevzuatDb.setLocale(new Locale("tr"));
    }

    /**
     * Replaces each attachment by id: the main row with the same EkID is deleted, the update's row
     * is inserted, and its file is queued for download. EkID is parsed as an integer, so a
     * non-numeric id throws NumberFormatException and stops the sync.
     */
    private void syncAttachments(String updateId) {

        String sql = "SELECT * FROM Ekler";
        Cursor c = updateDb.rawQuery(sql, null);
           if (c.getCount() > 0       && c.moveToFirst() ) {
                  do {
                      int ekidi=Integer.valueOf( c.getString(c.getColumnIndex("EkID")));
                      mevzuatDb.execSQL("DELETE FROM Ekler WHERE EkID=" + String.valueOf(ekidi));
                      String ekid = c.getString(c.getColumnIndex("EkID"));
                      String gid = c.getString(c.getColumnIndex("MevzuatID"));
                      String sadi = c.getString(c.getColumnIndex("EkAdi"));
                      String dosyaadi = c.getString(c.getColumnIndex("DosyaAdi"));

                      String sql2 = "INSERT INTO Ekler (EkID,MevzuatID,EkAdi,DosyaAdi) VALUES (?,?,?,?)";
                      mevzuatDb.execSQL(sql2, new Object[]{ekid, gid, sadi, dosyaadi});

                      // The download URL is the appFolder resource string followed by the file
                      // name; the name alone becomes the local file name.
                      String dosyayolu=context.getResources().getString(R.string.appFolder) + dosyaadi;
                      new FileDownloadTask().execute(dosyayolu,dosyaadi);

                  } while (c.moveToNext());
               }
               c.close();

        }


    /**
     * A decision in the update replaces every main decision with the same EsasNo, KararNo and
     * TurKodu, together with their KAVRAM and Madde rows. It is then inserted under a fresh
     * DAVAID.
     */
    private void syncDecisions(String updateId) {

         String sql = "SELECT * FROM ictihat";
         Cursor c = updateDb.rawQuery(sql, null);

           if (c.getCount() > 0       && c.moveToFirst() ) {
               do {
                   String esasNo = c.getString(c.getColumnIndex("ESASNO"));
                   String kararNo = c.getString(c.getColumnIndex("KARARNO"));
                   String turKodu = c.getString(c.getColumnIndex("TurKodu"));
                   String sql1 = "SELECT DAVAID FROM ictihat WHERE EsasNo=? AND KararNo=? AND TurKodu=?";
                   Cursor c1 = mevzuatDb.rawQuery(sql1, new String[]{esasNo, kararNo, turKodu});
                   if (c1.getCount() > 0 && c1.moveToFirst())
                       do {
                           int davaID = Integer.valueOf(c1.getString(c1.getColumnIndex("DAVAID")));
                           // The concept and article rows are deleted along with the decision, so
                           // none is left pointing at a removed DAVAID.
                           mevzuatDb.execSQL("DELETE FROM ictihat WHERE DAVAID=" + davaID);
                           mevzuatDb.execSQL("DELETE FROM KAVRAM WHERE DAVAID=" + davaID);
                           mevzuatDb.execSQL("DELETE FROM Madde WHERE DAVAID=" + davaID);
                       } while (c1.moveToNext());
                   c1.close();
                   // The max is read after the deletes, so a replaced decision that held the
                   // highest id frees that id. With ids up to 120 and 120 replaced, the new row
                   // gets 120 again.
                   String sql2 = "SELECT max(DAVAID) FROM ictihat";
                   Cursor c2 = mevzuatDb.rawQuery(sql2, null);
                   int lastID = 0;
                   if (c2.getCount() > 0 && c2.moveToFirst())
                       do {
                           // The new id is max plus 1. On an empty table max(DAVAID) is null,
                           // which getInt reads as 0, so the first decision gets id 1.
                           lastID = c2.getInt(0) + 1;
                       } while (c2.moveToNext());
                   c2.close();
                   // GNO stores the update id, marking which update brought in the decision.
                   String sql3 = "INSERT INTO ictihat (DAVAID,ESASNO,KARARNO,DETAY,Daire,TurKodu,GNO,Kavramlar) VALUES (?,?,?,?,?,?,?,?)";
                   mevzuatDb.execSQL(sql3, new Object[]{
                           lastID, c.getString(c.getColumnIndex("ESASNO")),
                           c.getString(c.getColumnIndex("KARARNO")), c.getString(c.getColumnIndex("DETAY")),
                           c.getString(c.getColumnIndex("Daire")), c.getString(c.getColumnIndex("TurKodu")), updateId,
                           c.getString(c.getColumnIndex("Kavramlar"))});


                   String sql4 = "SELECT * FROM KAVRAM WHERE DAVAID=?";
                   // Child rows are found by the update database's own DAVAID and re-keyed to
                   // lastID. For example, update DAVAID 7 with two concepts becomes two KAVRAM
                   // rows under the new id.
                   Cursor c4 = updateDb.rawQuery(sql4, new String[]{c.getString(c.getColumnIndex("DAVAID"))});
                   // copy the concepts of this decision
                   if (c4.getCount() > 0 && c4.moveToFirst())
                       do {
                           String sql5 = "INSERT INTO KAVRAM (DAVAID,KAVRAM,TurKodu) VALUES (?,?,?)";
                           mevzuatDb.execSQL(sql5, new Object[]{lastID,
                                   c4.getString(c4.getColumnIndex("KAVRAM")), c4.getString(c4.getColumnIndex("TurKodu"))});
                       } while (c4.moveToNext());
                   c4.close();
                   String sql6 = "SELECT * FROM Madde WHERE DAVAID=?";
                   Cursor c6 = updateDb.rawQuery(sql6, new String[]{c.getString(c.getColumnIndex("DAVAID"))});
                   // copy the articles of this decision
                   if (c6.getCount() > 0 && c6.moveToFirst())
                       do {
                           String sql7 = "INSERT INTO Madde (TabloNo,DAVAID,Kanun,Madde,Mulga,MaddeNoEki) VALUES (?,?,?,?,?,?)";
                           mevzuatDb.execSQL(sql7, new Object[]{
                                   c6.getString(c6.getColumnIndex("TabloNo")), lastID,
                                   c6.getString(c6.getColumnIndex("Kanun")), c6.getString(c6.getColumnIndex("Madde")),
                                   c6.getString(c6.getColumnIndex("Mulga")), c6.getString(c6.getColumnIndex("MaddeNoEki"))});
                       } while (c6.moveToNext());
                   c6.close();
               } while (c.moveToNext());
           }
        c.close();
        }


    /**
     * Inserts each listing whose MevzuatID is new and updates every column of one that already
     * exists, then replaces its article rows by ID. Article rows in the main database that the
     * update does not list are left as they are.
     */
    private void syncListings(String updateId) {

         String sql = "SELECT * FROM Fihrist";
         Cursor c = updateDb.rawQuery(sql, null);
           if (c.getCount() > 0       && c.moveToFirst() ) {
                 do {
                       int  mevzuatID=Integer.valueOf(c.getString(c.getColumnIndex("MevzuatID")));
                       String sqlu="SELECT mevzuatID FROM Fihrist WHERE MevzuatID="+mevzuatID;
                       Cursor c11 = mevzuatDb.rawQuery(sqlu, null);
                       boolean mevzuatbulundu=false;
                       // The loop only records that at least one row with this MevzuatID exists.
                       if (c11.getCount()>0 && c11.moveToFirst())
                               do { mevzuatbulundu=true;
                               }
                               while(c11.moveToNext());
                       c11.close();


                       String gid = c.getString(c.getColumnIndex("MevzuatID"));
                       String Adi=c.getString(c.getColumnIndex("Adi"));
                       String Numarasi=c.getString(c.getColumnIndex("Numarasi"));
                       String KabulTarihi=c.getString(c.getColumnIndex("KabulTarihi"));
                       String RgTarihi=c.getString(c.getColumnIndex("RgTarihi"));
                       String RgNo=c.getString(c.getColumnIndex("RgNo"));
                       String TurKodu=c.getString(c.getColumnIndex("TurKodu"));
                       String Kayittipi=c.getString(c.getColumnIndex("Kayittipi"));
                       String Kurum=c.getString(c.getColumnIndex("Kurum"));
                       String GuncellenmeTarihi=c.getString(c.getColumnIndex("GuncellenmeTarihi"));
                       String DosyaAdi=c.getString(c.getColumnIndex("DosyaAdi"));
                       // A null or blank DosyaAdi has no file to download.
                       if (DosyaAdi != null && DosyaAdi.trim().length()>0)
                       {
                           String dosyayolu=context.getResources().getString(R.string.appFolder)+ DosyaAdi;
                           new FileDownloadTask().execute(dosyayolu,DosyaAdi);
                       }
                       if (!mevzuatbulundu)
                       {   String sql3="INSERT INTO Fihrist (MevzuatID,Adi,Numarasi,KabulTarihi,RgTarihi,RgNo,TurKodu,Kayittipi,Kurum,GuncellenmeTarihi,DosyaAdi) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
                           mevzuatDb.execSQL(sql3, new Object[]{gid, Adi, Numarasi, KabulTarihi, RgTarihi,
                                   RgNo, TurKodu, Kayittipi, Kurum, GuncellenmeTarihi, DosyaAdi});
                       } else
                           {
                               String sqlx="UPDATE Fihrist SET "+
                                       "Adi=?, Numarasi=?,"+
                                       " KabulTarihi=?, RgTarihi=?,"+
                                       " RgNo=?,TurKodu=?,Kayittipi=?,"+
                                       " Kurum=?,GuncellenmeTarihi=?,"+
                                       " DosyaAdi=?"+
                                       "  WHERE MevzuatID=?";
                               mevzuatDb.execSQL(sqlx, new Object[]{Adi, Numarasi, KabulTarihi, RgTarihi,
                                       RgNo, TurKodu, Kayittipi, Kurum, GuncellenmeTarihi, DosyaAdi, gid});
                            }

                                String sql4="SELECT * FROM detay WHERE MevzuatID="+String.valueOf(mevzuatID);
                                Cursor c4 = updateDb.rawQuery(sql4, null);
                                // copy the articles of this legislation
                         if (c4.getCount() > 0 && c4.moveToFirst())
                                      do {
                                         // Each article row is replaced by ID: deleted from the
                                         // main database, then reinserted with the update's values
                                         // and this listing's MevzuatID.
                                         int ID=Integer.valueOf(c4.getString(c4.getColumnIndex("ID")));
                                         mevzuatDb.execSQL("DELETE FROM detay WHERE ID="+String.valueOf(ID));
                                         String ID1 = c4.getString(c4.getColumnIndex("ID"));
                                         String Parent = c4.getString(c4.getColumnIndex("Parent"));
                                         String MaddeNo= c4.getString(c4.getColumnIndex("MaddeNo"));
                                         String Baslik = c4.getString(c4.getColumnIndex("Baslik"));
                                         String Detay = c4.getString(c4.getColumnIndex("Detay"));
                                         String Gerekce = c4.getString(c4.getColumnIndex("Gerekce"));
                                         String GeciciMadde = c4.getString(c4.getColumnIndex("GeciciMadde"));
                                         String MaddeNoEki = c4.getString(c4.getColumnIndex("MaddeNoEki"));
                                         String MaddeSiraNo = c4.getString(c4.getColumnIndex("MaddeSiraNo"));
                                         String Guncellemeler = c4.getString(c4.getColumnIndex("Guncellemeler"));

                                         String sql5 = "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,Gerekce,GeciciMadde,MaddeNoEki,MaddeSiraNo,Guncellemeler) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
                                                mevzuatDb.execSQL(sql5, new Object[]{ID1, mevzuatID, Parent, MaddeNo,
                                                        Baslik, Detay, Gerekce, GeciciMadde,
                                                        MaddeNoEki, MaddeSiraNo, Guncellemeler});
                                      } while (c4.moveToNext());
                         c4.close();


                 } while (c.moveToNext());
           }
         c.close();
        }

    /**
     * The update file is deleted only after all copy steps have run, since each step reads from
     * it.
     */
    public void syncAll()
    {
        syncListings(updateId);
        syncDecisions(updateId);
        syncAttachments(updateId);

        String sql="SELECT * FROM Guncellemeler";
        Cursor c = updateDb.rawQuery(sql, null);
        if (c.getCount() > 0 && c.moveToFirst())
        {
            do {
                // Each row first deletes any record with this update id and then inserts one.
                // Several rows or a rerun therefore still leave a single record, filled from the
                // last row, with Yuklendi set to 1.
                mevzuatDb.execSQL("DELETE FROM Guncellemeler WHERE GuncellemeID=?", new Object[]{updateId});
                String sql2 = "INSERT INTO Guncellemeler (GuncellemeID,SurumNo,YuklemeTarihi,Ayrintilar,GuncelMaddeVarmi,GuncelictihatVarmi,Yuklendi) VALUES (?,?,?,?,?,?,1)";
                mevzuatDb.execSQL(sql2, new Object[]{
                        updateId, c.getString(c.getColumnIndex("SurumNo")), c.getString(c.getColumnIndex("YuklemeTarihi")),
                        c.getString(c.getColumnIndex("Ayrintilar")), c.getString(c.getColumnIndex("GuncelMaddeVarmi")),
                        c.getString(c.getColumnIndex("GuncelictihatVarmi"))});
            } while (c.moveToNext());
        }
        c.close();
        // After these calls the instance's databases are closed and the update file is gone, so
        // syncAll cannot run again on this instance.
        mevzuatDbHelper.close();
        updateDbHelper.close();
        updateDbHelper.deleteDatabase();
    }

    /**
     * Background Async Task to download file
     * */
    class FileDownloadTask  extends AsyncTask<String, String, String> {

        /**
         * Takes the URL as the first argument and the local file name as the second.
         * AsyncTask.execute uses the default serial executor, so queued downloads run one after
         * another.
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                String dosyaadi=f_url[1];
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                conection.getContentLength();
                // The bytes are read through url.openStream, a separate connection from the one
                // connected above.
                InputStream input = new BufferedInputStream(url.openStream());
                // Output stream to write file
                File fileOut=new File( context.getApplicationContext().getCacheDir(),dosyaadi);
                // Only the name of fileOut is used. openFileOutput writes to the app's private
                // files directory, not the cache directory, and MODE_PRIVATE replaces any earlier
                // file of that name.
                OutputStream output = context.getApplicationContext().openFileOutput( fileOut.getName(), Context.MODE_PRIVATE);

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // Streams left open when an exception skips the close calls are not closed.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }
            // Returns null whether or not the download worked; onPostExecute ignores the result,
            // so failures show only in the log.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
