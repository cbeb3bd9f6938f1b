/*
 * Tests word search from both of its forms, the dialog on the home screen and the KelimeAra
 * screen, and then the results list and the article it opens. Setup puts one law of type 1 and one
 * of type 2 into LAWS, each with a heading row and articles whose text holds "istinaf" in lower or
 * upper case. The two form tests share one routine that finds the form in whichever window it is
 * given. The results tests build AramaSonucuListesi directly from the same extras the forms send.
 */
package com.belnozo.nevramevzuathmk;

import static com.belnozo.nevramevzuathmk.TestApp.LAWS;
import static com.belnozo.nevramevzuathmk.TestApp.click;
import static com.belnozo.nevramevzuathmk.TestApp.next;
import static com.belnozo.nevramevzuathmk.TestApp.row;
import static com.belnozo.nevramevzuathmk.TestApp.rows;
import static com.belnozo.nevramevzuathmk.TestApp.sql;
import static com.belnozo.nevramevzuathmk.TestApp.startMain;
import static com.belnozo.nevramevzuathmk.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {
    private AnaSayfaYeni main;

    @Before
    public void lawsInDatabase() {
        // The home screen is started first, so the rows below go into the app's LAWS database.
        main = startMain();
        sql(LAWS, "INSERT INTO Fihrist (MevzuatID,Adi,Numarasi,TurKodu) VALUES"
                + " (1,'Hukuk Muhakemeleri Kanunu','6100',1), (3,'Arabuluculuk Yönetmeliği','',2)");
        // Rows 10 and 30 are headings with empty text; 11 holds "istinaf", 31 holds "İSTİNAF", 12
        // holds "Dava", and 11 and 31 carry ",4," in their Guncellemeler column.
        sql(LAWS, "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,GeciciMadde,MaddeNoEki,MaddeSiraNo,Guncellemeler) VALUES"
                + " (10,1,0,0,'İLK HÜKÜMLER','',0,'',0,''),"
                + " (11,1,10,1,'Amaç','Kanunun amacı istinaf yolunu düzenlemektir.',0,'',1,',4,'),"
                + " (12,1,10,2,'Kapsam','Dava şartları burada sayılır.',0,'A',2,''),"
                + " (30,3,0,0,'ARABULUCU','',0,'',0,''),"
                + " (31,3,30,5,'Sicil','Arabulucu sicile kaydolur, İSTİNAF dahil.',0,'',1,',4,')");
    }

    /** Fills the word form on a screen or dialog and taps "Ara"; the checked places as given. */
    private static void search(Activity screen, Dialog dialog, String word, boolean title, boolean detail) {
        // A dialog has its own window, so the form is looked up there; without a dialog it is
        // looked up in the screen's window.
        View form = dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.TxtBulunacakKelime)).setText(word);
        ((CheckBox) form.findViewById(R.id.chkBaslik)).setChecked(title);
        ((CheckBox) form.findViewById(R.id.chkDetay)).setChecked(detail);
        click(form.findViewById(R.id.ButpopKelimeBul));
    }

    /**
     * Kanun starts out selected, and tapping Genelge selects it too; with those two, the form
     * sends the types "0,1,3".
     */
    private static void checksWordAndPlaceThenOpensResults(Activity screen, Dialog dialog) {
        View form = dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        assertTrue(form.findViewById(R.id.butKanun).isSelected());
        click(form.findViewById(R.id.butGenelge));
        assertTrue(form.findViewById(R.id.butGenelge).isSelected());

        // A one-letter word is refused with the word toast even when a place is checked.
        search(screen, dialog, "i", false, true);
        assertEquals("Bulunacak kelime giriniz.", ShadowToast.getTextOfLatestToast());
        search(screen, dialog, "istinaf", false, false);
        assertEquals("Arama Yeri Seçiniz.(Detay-Başlık)", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may have started an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        search(screen, dialog, "istinaf", false, true);
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(AramaSonucuListesi.class.getName(), results.getComponent().getClassName());
        assertEquals("istinaf", results.getStringExtra("pBul"));
        assertEquals("0,1,3", results.getStringExtra("pMevzuatTuru"));
        // An unchecked place is sent as an empty string and a checked one as "1".
        assertEquals("", results.getStringExtra("pBasliktaAra"));
        assertEquals("1", results.getStringExtra("pDetaydaAra"));
    }

    @Test
    public void mainScreenDialogChecksTheFormAndOpensResults() {
        click(main, R.id.ly_KelimeAra);
        checksWordAndPlaceThenOpensResults(main, ShadowDialog.getLatestDialog());
    }

    @Test
    public void kelimeAraScreenChecksTheFormAndOpensResults() {
        // The screen is built directly with Robolectric rather than opened from the home screen.
        KelimeAra screen = Robolectric.buildActivity(KelimeAra.class, new Intent(main, KelimeAra.class)).setup().get();
        checksWordAndPlaceThenOpensResults(screen, null);
    }

    /**
     * pMevzuatID is always empty here, so the results are never limited to a single law.
     */
    private static AramaSonucuListesi results(String word, String types, String title, String detail, String update) {
        Intent intent = new Intent().putExtra("pBul", word).putExtra("pMevzuatTuru", types).putExtra("pMevzuatID", "")
                .putExtra("pBasliktaAra", title).putExtra("pDetaydaAra", detail).putExtra("pGuncellemeNo", update);
        return Robolectric.buildActivity(AramaSonucuListesi.class, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AramaSonucuListesi.class)).setup().get();
    }

    @Test
    public void resultsListMatchingArticlesWithTabsAndOpenTheTappedOne() {
        click(main, R.id.ly_KelimeAra);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.butKanun));
        search(main, dialog, "istinaf", false, true);
        AramaSonucuListesi results = next(main, AramaSonucuListesi.class);
        assertEquals("Aranan ifade : istinaf", text(results, R.id.txtListeDetayHeader));
        // Articles 11 and 31 match whatever the case of their text; article 12 does not contain
        // the word.
        assertEquals(2, rows(results, R.id.list));
        // The yönetmelik article comes first, with its law's name, its heading row's title as the
        // parent, and its MaddeNo 5.
        View first = row(results, R.id.list, 0);
        assertEquals("Arabuluculuk Yönetmeliği", text(first.findViewById(R.id.txtAsMevzuatadi)));
        assertEquals("ARABULUCU", text(first.findViewById(R.id.txtAsMaddeParent)));
        assertEquals("MADDE : 5", text(first.findViewById(R.id.txtAsMaddeNo)));
        assertTrue(text(first.findViewById(R.id.txtAsKanun)).startsWith("Arabulucu sicile"));
        assertEquals("Tümü (2)", text(results, R.id.mnuTumu));
        assertEquals("Kanun (1)", text(results, R.id.mnuKanun));
        assertEquals("Yönetmelik (1)", text(results, R.id.mnuYonetmelik));
        // No genelge matched, so its tab is hidden instead of showing a count of zero.
        assertEquals(View.GONE, results.findViewById(R.id.mnuGenelge).getVisibility());

        click(results, R.id.mnuKanun);
        assertEquals(1, rows(results, R.id.list));
        click(row(results, R.id.list, 0));
        Intent article = shadowOf(results).getNextStartedActivity();
        // Tapping the Kanun row leaves article 11's id in SearchHighlighter and passes the word
        // and law 1 on to the article screen.
        assertEquals("11", SearchHighlighter.currentArticleId);
        assertEquals("istinaf", article.getStringExtra("pBul"));
        assertEquals("1", article.getStringExtra("pMevzuatID"));
        kanun_maddesi shown = Robolectric.buildActivity(kanun_maddesi.class, article).setup().get();
        Spanned text = (Spanned) ((TextView) shown.findViewById(R.id.txtkavram)).getText();
        int at = text.toString().indexOf("istinaf");
        // Exactly one colour span must cover the seven letters of the found word in the shown
        // text.
        assertEquals(1, text.getSpans(at, at + 7, ForegroundColorSpan.class).length);
    }

    @Test
    public void titleOnlyAndTextOnlyMatchTheirOwnPlace() {
        // "hükümler" appears only in heading 10's title: a title search lists two rows, and a
        // text-only search lists one row that is drawn INVISIBLE.
        assertEquals(2, rows(results("hükümler", "", "1", "", ""), R.id.list));
        assertEquals(1, rows(results("hükümler", "", "", "1", ""), R.id.list));
        assertEquals(View.INVISIBLE, row(results("hükümler", "", "", "1", ""), R.id.list, 0).getVisibility());
        assertEquals(1, rows(results("dava", "", "", "1", ""), R.id.list));
        // Passing types "0,1,2" with both places checked still finds only articles 11 and 31.
        assertEquals(2, rows(results("istinaf", "0,1,2", "1", "1", ""), R.id.list));
    }

    @Test
    public void updateNumberModeListsTheArticlesOfThatUpdate() {
        // With no word and no place checked, update number 4 alone selects the rows, namely
        // articles 11 and 31, which carry ",4,".
        AramaSonucuListesi results = results("", "", "0", "0", "4");
        assertEquals("Güncelleme No :4", text(results, R.id.txtListeDetayHeader));
        assertEquals(2, rows(results, R.id.list));
    }
}
