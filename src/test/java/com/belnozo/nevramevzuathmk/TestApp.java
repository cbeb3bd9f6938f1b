package com.belnozo.nevramevzuathmk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;

/** Drives the app as its user does, from the main screen, and puts rows in its databases. */
final class TestApp {
    static final String LAWS = "NevraMevzuatHMK.db3";
    static final String FAVORITES = "HMKFavorite.db3";

    static AnaSayfaYeni startMain() {
        // Each test's app is a new install in a new process: FileProvider's cache of folders and
        // the ad call count start empty.
        AdManager.adCounter = 0;
        try {
            // sCache is FileProvider's private static field, read by reflection. If androidx
            // renames it, getDeclaredField throws and every startMain fails with an
            // AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup() takes the screen through create, start and resume. The idle that follows then
        // runs what those steps posted, such as the ad stubs' failure answers.
        AnaSayfaYeni main = Robolectric.buildActivity(AnaSayfaYeni.class).setup().get();
        idle();
        return main;
    }

    /**
     * Runs every task already due on the main looper. Callbacks that other threads post land
     * there, so nothing they set is visible until this runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** The screen that the last tap started, opened as the system opens it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This takes the intent off the queue, so a second call does not see it again. If no
        // screen was started it gives null, and getComponent then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is given window focus the way the system gives it once the screen shows.
        T activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
        idle();
        return activity;
    }

    static void sql(String database, String sql, Object... args) {
        // Each call opens and closes its own connection. The args bind to the ? marks in order.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(database).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A list row as its adapter draws it. */
    static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A null convertView makes the adapter build a fresh row, so this shows binding without
        // any recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    /** A list row as the list itself shows it on screen, bound and laid out. */
    static View shownRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // getChildAt counts from the first visible row, so a position off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The message of the alert dialog shown last. */
    static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Types the text and presses the keyboard's search key. */
    static void searchKey(EditText box, String text) {
        box.setText(text);
        // The search action goes to the box's editor-action listener, as the keyboard key would
        // send it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }
}
