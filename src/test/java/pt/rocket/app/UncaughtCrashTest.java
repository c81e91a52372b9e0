package pt.rocket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start installs the crash handling: the thread-ignore handler swallows every crash until its
 * remote rules load (8 s after the start, then 2 s more); after that an uncaught exception on a
 * thread that no rule names is recorded by the crash reporter with the app's ids and the project's
 * crash-caught listener's info.
 */
@RunWith(RobolectricTestRunner.class)
public class UncaughtCrashTest {

    @Test
    public void crashIsIgnoredWhileTheStartSettlesThenRecorded() throws Exception {
        // The handler is made once per process: as in a new process, its rules are not loaded yet.
        ThreadIgnoreHandler.getInstance().setAllIgnoreThread(true);
        // While every thread is ignored, this crash must leave no record.
        crashOnWorker("cart sync failed early");
        assertEquals(0, crashRecords("cart sync failed early"));

        // Each round advances the looper 1 s, so the 8 + 2 s rule load takes about 10 rounds. The
        // 10 s wall-clock bound keeps the test from hanging.
        long end = System.currentTimeMillis() + 10000;
        while (ThreadIgnoreHandler.getInstance().isAllIgnoreThread() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        crashOnWorker("cart sync failed");
        // The trailing line break matches this message only, not "cart sync failed early".
        assertEquals(1, crashRecords("cart sync failed\n"));
    }

    private static void crashOnWorker(String message) throws InterruptedException {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "cart-sync");
        worker.start();
        worker.join();
    }

    private static int crashRecords(String message) throws Exception {
        // listFiles gives null when the folder does not exist, which counts as zero records.
        File[] records = new File(RuntimeEnvironment.getApplication().getFilesDir(), "motu-crash").listFiles();
        int crashes = 0;
        for (File record : records == null ? new File[0] : records) {
            String text = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
            // Every matching crash file must carry the app version and the crashing thread's name.
            if (record.getName().startsWith("crash-") && text.contains(message)) {
                assertTrue(text, text.contains("appVersion: 1.0.0"));
                assertTrue(text, text.contains("thread: cart-sync"));
                assertTrue(text, text.contains("crashThread: cart-sync"));
                crashes++;
            }
        }
        return crashes;
    }
}
