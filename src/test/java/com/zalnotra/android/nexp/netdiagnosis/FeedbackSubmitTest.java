/*
 * Checks the feedback page end to end: it switches network diagnosis on through a remote config
 * file, records a failed host on the score board, opens the page through the router as the
 * settings entry does, and submits. Answers and requests go through files in the temporary folder
 * named by mtop.backend.dir. Much of the work runs on other threads, namely the score board's
 * handler, the config listeners and the submit thread. So the tests post a latch to that handler,
 * or poll with sleeps and looper idles, rather than relying on a single idle. Reflection reads two
 * private fields: the board's host cache and the manager's preference store.
 */
package com.zalnotra.android.nexp.netdiagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.zaldelio.android.R;
import com.zalnotra.android.launcher.task.NexpInitTask;
import com.zalnotra.android.myaccount.LazUserFeedbackActivity;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zalnotra.nav.Dragon;

import pt.rocket.app.NewProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The feedback page, opened as the settings row opens it, with the network diagnosis switched on
 * as the start sets it up (see NetworkDiagnosisTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSubmitTest {

    /**
     * Holds both the config file and the backend folder, and both are removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A fresh install (the default country, es): the country singleton is process-wide. */
    @Before
    public void freshI18n() throws Exception {
        NewProcess.freshInstall();
    }

    @After
    public void tearDown() {
        // Cleared first, so that the update below finds no switches and stores their removal.
        System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
        // The switches' removal is stored now, not by a thread of the next test's start.
        OrangeConfig.getInstance().checkUpdate();
        System.clearProperty("mtop.backend.dir");
    }

    private static LruCache<?, ?> hostRecords() throws Exception {
        // A private field read by reflection; the board is the holder's single instance, so this
        // is the same cache the diagnosis code writes to.
        Field records = NetQScoreBoard.class.getDeclaredField("hostRecords");
        records.setAccessible(true);
        return (LruCache<?, ?>) records.get(NetQScoreBoard.InstanceHolder.instance);
    }

    private static boolean sentHit() {
        // True once any sent analytics hit has feedback_submit_send among its values; the tests
        // poll on it because the hit is sent from the submit's thread.
        return UTAnalytics.getInstance().getSentHits().stream().anyMatch(h -> h.containsValue("feedback_submit_send"));
    }

    private static boolean shows(View view, String text) {
        // Unlike a shown-only search, this also matches hidden views, and it stops at the first
        // match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The way a failed request reports its host; waits until the score board has recorded it. */
    private static void reportError(String url) throws InterruptedException {
        NetworkDiagnosisManager.reportError(NetworkExceptionType.GenericNetworkException, "mtop", url);
        CountDownLatch done = new CountDownLatch(1);
        // Messages on one handler run in order, so once this task runs, the work that reportError
        // posted before it has run too.
        NetQScoreBoard.HandlerHolder.handler.post(done::countDown);
        // Waits five seconds at most: a false result from await fails the test instead of letting
        // it hang.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** The remote switches arrive and the next start reads them: diagnosis is on. */
    private void switchDiagnosisOn() throws Exception {
        File config = folder.newFile("orange.json");
        // With minScoreEntries set to 2, one failure keeps a host on the board; diagnosis_config
        // is a JSON string nested inside the JSON, hence the doubled escapes.
        Files.write(config.toPath(), ("{\"LANetworkDetector\":{\"diagnosis_enable\":\"true\",\"score_enable\":\"true\","
                + "\"score_sniffer_enable\":\"true\",\"feedback_sniffer_enable\":\"true\",\"minScoreEntries\":\"2\","
                + "\"diagnosis_config\":\"{\\\"method\\\":\\\"mtr\\\",\\\"target\\\":\\\"diag.shop.example\\\"}\"}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        // The manager's own store (the manager is made once per JVM, by the first start).
        Field prefs = NetworkDiagnosisManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The store belongs to the single manager instance, so the loop reads exactly what the
        // config listeners wrote.
        SharedPrefUtil stored = (SharedPrefUtil) prefs.get(NetworkDiagnosisManager.getInstance());
        // The remote config arrives (the listeners the starts registered store the switches) and the
        // next start's task reads them: diagnosis is on, and the stored message asks for an mtr run.
        // Repeated while the test's own start may still store and read the old values on its threads.
        for (int i = 0; i < 100 && !(stored.getBoolean("diagnosis_enable", false)
                && stored.getBoolean("score_sniffer_enable", false)
                && NetworkDiagnosisManager.getInstance().isEnabled()); i++) {
            // Each pass reloads the config, gives the listener threads 100 ms, and runs the start
            // task again; after at most 100 passes, about ten seconds, the asserts below decide.
            OrangeConfig.getInstance().checkUpdate();
            Thread.sleep(100);
            new NexpInitTask().run();
        }
        assertTrue(stored.getBoolean("diagnosis_enable", false));
        assertTrue(NetworkDiagnosisManager.getInstance().isEnabled());
    }

    /**
     * The feedback page, opened as the settings row opens it: Submit with nothing typed shows the
     * minimum and sends nothing; with a text, Submit has the hosts that failed diagnosed (the runs
     * are skipped here), sends the feedback and closes with its thanks.
     */
    @Test
    public void feedbackSubmitDiagnosesTheFailedHostsAndSendsTheFeedback() throws Exception {
        // This must come first, because the page and the board read the switches it sets.
        switchDiagnosisOn();
        File backend = folder.newFolder("backend");
        System.setProperty("mtop.backend.dir", backend.getPath());
        // A success answer for the upload API, so that the submit completes and the page closes.
        Files.write(new File(backend, "mtop.lazada.mobile.ulysses.app.feedback.upload_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        // This file exists only once a request has been sent, which is what the empty submit is
        // checked against.
        File sent = new File(backend, "mtop.lazada.mobile.ulysses.app.feedback.upload_1.0.request.json");
        // One failure: below the two entries that start a diagnosis, so the host stays on the board.
        reportError("https://cart.shop.example/h5/a");
        // The cache is keyed by host name, taken from the reported URL.
        assertTrue(hostRecords().snapshot().containsKey("cart.shop.example"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The link and the feedbackEntry extra go through the router as the settings row sends
        // them, and the intent it starts is then used to build the real page.
        Dragon dragon = Dragon.fromUrl(caller, "shop://native.m.shop.example/feedback");
        dragon.putString("feedbackEntry", "setting");
        dragon.start();
        // Robolectric does not launch the activity itself, so the started intent is read from the
        // caller's shadow.
        Intent started = shadowOf(caller).getNextStartedActivity();
        LazUserFeedbackActivity feedback = Robolectric.buildActivity(LazUserFeedbackActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The app's default country (es) has the customer care form: its Submit sits at the bottom.
        View submit = feedback.findViewById(R.id.txt_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());

        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The minimum-length message shows in the toast's custom view, so its text is searched for
        // inside that view.
        assertTrue(shows(ShadowToast.getLatestToast().getView(), "Please enter at least 1 characters"));
        assertFalse(sent.exists());

        feedback.findViewById(R.id.feedback_input_box).performClick();
        ((EditText) feedback.findViewById(R.id.input_field)).setText("The cart page loads slowly");
        submit.performClick();
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the looper each time so
        // that results posted by the submit's thread are handled.
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(feedback.isFinishing());
        // The submit's own thread ends with its "sent" hit: waited for, so it outlives no test.
        for (int i = 0; i < 100 && !sentHit(); i++) {
            Thread.sleep(50);
        }
        assertTrue(sentHit());
        // The thanks is looked for in the closing page's content view.
        assertTrue(shows(feedback.findViewById(android.R.id.content), "Thank you for your feedback!"));
        String request = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
        assertTrue(request.contains("The cart page loads slowly"));
        // The feedbackEntry value handed to the router ends up in the request.
        assertTrue(request.contains("setting"));
        // The submit had the board's hosts diagnosed: the failed host is taken off the board.
        CountDownLatch done = new CountDownLatch(1);
        // As in reportError, a task posted after the diagnosis work shows that work has run; an
        // empty cache means the failed host was removed.
        NetQScoreBoard.HandlerHolder.handler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(hostRecords().snapshot().isEmpty());
    }

    /**
     * A draft saved by an earlier visit is put back into the box: Submit, with nothing typed,
     * sends it and closes the page.
     */
    @Test
    public void savedDraftIsSentWithoutTyping() throws Exception {
        // This test switches no diagnosis on, so only the upload answer is needed.
        File backend = folder.newFolder("backend");
        System.setProperty("mtop.backend.dir", backend.getPath());
        Files.write(new File(backend, "mtop.lazada.mobile.ulysses.app.feedback.upload_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        File sent = new File(backend, "mtop.lazada.mobile.ulysses.app.feedback.upload_1.0.request.json");
        // commit() writes synchronously, so the draft is stored before the page reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("laz_user_feedback_draft", Context.MODE_PRIVATE)
                .edit().putString("text", "The cart page loads slowly").commit();

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon dragon = Dragon.fromUrl(caller, "shop://native.m.shop.example/feedback");
        dragon.putString("feedbackEntry", "setting");
        dragon.start();
        Intent started = shadowOf(caller).getNextStartedActivity();
        LazUserFeedbackActivity feedback = Robolectric.buildActivity(LazUserFeedbackActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page restores the draft into the field during setup.
        assertEquals("The cart page loads slowly",
                ((EditText) feedback.findViewById(R.id.input_field)).getText().toString());

        feedback.findViewById(R.id.txt_submit).performClick();
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(feedback.isFinishing());
        // Also waits for the analytics hit, so that the submit thread has finished before the next
        // test starts.
        for (int i = 0; i < 100 && !sentHit(); i++) {
            Thread.sleep(50);
        }
        assertTrue(sentHit());
        String request = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8);
        assertTrue(request.contains("The cart page loads slowly"));
    }
}
