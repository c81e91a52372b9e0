package pt.rocket.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.zalnotra.android.launcher.task.LzdPrefetchTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start turns on the crash reporter's ANR catch (remote "enableCrashSdkAnr", on by default):
 * a main thread that stays blocked is recorded once as an ANR with its stack.
 */
@RunWith(RobolectricTestRunner.class)
public class AnrCatchTest {

    @Test
    public void blockedMainThreadIsRecordedOnce() throws Exception {
        // A responsive spell first: the main thread answers the watchdog.
        long end = System.currentTimeMillis() + MotuCrashReporter.ANR_TIMEOUT_MS + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        blockMainThread();

        File[] records = new File(RuntimeEnvironment.getApplication().getFilesDir(), "motu-crash").listFiles();
        int anrs = 0;
        for (File record : records) {
            String text = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
            if (record.getName().startsWith("anr-") && text.contains("blockMainThread")) {
                assertTrue(text, text.contains("ANR: main thread blocked"));
                anrs++;
            }
        }
        assertEquals(1, anrs);
    }

    /** Below Android 7 the start runs no hook detection, so no stack is recorded: ANR caches still go. */
    @Test
    public void cachedAnrReportIsSentAndClearedWithNoDetectorStack() throws Exception {
        StringBuilder stack = XposedDetector.stack;
        XposedDetector.stack = new StringBuilder();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app_anr_canary_error");
        try {
            assertTrue(dir.mkdirs() || dir.isDirectory());
            Files.write(new File(dir, "anr-1").toPath(), "{\"exceptionId\":\"1\",\"exceptionDetail\":\"{}\"}".getBytes(StandardCharsets.UTF_8));
            new LzdPrefetchTask().run();
            assertFalse(dir.exists());
        } finally {
            XposedDetector.stack = stack;
        }
    }

    private static void blockMainThread() throws InterruptedException {
        Thread.sleep(MotuCrashReporter.ANR_TIMEOUT_MS * 2 + 1000);
    }
}
