package pt.rocket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.newsharedpreferences.SharedPreferencesFactory;
import com.uc.sdk.safemode.component.SafeModeActivity;
import com.zalnotra.android.common.LazGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Safe mode: each start hands the process to the safe-mode client, which counts the launches that ended in a crash
 * (as the crash handler marks them). A normal start opens nothing; after three crashed launches in a row the next
 * start opens the recovery screen (SafeModeActivity, in its own process on a device) and waits for it to finish. If
 * the launches go on crashing, the next recoveries run the callback's next policies, the third of which asks the user
 * in words to download the latest version.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeModeRecoveryTest {

    /**
     * Runs both before and after, so this test neither starts from nor leaves behind another
     * test's process state.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        NewProcess.start();
    }

    @Test
    public void threeCrashedLaunchesInARowOpenTheRecoveryScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first start is a normal one. Each loop round adds a crashed launch and a start that
        // must still open nothing, so two crashes in a row are not enough.
        start(app);
        for (int i = 0; i < 2; i++) {
            crash(app);
            start(app);
        }
        // This is the third crashed launch in a row, so the next start must open the recovery
        // screen.
        crash(app);

        // the fourth start: the recovery screen shows the callback's welcome view over the window and, once drawn,
        // runs the first policy and closes, which wakes the start that waited for it; safe mode took that start
        Thread launch = startWaiting(app);
        SafeModeActivity screen = recoveryScreen(app, 0);
        View welcome = firstImage(screen.getWindow().getDecorView());
        assertTrue(welcome.isShown() && welcome.getWidth() == 320 && welcome.getHeight() == 470);
        firstFrame(screen);
        // The join is bounded so a start that never wakes fails the assertion below instead of
        // hanging the run.
        launch.join(5000);
        assertFalse(launch.isAlive());
        assertTrue(screen.isFinishing());
        assertTrue(com.uc.sdk.safemode.a_2.e().a());

        // crashing on, the next starts run the second policy, then the third, which asks in words
        crash(app);
        launch = startWaiting(app);
        firstFrame(recoveryScreen(app, 1));
        launch.join(5000);
        assertFalse(launch.isAlive());
        crash(app);
        launch = startWaiting(app);
        screen = recoveryScreen(app, 2);
        firstFrame(screen);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        View words = ask.getWindow().getDecorView();
        shown(words, "Safe mode");
        shown(words, "The app stopped several times. Please download the latest version.");
        shown(words, "Download");
        // Cancel closes the dialog. Idling the main looper then runs what the click posted, which
        // must finish the screen and wake the launch.
        shown(words, "Cancel").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        launch.join(5000);
        assertFalse(launch.isAlive());
        assertTrue(screen.isFinishing());

        // a normal start after it opens nothing
        start(app);
    }

    /** The text view showing these words, laid out with size. */
    private static TextView shown(View root, String text) {
        TextView found = withText(root, text);
        // A view that is hidden or laid out at zero size fails here, with the text as the message.
        assertTrue(text, found != null && found.isShown() && found.getWidth() > 0 && found.getHeight() > 0);
        return found;
    }

    private static TextView withText(View v, String text) {
        // getText gives a CharSequence, which may be a Spanned. String.equals would reject that
        // even with equal characters, so contentEquals is used.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // The search is depth-first and the first match in child order wins. A view that is not a
        // ViewGroup ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The welcome view is taken to be the first ImageView in depth-first order.
     */
    private static View firstImage(View v) {
        if (v instanceof ImageView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstImage(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A new process and the start, which does not take safe mode and opens no recovery screen. */
    private static void start(Application app) throws Exception {
        NewProcess.start();
        LazadaApplicationImpl.attachBaseContext(app);
        assertFalse(com.uc.sdk.safemode.a_2.e().a());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A new process whose start (on its own thread here) waits for the recovery screen. */
    private static Thread startWaiting(Application app) throws Exception {
        NewProcess.start();
        // The start blocks until the recovery screen finishes. That screen has to be driven from
        // the test thread, so the start runs on its own thread.
        Thread launch = new Thread(() -> LazadaApplicationImpl.attachBaseContext(app), "launch");
        launch.start();
        return launch;
    }

    /** The recovery screen that the waiting start opened, with the policy it runs. */
    private static SafeModeActivity recoveryScreen(Application app, int policy) throws Exception {
        Intent recovery = null;
        // Polls for up to 100 × 50 ms = 5 s while the launch thread gets as far as starting the
        // activity.
        for (int i = 0; i < 100 && recovery == null; i++) {
            Thread.sleep(50);
            recovery = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("recovery screen opened", recovery);
        assertEquals(SafeModeActivity.class.getName(), recovery.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as policy 0.
        assertEquals(policy, recovery.getIntExtra("policy_index", -1));
        // The screen is built from the recorded intent so that it sees the same policy_index.
        SafeModeActivity screen = Robolectric.buildActivity(SafeModeActivity.class, recovery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The window's first frame, which this host never draws; the screen's recovery runs after it. */
    private static void firstFrame(SafeModeActivity screen) {
        View window = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of 0, so the window must already be
        // laid out. Idling afterwards runs the work posted from the draw.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An uncaught exception on a worker ends the launch; the crash handler marks it. */
    private static void crash(Application app) throws Exception {
        // The name is built from the process name with "." and ":" replaced, e.g. "a.b:c" gives
        // "crash_repeat_a_b_c".
        SharedPreferences marks = SharedPreferencesFactory.getSharedPreferences(app,
                "crash_repeat_" + LazGlobal.getCurrProcessName().replace(".", "_").replace(":", "_"));
        // This waits up to 100 × 20 ms = 2 s. A crash marked before the start's clear could
        // otherwise be wiped by that clear.
        for (int i = 0; i < 100 && marks.getBoolean("lstc", false); i++) {
            Thread.sleep(20); // the start clears the last launch's mark on a worker
        }
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("cart sync failed at start");
        }, "cart-sync");
        worker.start();
        // The uncaught handler runs on the dying thread before it ends, so after the join the
        // crash is already marked.
        worker.join();
    }
}
