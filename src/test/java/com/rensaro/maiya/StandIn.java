package com.rensaro.maiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.alipay.sdk.app.PayTask;
import com.rensaro.maiya.activity.BaseActivity;
import com.rensaro.maiya.common.util.helper.AccountHelper;
import com.rensaro.maiya.dbhelp.DBSqliteHelper;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.server.MaiyaServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * The server stand-in for tests: one per JVM on a free port; maiya.server points the app at it.
 * With it what every test shares: waiting for replies, and (MaiyaTestRunner, around each test) a
 * fresh start, since the app's singletons, statics and threads and the stand-in live as long as the JVM.
 */
public final class StandIn {
    /** Rounds of 20 ms a wait gives its condition: 30 s at least, for a loaded machine. */
    private static final int ROUNDS = 1500;
    /**
     * Created once and shared by every test in the JVM.
     */
    private static MaiyaServer server;

    private StandIn() {
    }

    public static synchronized MaiyaServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = MaiyaServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Set on every call, so the property holds even when the server already existed.
        System.setProperty("maiya.server", server.getAddress());
        return server;
    }

    public static MaiyaServer server() {
        return start();
    }

    /** Runs the main looper until the condition holds (HTTP runs on real threads); fails after about 30 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        try {
            for (int i = 0; i < ROUNDS; i++) {
                // Idling before each check lets callbacks posted by replies run first.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the latest toast shows the text. */
    public static void waitForToast(final String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the screen the activity has just started, which must be of the given type. */
    public static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the activity has just started, with the intent it was started with. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    /** Shows the fragment in a plain activity of the app. */
    public static BaseActivity host(Fragment fragment) {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow adds the fragment synchronously, and the idle then runs what its start posted.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Lets every request in flight get its reply to the screen (and the requests those replies make). */
    public static void settle() {
        // Idling after the wait can start new requests, so inFlight is checked again before
        // leaving.
        do {
            waitFor("replies in flight", () -> !inFlight());
            shadowOf(Looper.getMainLooper()).idle();
        } while (inFlight());
    }

    /** Whether a request thread of NetworkConnection still runs. */
    private static boolean inFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matched by thread name only, so any thread with this name counts.
            if ("NetworkConnection".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * After each test (MaiyaTestRunner): its replies land, the countdown timers its screens left
     * running stop and its windows close (a late update then draws nothing while the next test
     * starts), then reset.
     */
    static void finish() throws Exception {
        settle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only timers whose thread carries this sandbox's loader are stopped; other timers in
            // the JVM are left running.
            if ("java.util.TimerThread".equals(thread.getClass().getName())
                    && thread.getContextClassLoader() == StandIn.class.getClassLoader()) {
                cancel(thread);
            }
        }
        // Timers stop before windows close, and the idle afterwards runs what closing posted, all
        // before reset drops the singletons.
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        reset();
    }

    /** What Timer.cancel does, for a timer the app keeps no hold of (needs --add-opens java.base/java.util). */
    private static void cancel(Thread timer) throws Exception {
        // Under the queue's lock: no new tasks, queued tasks dropped, and the thread woken so it
        // sees the flag and ends.
        Object queue = field(timer.getClass(), "queue").get(timer);
        Method clear = queue.getClass().getDeclaredMethod("clear");
        clear.setAccessible(true);
        synchronized (queue) {
            field(timer.getClass(), "newTasksMayBeScheduled").setBoolean(timer, false);
            clear.invoke(queue);
            queue.notify();
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The app as just installed, the stand-in as seeded: the SQLite helper and the account cache
     * (singletons that keep the Application they first got) closed and dropped, DataTransfer's
     * statics cleared, the store seeded again. MaiyaTestRunner calls it before each test.
     */
    static void reset() throws Exception {
        Field db = field(DBSqliteHelper.class, "instance");
        // Closes the database only if the helper was ever created.
        if (db.get(null) != null) {
            ((DBSqliteHelper) db.get(null)).closeDB();
        }
        clear(AccountHelper.class);
        clear(DataTransfer.class);
        PayTask.setResultStatus(null);
        // start() sets maiya.server again before the store is reseeded.
        start().reset();
    }

    private static void clear(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            // Only static non-final fields are cleared, so constants stay. Booleans become false;
            // any other primitive static would make set throw, so the cleared classes must have
            // none.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        }
    }
}
