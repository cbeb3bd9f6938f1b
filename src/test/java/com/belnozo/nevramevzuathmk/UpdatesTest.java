/*
 * Runs the app's update flow end to end under Robolectric. Each test writes SQLite files and
 * documents into a temporary folder, and a python3 script started before each test serves that
 * folder on local port 8765. The test then taps through the home and updates screens and reads the
 * app's LAWS database back as text. The query helper flattens rows to "a|b;" strings, so a whole
 * table compares in one assertion. The order matters: the script must accept connections before
 * startMain runs, and a test's files must be published before the check is tapped.
 */
package com.belnozo.nevramevzuathmk;

import static com.belnozo.nevramevzuathmk.TestApp.LAWS;
import static com.belnozo.nevramevzuathmk.TestApp.click;
import static com.belnozo.nevramevzuathmk.TestApp.idle;
import static com.belnozo.nevramevzuathmk.TestApp.next;
import static com.belnozo.nevramevzuathmk.TestApp.row;
import static com.belnozo.nevramevzuathmk.TestApp.shownRow;
import static com.belnozo.nevramevzuathmk.TestApp.sql;
import static com.belnozo.nevramevzuathmk.TestApp.startMain;
import static com.belnozo.nevramevzuathmk.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Each test publishes its own files through stubs/update_server.py on this machine. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    /**
     * The folder's root path is passed to the script, so whatever a test writes here is what the
     * app can fetch; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder published = new TemporaryFolder();
    /**
     * The script's process; stopServer ends it so that the next test's script can bind port 8765
     * again.
     */
    private Process server;
    /**
     * Tests reassign this by calling startMain again when they need the home screen as built after
     * a database change.
     */
    private AnaSayfaYeni main;

    @Before
    public void startServerAndApp() throws Exception {
        // Merging stderr into stdout and discarding both keeps the script from blocking on a full
        // pipe; the port must match the socket probe below.
        server = new ProcessBuilder("python3", "stubs/update_server.py", published.getRoot().getPath(), "8765")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Opens a throwaway socket until one connects, so the app's first request cannot reach a
        // port that is not yet listening.
        waitUntil(() -> {
            try (Socket socket = new Socket("localhost", 8765)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        main = startMain();
    }

    @After
    public void stopServer() throws InterruptedException {
        // waitFor blocks until the process has exited, so the port is free before the next test
        // starts its own script.
        server.destroy();
        server.waitFor();
    }

    /** Idles the main looper until the condition holds: Volley and the downloads answer there. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries of 50 ms, about 10 seconds in all: the sleep gives other threads time,
        // and idle then runs what they posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checking once more turns a timeout into a test failure instead of letting the test go
        // on.
        assertTrue(condition.getAsBoolean());
    }

    /** Publishes update N: an N.nevra file with the app's tables, its Guncellemeler row and rows. */
    private void publish(int update, String date, int articles, int decisions, String... inserts) throws IOException {
        // The file goes straight into the served folder as N.nevra; for example, update 3 becomes
        // 3.nevra.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(published.getRoot(), update + ".nevra"), null);
        // Only the statements containing CREATE are run, so the file gets the app's tables and
        // nothing else from the schema; splitting on ';' assumes that no statement contains a
        // semicolon of its own.
        for (String statement : new String(Files.readAllBytes(Paths.get("src/main/schema/NevraMevzuatHMK.sql")), "UTF-8").split(";")) {
            if (statement.contains("CREATE")) db.execSQL(statement);
        }
        // Both id columns get the update number; publish(3, "12.12.2026", 0, 1) gives the row
        // 3|3|12.12.2026|Güncelleme 3|0|1|0, and the check test expects the app to store that row
        // as it is.
        db.execSQL("INSERT INTO Guncellemeler VALUES (?,?,?,?,?,?,0)",
                new Object[] {update, update, date, "Güncelleme " + update, articles, decisions});
        // Extra rows run after the tables exist, in the order given.
        for (String insert : inserts) db.execSQL(insert);
        db.close();
    }

    /**
     * Opens the app's database read-only, so a query cannot change what the test is checking.
     */
    private static String query(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(LAWS).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            // getString turns numbers into text, columns are joined by '|' and each row ends in
            // ';', so no rows give "" and one two-column row reads like "1|Noter;".
            for (int i = 0; i < c.getColumnCount(); i++) rows.append(i == 0 ? "" : "|").append(c.getString(i));
            rows.append(';');
        }
        c.close();
        db.close();
        return rows.toString();
    }

    private Guncellemeler updatesScreen() {
        click(main, R.id.ly_guncellemeler);
        return next(main, Guncellemeler.class);
    }

    /**
     * Performs the two-tap install: the check must store the row with Yuklendi 0, an updates
     * screen opened after that must show its install label, and tapping it must bring Yuklendi to
     * 1.
     */
    private void checkAndInstall(int update) throws InterruptedException {
        click(updatesScreen(), R.id.lblKontrol);
        // Matching "0;" exactly holds only once a single row with this id exists and is not yet
        // installed.
        waitUntil(() -> query("SELECT Yuklendi FROM Guncellemeler WHERE GuncellemeID=" + update).equals("0;"));
        Guncellemeler updates = updatesScreen();
        assertEquals(View.VISIBLE, updates.findViewById(R.id.lblGuncelle).getVisibility());
        click(updates, R.id.lblGuncelle);
        waitUntil(() -> query("SELECT Yuklendi FROM Guncellemeler WHERE GuncellemeID=" + update).equals("1;"));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * With an empty Guncellemeler table, a check must store the published update as waiting,
     * notify, and make the home screen count one new update.
     */
    @Test
    public void checkStoresANewerUpdateAsWaitingAndNotifies() throws Exception {
        publish(3, "12.12.2026", 0, 1);
        Guncellemeler updates = updatesScreen();
        assertEquals("Güncelleme Kontrol Et", text(updates, R.id.lblKontrol));
        click(updates, R.id.lblKontrol);
        // The check answers asynchronously, so the table is polled until the row appears.
        waitUntil(() -> !query("SELECT * FROM Guncellemeler").isEmpty());
        assertEquals("3|3|12.12.2026|Güncelleme 3|0|1|0;", query("SELECT * FROM Guncellemeler"));
        // A second tap lists it in the row that stood empty.
        click(updates, R.id.lblKontrol);
        assertEquals(View.VISIBLE, shownRow(updates, R.id.listilgilimevzuat, 0).getVisibility());
        // getNotification looks the notification up by id, so its id is the update number, 3.
        Notification notice = shadowOf(notifications()).getNotification(3);
        assertEquals("Güncelleme 3", shadowOf(notice).getContentText().toString());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(Guncellemeler.class.getName(), tap.getComponent().getClassName());

        // A new home screen is built so that its label reflects the stored waiting row.
        main = startMain();
        assertEquals(" (1 Yeni)", text(main, R.id.lblGuncelle));
        View waiting = row(updatesScreen(), R.id.listilgilimevzuat, 0);
        assertEquals("Günc.No : 3\n(Güncelleme Bekliyor)", text(waiting.findViewById(R.id.txtRgNo)));
    }

    /**
     * Fifteen installed rows plus one waiting row make the list longer than the screen, so
     * scrolling down and back makes it reuse row views; the row shown first afterwards must still
     * start nothing when tapped.
     */
    @Test
    public void aWaitingUpdateRowOpensNothingWhenItsRowIsReused() {
        for (int k = 1; k <= 15; k++) sql(LAWS, "INSERT INTO Guncellemeler VALUES (?,?,'01.12.2026','Kurulu',1,0,1)", k, k);
        sql(LAWS, "INSERT INTO Guncellemeler VALUES (20,20,'12.12.2026','Bekleyen',1,0,0)");
        Guncellemeler updates = updatesScreen();
        ListView list = updates.findViewById(R.id.listilgilimevzuat);
        // 2000 pixels down, then the same back up, idling after each step so the list lays out
        // again.
        for (int step : new int[] {2000, -2000}) {
            list.scrollListBy(step);
            idle();
        }
        click(shownRow(updates, R.id.listilgilimevzuat, 0));
        // Null means the tap started no activity.
        assertNull(shadowOf(updates).getNextStartedActivity());
    }

    /**
     * With update 3 already recorded as installed, publishing number 3 again must leave the row
     * and the notifications as they were.
     */
    @Test
    public void theSameOrAnOlderVersionChangesNothing() throws Exception {
        sql(LAWS, "INSERT INTO Guncellemeler VALUES (3,3,'01.12.2026','Kurulu',1,0,1)");
        publish(3, "12.12.2026", 0, 1);
        click(updatesScreen(), R.id.lblKontrol);
        // No state change is expected, so there is nothing to poll for: the test waits a fixed
        // second and then runs whatever reached the looper.
        Thread.sleep(1000);
        idle();
        assertEquals("3|3|01.12.2026|Kurulu|1|0|1;", query("SELECT * FROM Guncellemeler"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /**
     * Installs update 1 into a database with no laws and checks that every table received its
     * rows.
     */
    @Test
    public void installMergesLawsDecisionsAndAttachmentsIntoAnEmptyDatabase() throws Exception {
        Files.write(new File(published.getRoot(), "ek5.pdf").toPath(), "%PDF-1.4 ek".getBytes("UTF-8"));
        publish(1, "01.12.2026", 1, 1,
                "INSERT INTO Fihrist (MevzuatID,Adi,Numarasi,TurKodu,Kayittipi,DosyaAdi) VALUES (5,'Noterlik Kanunu','1512',1,0,'')",
                "INSERT INTO Fihrist (MevzuatID,Adi,Numarasi,TurKodu,Kayittipi,DosyaAdi) VALUES (6,'Tebligat Kanunu','7201',1,0,NULL)",
                "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,MaddeSiraNo,Guncellemeler) VALUES (50,5,0,0,'GENEL','',0,''),"
                        + " (51,5,50,1,'Amaç','Noterlik bir kamu hizmetidir.',1,',1,')",
                "INSERT INTO ictihat VALUES (77,'2018/3','2019/4','Noter sorumludur.','2',2,0,'Noter')",
                "INSERT INTO KAVRAM VALUES (77,'Noter',2)",
                "INSERT INTO Madde (DAVAID,Kanun,Madde) VALUES (77,'1512','1')",
                "INSERT INTO Ekler VALUES (9,5,'Ek-1','ek5.pdf')");
        checkAndInstall(1);

        assertEquals("Noterlik Kanunu;Tebligat Kanunu;", query("SELECT Adi FROM Fihrist ORDER BY MevzuatID"));
        assertEquals("50;51;", query("SELECT ID FROM detay ORDER BY ID"));
        // The decision published as DAVAID 77 is stored as 1 with GNO 1, the update's number, so
        // install renumbers decisions; the law, article and attachment ids keep their published
        // values.
        assertEquals("1|1|2019/4;", query("SELECT DAVAID,GNO,KARARNO FROM ictihat"));
        // The KAVRAM and Madde rows that pointed at decision 77 follow it to 1.
        assertEquals("1|Noter;", query("SELECT DAVAID,KAVRAM FROM KAVRAM"));
        assertEquals("1|1512;", query("SELECT DAVAID,Kanun FROM Madde"));
        assertEquals("9|ek5.pdf;", query("SELECT EkID,DosyaAdi FROM Ekler"));
        File attachment = new File(main.getFilesDir(), "ek5.pdf");
        // The attachment file appears separately from the rows, so the test waits for it on its
        // own.
        waitUntil(attachment::exists);
        // No 1.db3 file may be left in the databases folder once the install is done.
        assertFalse(main.getDatabasePath("1.db3").exists());

        main = startMain();
        // Nothing is waiting after the install, so the new-update label is gone and the
        // last-update date is the published one.
        assertEquals(View.GONE, main.findViewById(R.id.lblGuncelle).getVisibility());
        assertEquals("Son Güncellenme Tarihi : 01.12.2026", text(main, R.id.lblSonGuncellenme));
        Guncellemeler updates = updatesScreen();
        // Update 1 has one article, so its row opens the article results filtered by update number
        // "1".
        click(row(updates, R.id.listilgilimevzuat, 0));
        Intent articles = org.robolectric.Shadows.shadowOf(updates).getNextStartedActivity();
        assertEquals(AramaSonucuListesi.class.getName(), articles.getComponent().getClassName());
        assertEquals("1", articles.getStringExtra("pGuncellemeNo"));
    }

    @Test
    public void aSecondUpdateIsInstalledAfterTheFirstAndKeepsTheFirstOnesDecisions() throws Exception {
        // Update 1 publishes decisions 7 and 8, and update 2 publishes another decision also
        // numbered 7.
        publish(1, "01.12.2026", 0, 1, "INSERT INTO ictihat VALUES (7,'2018/3','2019/4','Birinci.','2',2,0,''),"
                + " (8,'2018/5','2019/6','Birinci B.','2',2,0,'')");
        checkAndInstall(1);
        publish(2, "05.12.2026", 0, 1, "INSERT INTO ictihat VALUES (7,'2020/8','2021/9','İkinci.','4',2,0,'')");
        checkAndInstall(2);
        // The three decisions become 1, 2 and 3 in install order, and each keeps the GNO of the
        // update that brought it, so the clashing 7 is added rather than overwriting.
        assertEquals("1|2019/4|1;2|2019/6|1;3|2021/9|2;", query("SELECT DAVAID,KARARNO,GNO FROM ictihat ORDER BY DAVAID"));

        Guncellemeler updates = updatesScreen();
        // Row 0 is update 2, which has no articles and one decision, so it opens the decisions
        // screen rather than the article results.
        click(row(updates, R.id.listilgilimevzuat, 0));
        Intent decisions = shadowOf(updates).getNextStartedActivity();
        assertEquals(ictihatlar.class.getName(), decisions.getComponent().getClassName());
        assertEquals("2", decisions.getStringExtra("pGuncellemeNo"));
    }

    /**
     * harc.pdf is published and yok.pdf is not, so the two attachment rows cover the found and the
     * missing document.
     */
    @Test
    public void attachmentsOpenTheDownloadedDocumentOrSayItIsMissing() throws Exception {
        sql(LAWS, "INSERT INTO Fihrist (MevzuatID,Adi,Numarasi,TurKodu) VALUES (1,'Hukuk Muhakemeleri Kanunu','6100',1)");
        sql(LAWS, "INSERT INTO Ekler VALUES (1,1,'Harç Tarifesi','harc.pdf'), (2,1,'Eksik Belge','yok.pdf')");
        Files.write(new File(published.getRoot(), "harc.pdf").toPath(), "%PDF-1.4 harc".getBytes("UTF-8"));
        click(main, R.id.buttonkanunliste);
        kanun_listeDetay list = next(main, kanun_listeDetay.class);
        click(list, R.id.ly_ekleri_goster);
        EkBelgeler attachments = next(list, EkBelgeler.class);
        assertEquals("Ek Belgeler\n[6100] Hukuk Muhakemeleri Kanunu", text(attachments, R.id.txt_BelgeHeader));
        ListView rows = attachments.findViewById(R.id.listview);
        assertEquals("Harç Tarifesi", text(rows.getAdapter().getView(0, null, rows).findViewById(R.id.label)));

        // Tapping the first row downloads harc.pdf into the app's files folder and hands it to a
        // viewer through the app's content URI, and the screen then finishes itself.
        shadowOf(rows).performItemClick(0);
        BelgeGoster document = next(attachments, BelgeGoster.class);
        waitUntil(document::isFinishing);
        Intent view = shadowOf(document).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.belnozo.nevramevzuathmk/files/harc.pdf", view.getData().toString());
        assertEquals("%PDF-1.4 harc", new String(Files.readAllBytes(new File(document.getFilesDir(), "harc.pdf").toPath()), "UTF-8"));

        // A file the server does not have ends in the connection toast, and that screen also
        // finishes.
        shadowOf(rows).performItemClick(1);
        BelgeGoster missing = next(attachments, BelgeGoster.class);
        waitUntil(missing::isFinishing);
        assertEquals("Belge indirilemedi, internet bağlantınızı kontrol ediniz.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The rate button opens the store page, the licence button opens the licence through the same
     * document screen, and close dismisses the dialog.
     */
    @Test
    public void aboutDialogShowsTheVersionRatesAndOpensTheLicence() throws Exception {
        Files.write(new File(published.getRoot(), "openlicence.pdf").toPath(), "%PDF-1.4 lisans".getBytes("UTF-8"));
        click(main, R.id.ly_hakkinda);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Versiyon 1.0", text(about.findViewById(R.id.tv_version)));
        click(about.findViewById(R.id.bt_rate));
        assertEquals("market://details?id=com.belnozo.nevramevzuathmk", shadowOf(main).getNextStartedActivity().getData().toString());
        click(about.findViewById(R.id.bt_licence));
        // The licence screen is started through the application context, so its intent is read
        // there and not from the home screen.
        Intent licence = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("openlicence.pdf", licence.getStringExtra("pDosyaAdi"));
        // Robolectric only records the started intent, so the document screen is built by hand
        // from that intent to run the download.
        BelgeGoster document = org.robolectric.Robolectric.buildActivity(BelgeGoster.class, licence).setup().get();
        waitUntil(document::isFinishing);
        assertEquals("content://com.belnozo.nevramevzuathmk/files/openlicence.pdf", shadowOf(document).getNextStartedActivity().getData().toString());
        click(about.findViewById(R.id.bt_close));
        assertFalse(about.isShowing());
    }
}
