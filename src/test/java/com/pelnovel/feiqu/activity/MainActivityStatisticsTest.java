/*
 * Checks the visit statistics that MainActivity reports to the backend replacement. One visit must
 * arrive as the screen starts, and no second one within two seconds. Another must arrive when the
 * private "task" is run by hand after a login, carrying the new user key. The timer must no longer
 * be scheduled once the screen is destroyed.
 */
package com.pelnovel.feiqu.activity;

import android.os.Build;

import com.pelnovel.feiqu.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TimerTask;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStatisticsTest extends AppTestCase {

    /**
     * Every visit's ModelData must equal this device description, built from the same Build fields
     * the running test sees.
     */
    private static final String DEVICE = "band=" + Build.BRAND + ";model=" + Build.MODEL + ";androidversion=" + Build.VERSION.RELEASE;

    /** MainActivity's statistic timer task, run here as its five-minute timer would run it next. */
    private static TimerTask timerTask(MainActivity main) throws Exception {
        // Reflection returns the very task instance the activity scheduled, so running it
        // reproduces a tick without waiting out the period.
        Field f = MainActivity.class.getDeclaredField("task");
        f.setAccessible(true);
        return (TimerTask) f.get(main);
    }

    @Test
    public void visitIsSentAtStartAndOnEachTick() throws Exception {
        agreed();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await("the first visit", () -> backend.visits.size() == 1);
        Map<String, String> visit = backend.visits.get(0);
        assertEquals("TQYK_666666888888|official|" + DEVICE, visit.get("UserKey") + "|" + visit.get("ChannelId") + "|" + visit.get("ModelData"));
        long end = System.currentTimeMillis() + 2000;
        Screen.waitFor(() -> System.currentTimeMillis() > end);
        // A single visit after two seconds shows the timer did not fire a second visit straight
        // after the first.
        assertEquals("no second visit before the period", 1, backend.visits.size());

        // Logging in between the visits makes the next tick's UserKey differ from the start-up
        // one, so the tick must read the current key.
        String key = loginAs("13912340060");
        TimerTask task = timerTask(controller.get());
        task.run();
        await("the next visit", () -> backend.visits.size() == 2);
        assertEquals(key + "|" + DEVICE, backend.visits.get(1).get("UserKey") + "|" + backend.visits.get(1).get("ModelData"));

        controller.pause().stop().destroy();
        // TimerTask.cancel() returns true only while a run is still scheduled, so false shows
        // destroying the screen already ended the schedule.
        assertFalse("the timer is cancelled with the screen", task.cancel());
    }
}
