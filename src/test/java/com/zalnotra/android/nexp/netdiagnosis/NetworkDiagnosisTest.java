package com.zalnotra.android.nexp.netdiagnosis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.LruCache;

import com.taobao.orange.OrangeConfig;
import com.zalnotra.android.launcher.task.NexpInitTask;
import com.zalnotra.android.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Network diagnosis as the start sets it up: the remote switches (namespace LANetworkDetector) are
 * stored by the start's listener and read at the next start; a diagnosis message and a host that
 * keeps failing then reach the diagnosis engine, which skips the runs because its native library is
 * absent here, and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Without this, the next test's OrangeConfig would read this test's file, which the rule
        // deletes after the test.
        System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
    }

    /** The way a failed request reports its host; waits until the score board has recorded it. */
    private static void reportError(String url) throws InterruptedException {
        NetworkDiagnosisManager.reportError(NetworkExceptionType.GenericNetworkException, "mtop", url);
        CountDownLatch done = new CountDownLatch(1);
        // The board's handler runs posts in order, so this runs after the report's work queued
        // before it. The wait is bounded at 5 seconds.
        NetQScoreBoard.HandlerHolder.handler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void failingHostIsDiagnosedAndTheMissingEngineSkipsTheRuns() throws Exception {
        File config = folder.newFile("orange.json");
        // minScoreEntries 2: the second failure of the same host below is the one that starts the
        // diagnosis.
        Files.write(config.toPath(), ("{\"LANetworkDetector\":{\"diagnosis_enable\":\"true\",\"score_enable\":\"true\","
                + "\"score_sniffer_enable\":\"true\",\"feedback_sniffer_enable\":\"true\",\"minScoreEntries\":\"2\","
                + "\"diagnosis_config\":\"{\\\"method\\\":\\\"mtr\\\",\\\"target\\\":\\\"diag.shop.example\\\"}\"}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        // The manager's own store (the manager is made once per JVM, by the first start).
        Field prefs = NetworkDiagnosisManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        SharedPrefUtil stored = (SharedPrefUtil) prefs.get(NetworkDiagnosisManager.getInstance());
        // The remote config arrives (the listeners the starts registered store the switches) and the
        // next start's task reads them: diagnosis is on, and the stored message asks for an mtr run.
        // Repeated while the test's own start may still store and read the old values on its threads.
        for (int i = 0; i < 100 && !(stored.getBoolean("diagnosis_enable", false)
                && stored.getBoolean("score_sniffer_enable", false)
                && NetworkDiagnosisManager.getInstance().isEnabled()); i++) {
            // Each pass lets the listeners store the switches, waits 100 ms, then runs a new
            // start's task. At most about 10 s in total.
            OrangeConfig.getInstance().checkUpdate();
            Thread.sleep(100);
            new NexpInitTask().run();
        }
        assertTrue(stored.getBoolean("diagnosis_enable", false));
        assertTrue(NetworkDiagnosisManager.getInstance().isEnabled());

        // A host fails twice within the scoring cycle: dns, traceroute and tcp ping are asked for.
        reportError("https://acs.shop.example/h5/a");
        // Moves the main looper's clock on by one second between the two failures, still within
        // the scoring cycle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        reportError("https://acs.shop.example/h5/b");

        Field records = NetQScoreBoard.class.getDeclaredField("hostRecords");
        records.setAccessible(true);
        // An empty board means the failing host was handed to the diagnosis and taken off.
        assertTrue(((LruCache<?, ?>) records.get(NetQScoreBoard.InstanceHolder.instance)).snapshot().isEmpty());
        // The engine skipped the runs (no native library): no task was queued and the board's thread lives on.
        Field tasks = com.alibaba.netspeed.network.Diagnosis.class.getDeclaredField("taskMap");
        tasks.setAccessible(true);
        // The map is static (read with a null target); null means no diagnosis task was ever
        // queued.
        assertTrue(tasks.get(null) == null);
        // The board's thread survived the skipped runs.
        assertTrue(NetQScoreBoard.HandlerHolder.handler.getLooper().getThread().isAlive());
    }
}
