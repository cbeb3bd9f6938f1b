/*
 * Starts the app through its manifest launch intent and checks the first run. It covers the
 * application class, the label on the main screen's tree button, a version notice carrying
 * Guncelleme1, the law database file and the favourites tables the app queries. A second start of
 * the main screen in the same test then shows no notice.
 */
package com.belnozo.nevramevzuathmk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromManifestWithDatabasesAndShowsTheVersionNoticeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The launch activity is read from the manifest rather than named, so the test follows
        // whatever the launcher would open.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AnaSayfaYeni.class.getName(), launch.getComponent().getClassName());

        AnaSayfaYeni main = Robolectric.buildActivity(AnaSayfaYeni.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kanun Ağacı", ((TextView) main.findViewById(R.id.buttonkanundetay)).getText().toString());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertEquals(app.getString(R.string.Guncelleme1), shadowOf(notice).getMessage().toString());

        assertTrue(app.getDatabasePath("NevraMevzuatHMK.db3").exists());
        // Opened read-only. rawQuery fails if a table or a listed column is absent, so preparing
        // and closing each query is the whole check.
        SQLiteDatabase fav = SQLiteDatabase.openDatabase(app.getDatabasePath("HMKFavorite.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = fav.rawQuery("SELECT isNotEx FROM DetayPrivate3", null);
        c.close();
        fav.rawQuery("SELECT DavaID, ErisimSayisi FROM ictihatPrivate", null).close();
        fav.rawQuery("SELECT DavaID, Start, Stop, SpanType FROM ictihatSpan", null).close();
        fav.close();

        // Reset forgets the earlier dialog, so a null latest dialog after the second start means
        // the notice was not shown again.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(AnaSayfaYeni.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
