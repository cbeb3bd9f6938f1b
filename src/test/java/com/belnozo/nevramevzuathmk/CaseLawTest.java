/*
 * Exercises the case-law screens against decisions inserted into the law database before each
 * test. It covers the decisions list with its filters and membership gate, the decision screen
 * with its marks, note, styles and PDF share, the concepts list and the marked-decisions list.
 * Each test starts the main screen, works through clicks and typed keys, and then reads rows,
 * toasts, dialogs, started intents or the favourites database. Row views that a ListView reuses
 * while scrolling or refiltering are checked against the record they now show, so values left from
 * an earlier record would fail.
 */
package com.belnozo.nevramevzuathmk;

import static com.belnozo.nevramevzuathmk.TestApp.FAVORITES;
import static com.belnozo.nevramevzuathmk.TestApp.LAWS;
import static com.belnozo.nevramevzuathmk.TestApp.alertMessage;
import static com.belnozo.nevramevzuathmk.TestApp.click;
import static com.belnozo.nevramevzuathmk.TestApp.idle;
import static com.belnozo.nevramevzuathmk.TestApp.next;
import static com.belnozo.nevramevzuathmk.TestApp.popup;
import static com.belnozo.nevramevzuathmk.TestApp.row;
import static com.belnozo.nevramevzuathmk.TestApp.rows;
import static com.belnozo.nevramevzuathmk.TestApp.searchKey;
import static com.belnozo.nevramevzuathmk.TestApp.shownRow;
import static com.belnozo.nevramevzuathmk.TestApp.sql;
import static com.belnozo.nevramevzuathmk.TestApp.startMain;
import static com.belnozo.nevramevzuathmk.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CaseLawTest {
    /**
     * Main screen of the current test; the subscriber test replaces it with a fresh start.
     */
    private AnaSayfaYeni main;

    /**
     * Three decisions with a predictable order. Decision 2 is the newest (2021/7, chamber 1,
     * TurKodu 9, GNO 4), decision 1 is from 2016 (chamber 3, TurKodu 2) and decision 3 is from
     * 2011 (no chamber, TurKodu 1). The list test expects titles built from chamber and TurKodu.
     */
    @Before
    public void decisionsInDatabase() {
        main = startMain();
        // Clears any version notice the start raised, so the latest alert dialog the tests read is
        // one they caused.
        ShadowAlertDialog.reset();
        sql(LAWS, "INSERT INTO ictihat (DAVAID,ESASNO,KARARNO,DETAY,Daire,TurKodu,GNO,Kavramlar) VALUES"
                + " (1,'2015/10','2016/20','Kira bedelinin tespiti davasında bilirkişi raporu esas alınır.','3',2,0,'Kira'),"
                + " (2,'2019/5','2021/7','Zamanaşımı süresi dolmuştur.','1',9,4,'Zamanaşımı'),"
                + " (3,'2010/1','2011/2','Kira sözleşmesi feshedilmiştir.','',1,0,'Kira')");
        // Links Kira to decisions 1 and 3 and Zamanaşımı to decision 2, which gives the concepts
        // list its two entries.
        sql(LAWS, "INSERT INTO KAVRAM (DAVAID,KAVRAM,TurKodu) VALUES (1,'Kira',2),(3,'Kira',1),(2,'Zamanaşımı',9)");
        // Links decision 1 to article 344 of law 6098, which the decision screen lists with the
        // text.
        sql(LAWS, "INSERT INTO Madde (DAVAID,Kanun,Madde) VALUES (1,'6098','344')");
    }

    /**
     * Runs after every test, failing ones included, so ownership set in the subscriber test cannot
     * reach the next test.
     */
    @After
    public void ownsNothing() {
        e.b.a.a.a.i.setOwned("nm_hmk_abonelik", false);
    }

    /**
     * Opens the decisions list through the main screen's tile and returns the activity that click
     * started.
     */
    private ictihatlar decisions() {
        click(main, R.id.ly_ictihatlar);
        return next(main, ictihatlar.class);
    }

    /**
     * Starts the decision screen directly with the id as a string extra, the form the list's click
     * is checked to send. The screen is also given window focus.
     */
    private ictihatGoster openDecision(int davaId) {
        Intent intent = new Intent(main, ictihatGoster.class).putExtra("pDavaID", String.valueOf(davaId));
        return Robolectric.buildActivity(ictihatGoster.class, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Reads the view count straight from the favourites database; the result is null while the
     * decision has no row there.
     */
    private static String viewCount(int davaId) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(FAVORITES).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT ErisimSayisi FROM ictihatPrivate WHERE DavaID=?", new String[] {String.valueOf(davaId)});
        String count = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return count;
    }

    /**
     * Rows come newest first (2021/7, 2016/20, 2011/2), so decision 1 sits at row 1. Opening it
     * once makes a reopened list show a view count of 1.
     */
    @Test
    public void decisionsListNewestFirstWithTitlesAndOpensOne() {
        ictihatlar list = decisions();
        assertEquals("3 adet İçtihat bulundu.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(list, R.id.list));
        assertEquals("YARGITAY 1. CEZA DAİRESİ", text(row(list, R.id.list, 0).findViewById(R.id.txtKararTuru)));
        assertEquals("YARGITAY 3. HUKUK DAİRESİ", text(row(list, R.id.list, 1).findViewById(R.id.txtKararTuru)));
        assertEquals("YARGITAY HUKUK GENEL KURULU", text(row(list, R.id.list, 2).findViewById(R.id.txtKararTuru)));
        assertEquals("2016/20", text(row(list, R.id.list, 1).findViewById(R.id.txtkararno)));
        click(row(list, R.id.list, 1));
        assertEquals("1", next(list, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));
        // The last-view date follows the clock, so everything after its label is cut before
        // comparing.
        assertEquals("Görüntüleme Sayısı : 1   Son Görüntüleme : ", text(row(decisions(), R.id.list, 1).findViewById(R.id.txtlogBilgi)).replaceAll("Son Görüntüleme : .*", "Son Görüntüleme : "));
    }

    /**
     * Decision 2, from 2021, is row 0. Without ownership its row shows the notice in opaque red
     * and a click starts nothing, while decision 1 from 2016 shows no notice. With the product
     * owned and the main screen started again, the notice is hidden and the click opens decision
     * 2.
     */
    @Test
    public void decisionsFrom2020OnOpenOnlyForASubscriberAndSayWhyToOthers() {
        ictihatlar list = decisions();
        TextView notice = row(list, R.id.list, 0).findViewById(R.id.txtaboneol);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("Görüntülemek için üyelik seçeneklerini inceleyiniz.", text(notice));
        assertEquals(0xFFEE0000, notice.getCurrentTextColor());
        assertEquals(View.GONE, row(list, R.id.list, 1).findViewById(R.id.txtaboneol).getVisibility());
        click(row(list, R.id.list, 0));
        assertNull(shadowOf(list).getNextStartedActivity());

        e.b.a.a.a.i.setOwned("nm_hmk_abonelik", true);
        main = startMain();
        list = decisions();
        assertEquals(View.GONE, row(list, R.id.list, 0).findViewById(R.id.txtaboneol).getVisibility());
        click(row(list, R.id.list, 0));
        assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("pDavaID"));
    }

    /**
     * Each filter raises an alert for a value that is too short: a two-letter word, an empty
     * chamber or a three-digit year. The word kira matches decisions 1 and 3, and the butHD toggle
     * cuts that to one row before it is clicked again.
     */
    @Test
    public void eachFilterNarrowsTheListAndRefusesAShortValue() {
        ictihatlar list = decisions();
        EditText word = list.findViewById(R.id.txtKavramAra);
        searchKey(word, "ki");
        assertEquals("Bulunanacak kelime giriniz", alertMessage());
        searchKey(word, "kira");
        assertEquals(2, rows(list, R.id.list));
        assertEquals("\nAranan Kelime : kira", text(list, R.id.txtListeDetayHeader));

        click(list, R.id.butHD);
        assertEquals(1, rows(list, R.id.list));
        click(list, R.id.butHD);

        EditText chamber = list.findViewById(R.id.txtDaire);
        searchKey(chamber, "");
        assertEquals("Daire numarası giriniz", alertMessage());
        searchKey(chamber, "3");
        assertEquals("1", text(row(list, R.id.list, 0).findViewById(R.id.txtdavaid)));
        // The chamber box is emptied before the year search, whose one expected row is decision 3,
        // a decision with no chamber.
        chamber.setText("");

        EditText year = list.findViewById(R.id.txtKararYili);
        searchKey(year, "201");
        assertEquals("Karar Yılını dört hane giriniz.(örnek : 2020 )", alertMessage());
        searchKey(year, "2011");
        assertEquals("3", text(row(list, R.id.list, 0).findViewById(R.id.txtdavaid)));
        assertEquals(1, rows(list, R.id.list));
    }

    /**
     * Filters can arrive as intent extras, with the unused one sent as an empty string. Kira gives
     * decisions 1 and 3; update number 4 gives decision 2, whose GNO is 4. Each filter sets its
     * own header form.
     */
    @Test
    public void conceptAndUpdateNumberFiltersComeFromTheIntent() {
        Intent byConcept = new Intent(main, ictihatlar.class).putExtra("pKavram", "Kira").putExtra("pGuncellemeNo", "");
        ictihatlar list = Robolectric.buildActivity(ictihatlar.class, byConcept).setup().get();
        assertEquals(2, rows(list, R.id.list));
        assertEquals("\nAranan Kavram : Kira", text(list, R.id.txtListeDetayHeader));
        Intent byUpdate = new Intent(main, ictihatlar.class).putExtra("pKavram", "").putExtra("pGuncellemeNo", "4");
        list = Robolectric.buildActivity(ictihatlar.class, byUpdate).setup().get();
        assertEquals(1, rows(list, R.id.list));
        assertEquals("Güncelleme No :4", text(list, R.id.txtListeDetayHeader));
    }

    /**
     * Each opening adds one to the stored view count, giving 1 and then 2. Marks made on the first
     * screen (favourite, note, bold over a selected word, a larger font) must all be back when the
     * decision is opened again.
     */
    @Test
    public void decisionScreenShowsTheDecisionAndKeepsMarksNoteAndSpans() {
        ictihatGoster decision = openDecision(1);
        String shown = text(decision, R.id.txtkavram);
        assertTrue(shown.startsWith("YARGITAY 3. HUKUK DAİRESİ KARARI\nESAS NO : 2015/10\nKARAR NO : 2016/20"));
        assertTrue(shown.contains("- Kira"));
        assertTrue(shown.contains("6098 Sayılı K. Madde 344"));
        assertTrue(shown.contains("bilirkişi raporu esas alınır."));
        assertEquals("1", viewCount(1));

        click(decision, R.id.buttonFavori);
        click(decision, R.id.buttonNot);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.TxtMaddeNot)).setText("Emsal karar");
        click(note.findViewById(R.id.ButNotEkleKaydet));
        EditText content = decision.findViewById(R.id.txtkavram);
        // bilirkişi is nine characters long, so the selection spans exactly that word, and its
        // bold span is later looked for over the same range.
        int start = content.getText().toString().indexOf("bilirkişi");
        content.setSelection(start, start + 9);
        click(decision, R.id.buttonKoyu);
        // Size is taken before one enlargement; the reopened screen is expected to be 2 larger.
        float size = content.getTextSize();
        click(decision, R.id.butBuyult);

        ictihatGoster again = openDecision(1);
        assertEquals("2", viewCount(1));
        assertEquals("Emsal karar", text(again, R.id.txtNotlar));
        assertEquals(R.drawable.ic_star_amber, shadowOf(((TextView) again.findViewById(R.id.buttonFavori)).getCompoundDrawables()[1]).getCreatedFromResId());
        Spanned styled = (Spanned) ((TextView) again.findViewById(R.id.txtkavram)).getText();
        StyleSpan[] bold = styled.getSpans(start, start + 9, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(start, styled.getSpanStart(bold[0]));
        assertEquals(size + 2, ((TextView) again.findViewById(R.id.txtkavram)).getTextSize(), 0.01);

        click(again, R.id.butMaddeKelimeAra);
        ((EditText) popup().findViewById(R.id.TxtBulunacakKelime)).setText("rapor");
        click(popup().findViewById(R.id.ButpopKelimeBul));
        styled = (Spanned) ((TextView) again.findViewById(R.id.txtkavram)).getText();
        int at = styled.toString().indexOf("rapor");
        assertEquals(1, styled.getSpans(at, at + 5, ForegroundColorSpan.class).length);
    }

    /**
     * Native graphics mode lets Robolectric draw real content, so the PDF written for sharing has
     * a real size. The file is named after ESASNO 2015/10 with the slash turned into an
     * underscore. The send intent, wrapped in a chooser, points at the file through a content URI
     * under the package authority.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesThePdfAndOffersItThroughTheFileProvider() {
        ictihatGoster decision = openDecision(1);
        click(decision, R.id.buttonPaylas);
        File pdf = new File(new File(decision.getCacheDir(), "assets"), "2015_10.pdf");
        assertTrue(pdf.length() > 1000);
        Intent chooser = shadowOf(decision).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.belnozo.nevramevzuathmk/assets/2015_10.pdf", uri.toString());
    }

    /**
     * Two concepts are listed. za is refused as too short, yok matches nothing and zam matches
     * Zamanaşımı; the row drawn after the empty result must be visible again. Emptying the box and
     * pressing the list button brings both back, and row 0 opens a decisions list of two rows.
     */
    @Test
    public void conceptsListFilterByPrefixAndOpenTheirDecisions() {
        click(main, R.id.ly_kavramlar);
        Kavramlar concepts = next(main, Kavramlar.class);
        assertEquals(2, rows(concepts, R.id.list));
        EditText box = concepts.findViewById(R.id.txtKavramAra);
        searchKey(box, "za");
        assertEquals("Bulunanacak kelime giriniz", alertMessage());
        searchKey(box, "yok");
        // The looper is drained after each search so the filtered list is in place before rows are
        // read.
        idle();
        searchKey(box, "zam");
        idle();
        assertEquals(1, rows(concepts, R.id.list));
        assertEquals(View.VISIBLE, shownRow(concepts, R.id.list, 0).getVisibility());
        assertEquals("Zamanaşımı", text(row(concepts, R.id.list, 0).findViewById(R.id.label)));
        box.setText("");
        click(concepts, R.id.ButMaddeyeGitListe);
        assertEquals(2, rows(concepts, R.id.list));
        click(row(concepts, R.id.list, 0));
        assertEquals(2, rows(next(concepts, ictihatlar.class), R.id.list));
    }

    @Test
    public void reboundDecisionRowsShowTheirOwnConceptsAndViewCount() {
        // In the decisions list a chamber filter puts 602 (concepts, opened) into the row of 601
        // (neither).
        sql(LAWS, "INSERT INTO ictihat (DAVAID,ESASNO,KARARNO,DETAY,Daire,TurKodu,Kavramlar) VALUES"
                + " (601,'2021/30','2022/900','Metin','3',2,''), (602,'2017/40','2018/100','Metin','5',2,'Tahliye')");
        // Decision 602 gets a view count of 3 and a last-view text, which its row joins into one
        // line.
        sql(FAVORITES, "INSERT INTO ictihatPrivate (DavaID,isFavorite,ErisimSayisi,SonErisim) VALUES (602,0,3,'01.12.2026')");
        // 601 is the newest decision (2022/900), so it takes row 0 with both fields hidden.
        ictihatlar list = decisions();
        assertEquals(View.GONE, shownRow(list, R.id.list, 0).findViewById(R.id.txtKavramlar).getVisibility());
        assertEquals(View.GONE, shownRow(list, R.id.list, 0).findViewById(R.id.txtlogBilgi).getVisibility());
        searchKey(list.findViewById(R.id.txtDaire), "5");
        idle();
        View rebound = shownRow(list, R.id.list, 0);
        assertEquals("602", text(rebound.findViewById(R.id.txtdavaid)));
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.txtKavramlar).getVisibility());
        assertEquals("Tahliye", text(rebound.findViewById(R.id.txtKavramlar)));
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.txtlogBilgi).getVisibility());
        assertEquals("Görüntüleme Sayısı : 3   Son Görüntüleme : 01.12.2026", text(rebound.findViewById(R.id.txtlogBilgi)));

        // An article's case-law tab, scrolled down and back up: every third decision has concepts
        // and a view count.
        sql(LAWS, "INSERT INTO Fihrist (MevzuatID,Adi,Numarasi,RgTarihi,RgNo,TurKodu,Kayittipi,DosyaAdi) VALUES (1,'Hukuk Muhakemeleri Kanunu','6100','04.02.2011','27836',1,0,'')");
        sql(LAWS, "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,Gerekce,GeciciMadde,MaddeNoEki,MaddeSiraNo) VALUES (11,1,0,1,'Amaç','Metin','',0,'',1)");
        // Twenty decisions, 700 to 719, are linked to article 1 of law 6100 and numbered 2010/100
        // to 2010/119. Where k % 3 is 0 they get a concept and a view count of k + 1: for k = 6
        // that is decision 706, 2010/106, Kavram 6 and a count of 7.
        for (int k = 0; k < 20; k++) {
            sql(LAWS, "INSERT INTO ictihat (DAVAID,ESASNO,KARARNO,DETAY,Daire,TurKodu,Kavramlar) VALUES (?,'2009/1',?,'Metin','2',2,?)",
                    700 + k, "2010/" + (100 + k), k % 3 == 0 ? "Kavram " + k : "");
            if (k % 3 == 0) sql(FAVORITES, "INSERT INTO ictihatPrivate (DavaID,isFavorite,ErisimSayisi,SonErisim) VALUES (?,0,?,'01.12.2026')", 700 + k, k + 1);
            sql(LAWS, "INSERT INTO Madde (DAVAID,Kanun,Madde) VALUES (?,'6100','1')", 700 + k);
        }
        click(main, R.id.buttonmaddeyegit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText("1");
        click(dialog.findViewById(R.id.ButMaddeyeGit));
        kanun_maddesi article = next(main, kanun_maddesi.class);
        click(article, R.id.mnuMaddeictihat);
        ListView tab = article.findViewById(R.id.listmadde_ictihat);
        // The list scrolls 120 px at a time until position 19, the last of the 20 rows, is
        // visible, then back up to 0. Every child is checked after each step.
        for (int step : new int[] {120, -120}) {
            do {
                tab.scrollListBy(step);
                for (int i = 0; i < tab.getChildCount(); i++) {
                    // substring(5) drops the 2010/ prefix, so 2010/106 gives 106 and k = 6.
                    int k = Integer.parseInt(text(tab.getChildAt(i).findViewById(R.id.txtkararno)).substring(5)) - 100;
                    TextView concepts = tab.getChildAt(i).findViewById(R.id.txtKavramlar);
                    TextView viewCount = tab.getChildAt(i).findViewById(R.id.txtlogBilgi);
                    assertEquals(k % 3 == 0 ? View.VISIBLE : View.GONE, concepts.getVisibility());
                    assertEquals(k % 3 == 0 ? View.VISIBLE : View.GONE, viewCount.getVisibility());
                    if (k % 3 == 0) assertEquals("Kavram " + k, text(concepts));
                    if (k % 3 == 0) assertTrue(text(viewCount).startsWith("Görüntüleme Sayısı : " + (k + 1) + " "));
                }
            } while (step > 0 ? tab.getLastVisiblePosition() < 19 : tab.getFirstVisiblePosition() > 0);
        }
    }

    /**
     * Decision 3 is marked first. Decision 1 is opened once and then marked on its second opening,
     * so it is listed first with a view count of 2, and decision 3 comes second.
     */
    @Test
    public void markedDecisionsListLastMarkedFirstAndOpenTheDecision() {
        click(openDecision(3), R.id.buttonFavori);
        openDecision(1);
        click(openDecision(1), R.id.buttonFavori);
        click(main, R.id.ly_isaretli_ictihatlar);
        IsaretliIctihatlar marked = next(main, IsaretliIctihatlar.class);
        assertEquals(2, rows(marked, R.id.list));
        assertEquals("1", text(row(marked, R.id.list, 0).findViewById(R.id.txtdavaid)));
        assertTrue(text(row(marked, R.id.list, 0).findViewById(R.id.txtlogBilgi)).startsWith("Görüntüleme Sayısı : 2"));
        assertEquals(View.GONE, shownRow(marked, R.id.list, 0).findViewById(R.id.txtaboneol).getVisibility());
        click(row(marked, R.id.list, 1));
        assertEquals("3", next(marked, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));
    }
}
