/*
 * Exercises the law screens against three legislation entries, and the articles of the first two,
 * inserted before each test. It covers the tree and article lists, the jump-to-article dialog, and
 * the article screen with its reason, case law, swipes, marks and keyword search. It also covers
 * the listening screen with speech and the related legislation lists. Tests drive screens by
 * clicks and typed text, then read rows, headers, toasts, dialogs, started intents and
 * SearchHighlighter.currentArticleId, a static field several screens set. Scrolling tests check
 * each reused row against the item at its adapter position.
 */
package com.belnozo.nevramevzuathmk;

import static com.belnozo.nevramevzuathmk.TestApp.LAWS;
import static com.belnozo.nevramevzuathmk.TestApp.alertMessage;
import static com.belnozo.nevramevzuathmk.TestApp.click;
import static com.belnozo.nevramevzuathmk.TestApp.idle;
import static com.belnozo.nevramevzuathmk.TestApp.next;
import static com.belnozo.nevramevzuathmk.TestApp.popup;
import static com.belnozo.nevramevzuathmk.TestApp.row;
import static com.belnozo.nevramevzuathmk.TestApp.rows;
import static com.belnozo.nevramevzuathmk.TestApp.shownRow;
import static com.belnozo.nevramevzuathmk.TestApp.sql;
import static com.belnozo.nevramevzuathmk.TestApp.startMain;
import static com.belnozo.nevramevzuathmk.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LawTextsTest {
    /**
     * Shared by article 1 of law 1 and article 1 of law 2. Tests look for its last sentence, which
     * a non-subscriber sees for law 1 but not for law 2.
     */
    private static final String LONG_TEXT = "Bu Kanun, davaların adil ve hızlı görülmesi için usul kurallarını düzenler. "
            + "Hakim, tarafların iddia ve savunmalarını dinler, delilleri toplar ve kararını verir. "
            + "Yargılama giderleri haksız çıkan tarafa yükletilir.";
    private AnaSayfaYeni main;

    /**
     * Laws 1 and 2 share TurKodu 1, which gives the related legislation list KANUN [2 adet]; entry
     * 3 has TurKodu 2 and a PDF file name. Law 1's rows are heading 10 over article 1, article 12
     * with suffix A and temporary article 13 (MaddeNo 0, GeciciMadde 1), with MaddeSiraNo 1 to 3.
     * Only article 1 has a reason.
     */
    @Before
    public void lawsInDatabase() {
        main = startMain();
        ShadowAlertDialog.reset();
        sql(LAWS, "INSERT INTO Fihrist (MevzuatID,Adi,Numarasi,RgTarihi,RgNo,TurKodu,Kayittipi,DosyaAdi) VALUES"
                + " (1,'Hukuk Muhakemeleri Kanunu','6100','04.02.2011','27836',1,0,''),"
                + " (2,'Tebligat Kanunu','7201','19.02.1959','10139',1,0,''),"
                + " (3,'Yargıtay Yönetmeliği','','01.01.2016','29580',2,2,'yonetmelik.pdf')");
        sql(LAWS, "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,Gerekce,GeciciMadde,MaddeNoEki,MaddeSiraNo) VALUES"
                + " (10,1,0,0,'BİRİNCİ KISIM Genel Hükümler','','',0,'',0),"
                + " (11,1,10,1,'Amaç','" + LONG_TEXT + "','Maddenin gerekçesi.',0,'',1),"
                + " (12,1,10,12,'Yetki','Yetkili mahkeme davalının oturduğu yer mahkemesidir.','',0,'A',2),"
                + " (13,1,10,0,'GEÇİCİ MADDE 1','Görülmekte olan davalara uygulanır.','',1,'',3),"
                + " (20,2,0,1,'Tebliğ','" + LONG_TEXT + "','',0,'',1)");
    }

    /**
     * Uses the main screen's jump dialog, which the tests expect to look numbers up in law 1, and
     * returns the article screen it starts.
     */
    private kanun_maddesi openArticleOfLawOne(String number) {
        click(main, R.id.buttonmaddeyegit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText(number);
        click(dialog.findViewById(R.id.ButMaddeyeGit));
        return next(main, kanun_maddesi.class);
    }

    /**
     * Article 12 is first marked with a note. The top level holds only heading 10, the one
     * parent-0 row of law 1, and the attachments entry is hidden because law 1 has none. Inside
     * the heading come three rows. The article row shows its number without the A suffix, a
     * visible bookmark and the note, and opening it sets the current id to 12.
     */
    @Test
    public void treeListsHeadingsThenArticlesWithTheirMarks() {
        new FavoriteDatabaseHelper(main).saveArticleFavorite(main, 12, 1, "Önemli");
        click(main, R.id.buttonkanundetay);
        kanun_liste top = next(main, kanun_liste.class);
        assertEquals("[6100] Hukuk Muhakemeleri Kanunu>\n", text(top, R.id.txtListeDetayHeader));
        assertEquals(1, rows(top, R.id.list));
        assertEquals(View.GONE, top.findViewById(R.id.ly_ekleri_goster).getVisibility());
        click(row(top, R.id.list, 0));

        kanun_liste section = next(top, kanun_liste.class);
        assertTrue(text(section, R.id.txtListeDetayHeader).endsWith("BİRİNCİ KISIM Genel Hükümler"));
        assertEquals(3, rows(section, R.id.list));
        View article = row(section, R.id.list, 1);
        assertEquals(" MADDE\n12 ", text(article.findViewById(R.id.txtBaslik)));
        assertEquals(View.VISIBLE, article.findViewById(R.id.lyBookmark).getVisibility());
        assertEquals("NOT\nÖnemli", text(article.findViewById(R.id.txtNot)));
        click(article);
        assertEquals("12", SearchHighlighter.currentArticleId);
        next(section, kanun_maddesi.class);

        // The header's tree entry starts a screen for law 1.
        click(section, R.id.ly_kanun_liste);
        assertEquals("1", shadowOf(section).getNextStartedActivity().getStringExtra("pMevzuatID"));
    }

    /**
     * A parent-0 heading with no children becomes row 1 of the top level. Opening it shows the
     * path in the header and an empty list.
     */
    @Test
    public void aTreeLevelWithNoRowsOpensWithItsHeadingPath() {
        sql(LAWS, "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik) VALUES (14,1,0,0,'ÜÇÜNCÜ BAP (Mülga)')");
        click(main, R.id.buttonkanundetay);
        kanun_liste top = next(main, kanun_liste.class);
        click(row(top, R.id.list, 1));
        kanun_liste repealed = next(top, kanun_liste.class);
        assertEquals("[6100] Hukuk Muhakemeleri Kanunu>\nÜÇÜNCÜ BAP (Mülga)", text(repealed, R.id.txtListeDetayHeader));
        assertEquals(0, ((ListView) repealed.findViewById(R.id.list)).getChildCount());
    }

    /**
     * With MaddeSiraNo 4 the row comes last, at row 3. Its null heading and text come out as
     * nothing between the padding spaces, not as the word null.
     */
    @Test
    public void aTreeRowWithNoHeadingOrTextShowsNeither() {
        sql(LAWS, "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,MaddeSiraNo) VALUES (15,1,10,2,NULL,NULL,4)");
        click(main, R.id.buttonkanundetay);
        kanun_liste top = next(main, kanun_liste.class);
        click(row(top, R.id.list, 0));
        kanun_liste section = next(top, kanun_liste.class);
        assertEquals(4, rows(section, R.id.list));
        assertEquals(" MADDE\n2 ", text(row(section, R.id.list, 3).findViewById(R.id.txtBaslik)));
        assertEquals("  ", text(row(section, R.id.list, 3).findViewById(R.id.txtkanun)));
    }

    @Test
    public void treeRowsReusedWhileScrollingShowTheirOwnLayoutAndMarks() {
        // Under the section, after its two articles and its marked temporary article: headings
        // (k % 3 == 0), marked articles (k % 3 == 1) and plain ones. Scrolled down and back up.
        new FavoriteDatabaseHelper(main).saveArticleFavorite(main, 13, 1, "Not 13");
        // Ids run from 100 to 129. MaddeNo and MaddeSiraNo are 0 for headings and 100 + k
        // otherwise, and each marked row gets the note Not followed by its id. For k = 4 that is
        // article 104 with note Not 104; for k = 3 it is a heading titled Başlık 3.
        for (int k = 0; k < 30; k++) {
            int number = k % 3 == 0 ? 0 : 100 + k;
            sql(LAWS, "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,MaddeSiraNo) VALUES (?,1,10,?,?,'Metin',?)",
                    100 + k, number, "Başlık " + k, number);
            if (k % 3 == 1) new FavoriteDatabaseHelper(main).saveArticleFavorite(main, 100 + k, 1, "Not " + (100 + k));
        }
        click(main, R.id.buttonkanundetay);
        kanun_liste top = next(main, kanun_liste.class);
        click(row(top, R.id.list, 0));
        kanun_liste section = next(top, kanun_liste.class);
        ListView list = section.findViewById(R.id.list);
        // There are 33 rows, three plus thirty, so scrolling down stops once position 32 is
        // visible and scrolling up once position 0 is.
        for (int step : new int[] {120, -120}) {
            do {
                list.scrollListBy(step);
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Child i shows adapter position firstVisible + i, so expected values come
                    // from the item there, not from the view.
                    SearchResult2 item = section.items.get(list.getFirstVisiblePosition() + i);
                    View shown = list.getChildAt(i);
                    int number = Integer.parseInt(item.getArticleNo());
                    // A row is a heading only with MaddeNo 0 and no temporary flag. Heading rows
                    // use a layout without lyBookmark, which the null check tests.
                    boolean heading = number == 0 && item.getTemporaryArticle().equals("0");
                    int id = Integer.parseInt(item.getId());
                    boolean marked = id == 13 || id >= 100 && (id - 100) % 3 == 1;
                    assertEquals(number == 0 ? " " + item.getTitle() + " " : " MADDE\n" + number + " ",
                            text(shown.findViewById(R.id.txtBaslik)));
                    assertEquals(heading, shown.findViewById(R.id.lyBookmark) == null);
                    if (heading) continue;
                    assertEquals(marked ? View.VISIBLE : View.GONE, shown.findViewById(R.id.lyBookmark).getVisibility());
                    assertEquals(marked ? View.VISIBLE : View.GONE, shown.findViewById(R.id.lyNot).getVisibility());
                    if (marked) assertEquals("NOT\nNot " + id, text(shown.findViewById(R.id.txtNot)));
                }
            } while (step > 0 ? list.getLastVisiblePosition() < 32 : list.getFirstVisiblePosition() > 0);
        }
    }

    /**
     * An Ekler row for law 1 makes the attachments entry visible, and its click starts a screen
     * with pMevzuatID 1.
     */
    @Test
    public void attachmentsEntryShowsOnlyForALawWithAttachments() {
        sql(LAWS, "INSERT INTO Ekler (EkID,MevzuatID,EkAdi,DosyaAdi) VALUES (1,1,'Ek-1 Harç Tarifesi','ek1.pdf')");
        click(main, R.id.buttonkanundetay);
        kanun_liste tree = next(main, kanun_liste.class);
        assertEquals(View.VISIBLE, tree.findViewById(R.id.ly_ekleri_goster).getVisibility());
        click(tree, R.id.ly_ekleri_goster);
        assertEquals("1", shadowOf(tree).getNextStartedActivity().getStringExtra("pMevzuatID"));
    }

    /**
     * The flat list shows law 1's three articles in MaddeSiraNo order, article 12 as 12/A and the
     * temporary article as GEÇİCİ. The keyword popup starts the search results with the word and
     * law id, the header entries start the marked and tree screens, and row 2 sets the current id
     * to 13.
     */
    @Test
    public void articleListInOrderWithKeywordTreeAndMarkedEntries() {
        click(main, R.id.buttonkanunliste);
        kanun_listeDetay list = next(main, kanun_listeDetay.class);
        assertEquals("[6100] Hukuk Muhakemeleri Kanunu", text(list, R.id.txtListeDetayHeader));
        assertEquals(3, rows(list, R.id.list));
        assertEquals(" MADDE\n12/A ", text(row(list, R.id.list, 1).findViewById(R.id.txtBaslik)));
        assertEquals(" GEÇİCİ ", text(row(list, R.id.list, 2).findViewById(R.id.txtBaslik)));
        assertTrue(text(row(list, R.id.list, 0).findViewById(R.id.txtkanun)).contains("Yargılama giderleri"));

        click(list, R.id.ly_mevzuatKelimeAra);
        ((EditText) popup().findViewById(R.id.TxtBulunacakKelime)).setText("mahkeme");
        click(popup().findViewById(R.id.ButpopKelimeBul));
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(AramaSonucuListesi.class.getName(), search.getComponent().getClassName());
        assertEquals("mahkeme", search.getStringExtra("pBul"));
        assertEquals("1", search.getStringExtra("pMevzuatID"));

        click(list, R.id.ly_mevzuatIsaretliMaddeler);
        assertEquals(IsaretlediklerimListesi.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        click(list, R.id.ly_kanun_agac);
        assertEquals(kanun_liste.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        click(row(list, R.id.list, 2));
        assertEquals("13", SearchHighlighter.currentArticleId);
    }

    /**
     * An empty number raises an alert. 99 matches no article, so a toast shows, the dialog stays
     * open and nothing starts. 12 opens article 12 of law 1, shown as 12/A.
     */
    @Test
    public void jumpDialogOpensAnExistingNumberAndStaysOnAnUnknownOne() {
        click(main, R.id.buttonmaddeyegit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.ButMaddeyeGit));
        assertEquals("Madde Numarası giriniz", alertMessage());
        ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText("99");
        click(dialog.findViewById(R.id.ButMaddeyeGit));
        assertEquals("Madde Bulunamadı !", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        kanun_maddesi article = openArticleOfLawOne("12");
        assertTrue(text(article, R.id.txtMaddeNo).contains("MADDE 12/A"));
    }

    /**
     * The same dialog is reached from the tree, the article list, the article screen and the
     * listening screen, each through its own opener id. The id is set to 11 before each round, so
     * a change to 12 shows that this screen's dialog made it; 77 is tried first and matches
     * nothing. The article and listening screens are expected to show 12/A afterwards in place.
     */
    @Test
    public void jumpDialogWorksInTreeListArticleAndListeningScreens() {
        click(main, R.id.buttonkanundetay);
        Activity[] screens = {next(main, kanun_liste.class), null, null, null};
        click(main, R.id.buttonkanunliste);
        screens[1] = next(main, kanun_listeDetay.class);
        kanun_maddesi article = openArticleOfLawOne("1");
        screens[2] = article;
        click(article, R.id.ButtonDinle);
        screens[3] = next(article, kanun_Maddesi_Dinle.class);
        int[] opener = {R.id.ly_maddeye_git, R.id.ly_maddeye_git, R.id.ButtonMaddeBul, R.id.ButtonMaddeBul};
        for (int i = 0; i < screens.length; i++) {
            SearchHighlighter.currentArticleId = "11";
            click(screens[i], opener[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText("77");
            click(dialog.findViewById(R.id.ButMaddeyeGit));
            assertEquals("Madde Bulunamadı !", ShadowToast.getTextOfLatestToast());
            ((EditText) dialog.findViewById(R.id.TxtMaddeNumarasi)).setText("12");
            click(dialog.findViewById(R.id.ButMaddeyeGit));
            // The screen's class name is the failure message, telling which of the four failed.
            assertEquals(screens[i].getClass().getSimpleName(), "12", SearchHighlighter.currentArticleId);
            assertFalse(dialog.isShowing());
        }
        assertTrue(text(screens[2], R.id.txtMaddeNo).contains("MADDE 12/A"));
        assertTrue(text(screens[3], R.id.txtMaddeNo).contains("MADDE 12/A"));
    }

    /**
     * Decision 5 is linked to article 1 of law 6100, so article 1's case-law tab lists it. Article
     * 12 has neither a reason nor case law, so both tabs are hidden there. Sharing article 1 puts
     * its reason heading into the text.
     */
    @Test
    public void articleScreenShowsTextReasonCaseLawAndMovesBetweenArticles() {
        sql(LAWS, "INSERT INTO ictihat (DAVAID,ESASNO,KARARNO,DETAY,Daire,TurKodu,Kavramlar) VALUES"
                + " (5,'2015/10','2016/20','Karar metni.','3',2,'Yetki')");
        sql(LAWS, "INSERT INTO Madde (DAVAID,Kanun,Madde) VALUES (5,'6100','1')");
        kanun_maddesi article = openArticleOfLawOne("1");
        assertEquals("Hukuk Muhakemeleri Kanunu", article.getSupportActionBar().getTitle());
        assertEquals("BİRİNCİ KISIM Genel Hükümler\nMADDE 1", text(article, R.id.txtMaddeNo));
        assertTrue(text(article, R.id.txtkavram).contains("Yargılama giderleri haksız çıkan tarafa yükletilir."));
        assertEquals(View.VISIBLE, article.findViewById(R.id.mnuMaddeGerekce).getVisibility());
        assertTrue(text(article, R.id.txtGerekce).contains("Maddenin gerekçesi."));
        assertEquals(View.VISIBLE, article.findViewById(R.id.mnuMaddeictihat).getVisibility());
        click(article, R.id.mnuMaddeictihat);
        View decision = row(article, R.id.listmadde_ictihat, 0);
        assertEquals("YARGITAY 3. HUKUK DAİRESİ", text(decision.findViewById(R.id.txtKararTuru)));
        click(decision);
        assertEquals("5", next(article, ictihatGoster.class).getIntent().getStringExtra("pDavaID"));

        click(article, R.id.buttonSonraki);
        assertTrue(text(article, R.id.txtMaddeNo).contains("MADDE 12/A"));
        assertEquals(View.GONE, article.findViewById(R.id.mnuMaddeGerekce).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.mnuMaddeictihat).getVisibility());
        // A leftward swipe of 300 px moves forward to the temporary article. The rightward one
        // goes back to 12/A, so the previous button then reaches article 1.
        swipe(article.findViewById(R.id.txtkavram), -300);
        assertTrue(text(article, R.id.txtMaddeNo).contains("GEÇİCİ MADDE 1"));
        swipe(article.findViewById(R.id.txtkavram), 300);
        click(article, R.id.buttonOnceki);
        assertTrue(text(article, R.id.txtMaddeNo).endsWith("MADDE 1"));

        click(article, R.id.buttonPaylas);
        Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("MADDE GEREKÇESİ"));
    }

    /**
     * Sends down, move and up events 20 ms apart at one height, covering the whole distance in 40
     * ms. 300 px then gives about 7500 px/s, far above the 100 px and 100 px/s limits set in
     * SwipeGestureListener. The looper is drained after the up event.
     */
    private static void swipe(View view, float distanceX) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 + distanceX / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400 + distanceX, 100, 0));
        idle();
    }

    /**
     * Moves alternate next and previous, so the screen goes 1, 12/A, 1, 12/A, 1. The fifth move,
     * to 12/A, shows the ad placeholder and hides the article; the sixth, to the temporary
     * article, shows the article again.
     */
    @Test
    public void everyFifthMoveShowsTheAdPlaceholderToANonSubscriber() {
        kanun_maddesi article = openArticleOfLawOne("1");
        for (int move = 1; move <= 4; move++) {
            click(article, move % 2 == 1 ? R.id.buttonSonraki : R.id.buttonOnceki);
            assertEquals(View.GONE, article.findViewById(R.id.fl_adplaceholder).getVisibility());
        }
        click(article, R.id.buttonSonraki);
        assertEquals(View.VISIBLE, article.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.MaddeLayout).getVisibility());
        click(article, R.id.buttonSonraki);
        assertEquals(View.GONE, article.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.MaddeLayout).getVisibility());
    }

    /**
     * Two enlargements and one reduction leave one net step, which the reopened screen is expected
     * to show as 2 above the starting size. The favourite star and the note are kept too.
     */
    @Test
    public void fontSizeFavouriteAndNoteAreKeptForTheNextOpening() {
        kanun_maddesi article = openArticleOfLawOne("12");
        float size = ((TextView) article.findViewById(R.id.txtkavram)).getTextSize();
        click(article, R.id.butBuyult);
        click(article, R.id.butBuyult);
        click(article, R.id.butKucult);
        click(article, R.id.buttonFavori);
        click(article, R.id.buttonNot);
        Dialog noteDialog = ShadowDialog.getLatestDialog();
        ((EditText) noteDialog.findViewById(R.id.TxtMaddeNot)).setText("Yetki itirazına bak");
        click(noteDialog.findViewById(R.id.ButNotEkleKaydet));

        kanun_maddesi again = openArticleOfLawOne("12");
        assertEquals(size + 2, ((TextView) again.findViewById(R.id.txtkavram)).getTextSize(), 0.01);
        assertEquals("Yetki itirazına bak", text(again, R.id.txtNotlar));
        assertEquals(R.drawable.ic_star_amber, shadowOf(((TextView) again.findViewById(R.id.buttonFavori)).getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void keywordPopupHighlightsTheWordInTheText() {
        kanun_maddesi article = openArticleOfLawOne("12");
        click(article, R.id.butMaddeKelimeAra);
        ((EditText) popup().findViewById(R.id.TxtBulunacakKelime)).setText("mahkeme");
        click(popup().findViewById(R.id.ButpopKelimeBul));
        android.text.Spanned shown = (android.text.Spanned) ((TextView) article.findViewById(R.id.txtkavram)).getText();
        int at = shown.toString().indexOf("mahkeme");
        assertTrue(shown.getSpans(at, at + 7, android.text.style.ForegroundColorSpan.class).length > 0);

        // A word with a bracket is looked for as typed.
        click(article, R.id.butMaddeKelimeAra);
        ((EditText) popup().findViewById(R.id.TxtBulunacakKelime)).setText("mahkeme(");
        click(popup().findViewById(R.id.ButpopKelimeBul));
        shown = (android.text.Spanned) ((TextView) article.findViewById(R.id.txtkavram)).getText();
        at = shown.toString().indexOf("mahkeme");
        // The text holds no mahkeme(, so nothing is coloured; an unclosed bracket would not be a
        // valid regular expression.
        assertEquals(0, shown.getSpans(at, at + 7, android.text.style.ForegroundColorSpan.class).length);
    }

    /**
     * Law 1 is shown in full to a non-subscriber. Law 2's article 1, with the same text, shows the
     * membership notice instead of its body.
     */
    @Test
    public void aNonSubscriberReadsLawOneInFullAndOtherLawsCut() {
        kanun_maddesi lawOne = openArticleOfLawOne("1");
        assertFalse(text(lawOne, R.id.txtkavram).contains("üyelik seçeneklerini"));
        // The current id is set to 20, law 2's article, before the screen starts with law 2's id
        // and an empty search word.
        SearchHighlighter.currentArticleId = "20";
        Intent intent = new Intent(main, kanun_maddesi.class).putExtra("pBul", "").putExtra("pMevzuatID", "2");
        kanun_maddesi lawTwo = org.robolectric.Robolectric.buildActivity(kanun_maddesi.class, intent).setup().get();
        assertTrue(text(lawTwo, R.id.txtkavram).contains("Görüntülemek için üyelik seçeneklerini inceleyiniz."));
        assertFalse(text(lawTwo, R.id.txtkavram).contains("Yargılama giderleri"));
    }

    /**
     * Speaking article 1 and letting one second of looper time pass leaves the screen on 12/A with
     * its text spoken, so the next article follows when speech ends. The next and previous buttons
     * step through articles while listening, and the info button shows a dialog.
     */
    @Test
    public void listeningSpeaksTheArticleAndGoesOnWithTheNextWhenSpeechEnds() {
        kanun_maddesi article = openArticleOfLawOne("1");
        click(article, R.id.ButtonDinle);
        kanun_Maddesi_Dinle listening = next(article, kanun_Maddesi_Dinle.class);
        assertTrue(text(listening, R.id.txtMaddeNo).endsWith("MADDE 1"));
        // speechOf reads the screen's TextToSpeech so its shadow can report what was spoken.
        ShadowTextToSpeech speech = shadowOf(speechOf(listening));
        click(listening, R.id.butDinle);
        assertTrue(speech.getLastSpokenText().contains("Yargılama giderleri"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(text(listening, R.id.txtMaddeNo).contains("MADDE 12/A"));
        assertTrue(speech.getLastSpokenText().contains("davalının oturduğu yer"));

        click(listening, R.id.buttonSonraki);
        assertTrue(text(listening, R.id.txtMaddeNo).contains("GEÇİCİ MADDE 1"));
        click(listening, R.id.buttonOnceki);
        assertTrue(text(listening, R.id.txtMaddeNo).contains("MADDE 12/A"));
        click(listening, R.id.butBilgilendirme);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Articles 20, 21 and 22 share MaddeSiraNo 5 under heading 30 and sub-heading 31, yet previous
     * from 22 reaches 21 and then 20. The listening header shows the law name and İKİNCİ KISIM>Ek
     * süre. After 20 is spoken, the screen moves on to 21.
     */
    @Test
    public void articleAndListeningScreensStepThroughArticlesThatShareASequenceNumber() {
        sql(LAWS, "INSERT INTO detay (ID,MevzuatID,Parent,MaddeNo,Baslik,Detay,MaddeSiraNo) VALUES"
                + " (30,1,0,0,'İKİNCİ KISIM','',0), (31,1,30,0,'Birinci Bölüm','',0),"
                + " (32,1,31,20,'Süreler','Süreler işler.',5), (33,1,31,21,'Tatil','Tatil süreleri.',5), (34,1,31,22,'Ek süre','Ek süre verilir.',5)");
        kanun_maddesi article = openArticleOfLawOne("22");
        click(article, R.id.buttonOnceki);
        assertTrue(text(article, R.id.txtMaddeNo).endsWith("MADDE 21"));
        click(article, R.id.buttonSonraki);
        click(article, R.id.ButtonDinle);
        kanun_Maddesi_Dinle listening = next(article, kanun_Maddesi_Dinle.class);
        assertEquals("Hukuk Muhakemeleri Kanunu\nİKİNCİ KISIM>Ek süre", text(listening, R.id.txtParentHeader));
        click(listening, R.id.buttonOnceki);
        assertTrue(text(listening, R.id.txtMaddeNo).endsWith("MADDE 21"));
        click(listening, R.id.buttonOnceki);
        assertTrue(text(listening, R.id.txtMaddeNo).endsWith("MADDE 20"));
        click(listening, R.id.butDinle);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(text(listening, R.id.txtMaddeNo).endsWith("MADDE 21"));
    }

    /**
     * Reads the private field named speech by reflection. A missing field or a failed access
     * becomes an AssertionError, so the test fails with the cause.
     */
    private static TextToSpeech speechOf(kanun_Maddesi_Dinle screen) {
        try {
            java.lang.reflect.Field field = kanun_Maddesi_Dinle.class.getDeclaredField("speech");
            field.setAccessible(true);
            return (TextToSpeech) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A favourite with a note on article 12 must show NOT and the note in the tree, the article
     * list and the marked list. In the marked list the number is joined to its suffix as 12A, and
     * clicking the entry sets the current id to 12.
     */
    @Test
    public void aNoteShowsInTreeListAndMarkedArticlesAlike() {
        kanun_maddesi article = openArticleOfLawOne("12");
        click(article, R.id.buttonFavori);
        click(article, R.id.buttonNot);
        Dialog noteDialog = ShadowDialog.getLatestDialog();
        ((EditText) noteDialog.findViewById(R.id.TxtMaddeNot)).setText("Süreye dikkat");
        click(noteDialog.findViewById(R.id.ButNotEkleKaydet));

        click(main, R.id.buttonkanundetay);
        // Cleared so the tree opens with no current article left by the article screen above.
        SearchHighlighter.currentArticleId = null;
        kanun_liste tree = next(main, kanun_liste.class);
        click(row(tree, R.id.list, 0));
        kanun_liste section = next(tree, kanun_liste.class);
        assertEquals("NOT\nSüreye dikkat", text(row(section, R.id.list, 1).findViewById(R.id.txtNot)));

        click(main, R.id.buttonkanunliste);
        kanun_listeDetay list = next(main, kanun_listeDetay.class);
        assertEquals("NOT\nSüreye dikkat", text(row(list, R.id.list, 1).findViewById(R.id.txtNot)));

        click(main, R.id.ly_isaretli_maddeler);
        IsaretlediklerimListesi marked = next(main, IsaretlediklerimListesi.class);
        assertEquals(1, rows(marked, R.id.list));
        View favourite = row(marked, R.id.list, 0);
        assertEquals("NOT\nSüreye dikkat", text(favourite.findViewById(R.id.txtNot)));
        assertEquals("Hukuk Muhakemeleri Kanunu", text(favourite.findViewById(R.id.txtAsMevzuatadi)));
        assertEquals("MADDE : 12A", text(favourite.findViewById(R.id.txtAsMaddeNo)));
        // Cleared so the id read after the click can only come from that click.
        SearchHighlighter.currentArticleId = null;
        click(favourite);
        assertEquals("12", SearchHighlighter.currentArticleId);
        next(marked, kanun_maddesi.class);
    }

    /**
     * Only law 1 gets an update date, so only its row shows that field. Two types are listed, the
     * law type with its count of two. Tebligat opens the article list for law 2, and the
     * regulation, which has a file name, opens the document screen with that file.
     */
    @Test
    public void relatedLegislationListsTypesThenLawsFilteredByName() {
        sql(LAWS, "UPDATE Fihrist SET GuncellenmeTarihi='01.01.2020' WHERE MevzuatID=1");
        click(main, R.id.ly_ilglimevzuat);
        Ilgili_Mevzuat types = next(main, Ilgili_Mevzuat.class);
        assertEquals(2, rows(types, R.id.listilgilimevzuat));
        assertEquals("KANUN  [2 adet]", text(row(types, R.id.listilgilimevzuat, 0).findViewById(R.id.txtkanun)));
        click(row(types, R.id.listilgilimevzuat, 0));
        Ilgili_MevzuatDetay laws = next(types, Ilgili_MevzuatDetay.class);
        assertEquals(2, rows(laws, R.id.listilgilimevzuat));
        View first = row(laws, R.id.listilgilimevzuat, 0);
        assertEquals("[6100]Hukuk Muhakemeleri Kanunu", text(first.findViewById(R.id.txtkanun)));
        assertEquals("R.G No : 27836", text(first.findViewById(R.id.txtRgNo)));
        assertEquals(View.VISIBLE, shownRow(laws, R.id.listilgilimevzuat, 0).findViewById(R.id.txtGuncellenmeTarihi).getVisibility());
        // No match leaves the list's one row empty; the next match is shown in that row.
        ((EditText) laws.findViewById(R.id.txtKelimeBul)).setText("Yok");
        // The looper is drained after each text change so the filter result is in place before
        // rows are read.
        idle();
        ((EditText) laws.findViewById(R.id.txtKelimeBul)).setText("Tebligat");
        idle();
        assertEquals(1, rows(laws, R.id.listilgilimevzuat));
        View shown = shownRow(laws, R.id.listilgilimevzuat, 0);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("[7201]Tebligat Kanunu", text(shown.findViewById(R.id.txtkanun)));
        assertEquals(View.GONE, shown.findViewById(R.id.txtGuncellenmeTarihi).getVisibility());
        click(row(laws, R.id.listilgilimevzuat, 0));
        Intent list = shadowOf(laws).getNextStartedActivity();
        assertEquals(kanun_listeDetay.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("pMevzuatID"));

        click(row(types, R.id.listilgilimevzuat, 1));
        Ilgili_MevzuatDetay regulations = next(types, Ilgili_MevzuatDetay.class);
        click(row(regulations, R.id.listilgilimevzuat, 0));
        Intent document = shadowOf(regulations).getNextStartedActivity();
        assertEquals(BelgeGoster.class.getName(), document.getComponent().getClassName());
        assertEquals("yonetmelik.pdf", document.getStringExtra("pDosyaAdi"));
    }

    /**
     * With the regulation deleted only one type remains, so the types screen finishes at once and
     * starts the list for type 1.
     */
    @Test
    public void aSingleLegislationTypeOpensItsListAtOnce() {
        sql(LAWS, "DELETE FROM Fihrist WHERE TurKodu=2");
        click(main, R.id.ly_ilglimevzuat);
        Ilgili_Mevzuat types = next(main, Ilgili_Mevzuat.class);
        assertTrue(types.isFinishing());
        assertEquals("1", shadowOf(types).getNextStartedActivity().getStringExtra("pMevzuatTuru"));
    }
}
