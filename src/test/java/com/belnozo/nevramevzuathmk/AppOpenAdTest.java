/*
 * Checks under Robolectric that starting the main screen, and later bringing the process back to
 * the front, each add two entries under the AppOpenManager log tag. The activity goes through
 * setup, then pause and stop, then restart and resume, and the main looper is drained between
 * steps.
 */
package com.belnozo.nevramevzuathmk;

import static com.belnozo.nevramevzuathmk.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Alone in its class: the process lifecycle is one per process, as on a device. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    @Test
    public void appOpenAdIsAskedForEachTimeTheAppComesToTheFront() {
        // The system creates the manifest's providers when the process starts; Robolectric leaves
        // that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Cleared so the counts below hold only entries from this test.
        ShadowLog.clear();
        ActivityController<AnaSayfaYeni> app = Robolectric.buildActivity(AnaSayfaYeni.class).setup();
        idle();
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        assertEquals(2, ShadowLog.getLogsForTag("AppOpenManager").size());
        assertEquals("Can not show ad.", ShadowLog.getLogsForTag("AppOpenManager").get(0).msg);

        app.pause().stop();
        // ProcessLifecycleOwner reports the stop only after a short delay once the last activity
        // stops, so one second of looper time passes before CREATED is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        app.restart().resume();
        idle();
        // The return to the front adds two more entries, making four in all.
        assertEquals(4, ShadowLog.getLogsForTag("AppOpenManager").size());
    }
}
