package com.zalnotra.android.updater.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.zaldelio.android.R;
import android.os.Looper;

import com.taobao.orange.OrangeConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.updater.strategy.UpdateStrategy;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Launch update check: a "show" command for this venture in the remote config ("laz_dialog") with
 * a newer version shows the update dialog with the configured texts over the top screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
    }

    @Test
    public void showCommandShowsTheDialog() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        File config = folder.newFile("orange.json");
        Files.write(config.toPath(), ("{\"laz_dialog\":{\"es_cmd\":\"show\",\"update_type\":\"1\",\"notify_interval\":\"60\","
                + "\"version\":\"99.0.0\",\"dialog\":\"{\\\"en\\\":{\\\"title\\\":\\\"New version\\\",\\\"content\\\":\\\"Update now\\\","
                + "\\\"confirm\\\":\\\"Update\\\",\\\"cancel\\\":\\\"Later\\\"}}\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        com.zalnotra.core.Config.VERSION_NAME = "1.0.0";
        Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        UpdateStrategy.getInstance().startUpdate(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.left_btn)).getText().toString());
    }
}
