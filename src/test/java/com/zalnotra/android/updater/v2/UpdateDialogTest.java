/*
 * Covers two update paths: the home tabs' check through the store's in-app update object, and the
 * config "show" command that opens the update dialog over the current screen. Each test first
 * points LifecycleManager at this test's application. The config tests write a laz_dialog entry to
 * a file named by the OrangeConfig property. tearDown clears the property, resets the store to no
 * update and forgets the current activity, so state held in statics does not carry into the next
 * test. Dialogs are found as ShadowDialog's latest dialog after idling the main looper.
 */
package com.zalnotra.android.updater.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.zaldelio.android.R;
import android.os.Looper;

import com.android.vending.InAppUpdateService;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.taobao.orange.OrangeConfig;
import com.zalnotra.android.maintab.MainTabActivity;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.updater.google.UpdateRestartDialog;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.updater.strategy.UpdateStrategy;
import com.zalnotra.android.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Launch update check: a "show" command for this venture in the remote config ("laz_dialog") with
 * a newer version shows the update dialog with the configured texts over the top screen; the home tabs'
 * check goes to the store's in-app update service.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
        // Withdraws the offered update, so a later test's check finds none.
        InAppUpdateService.get(RuntimeEnvironment.getApplication()).setUpdateNotAvailable();
        // Forgets this test's screen, so a later dialog is not shown over it.
        AppEnvironment.clearCurrentActivity();
    }

    /** The screen stack follows the first application of this JVM only; follow this test's one. */
    private static void followThisApplication() throws Exception {
        // Clearing the private static instance before getInstance makes register apply to a
        // manager for this application.
        Field lifecycle = LifecycleManager.class.getDeclaredField("instance");
        lifecycle.setAccessible(true);
        lifecycle.set(null, null);
        LifecycleManager.getInstance().register(RuntimeEnvironment.getApplication());
    }

    /**
     * The home tabs' update check (startUpdate(2), MainTabActivity's onCreate) over the store's in-app update service: the store offers an
     * update, the user accepts it and it downloads; the restart prompt shows, and its confirm installs it.
     */
    @Test
    public void homeTabsCheckDownloadsTheOfferedUpdateAndRestartInstallsIt() throws Exception {
        // Called before the screen is built, so the screen stack sees its creation.
        followThisApplication();
        FakeAppUpdateManager store = InAppUpdateService.get(RuntimeEnvironment.getApplication());
        // 2 is the version code the store offers.
        store.setUpdateAvailable(2);
        // The home tabs screen (its onCreate checks for updates: startUpdate(2)).
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The store's confirmation is the store's own UI, not an app dialog, so it is checked on
        // the store object.
        assertTrue(store.isConfirmationDialogVisible()); // the store asks the user
        // Steps the store through acceptance, download start and completion; the app sees the
        // downloaded state on the idle below.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog prompt = ShadowDialog.getLatestDialog();
        // Being the latest dialog means nothing else was shown after the restart prompt.
        assertTrue(prompt instanceof UpdateRestartDialog && prompt.isShowing());
        TextView message = prompt.findViewById(R.id.goggle_update_dialog_message);
        assertEquals("An update has been downloaded. Restart the app to install it.", message.getText().toString());
        // isShown and a non-zero height need the dialog window laid out.
        assertTrue(message.isShown() && message.getHeight() > 0);
        // performClick runs the listener at once; the idle then runs whatever it posted.
        prompt.findViewById(R.id.google_update_dialog_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(prompt.isShowing());
        // The install splash on the store object shows that the confirm asked the store to
        // install.
        assertTrue(store.isInstallSplashScreenVisible());
        // Running the whole teardown leaves no home tabs screen in the stack.
        tabs.pause().stop().destroy(); // no open home tabs left in the screen stack for a later launcher
    }

    @Test
    public void showCommandShowsTheDialog() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        File config = folder.newFile("orange.json");
        // version 99.0.0 is above the 1.0.0 set below, so an update is due; the dialog texts are a
        // JSON string keyed by language, here only en.
        Files.write(config.toPath(), ("{\"laz_dialog\":{\"es_cmd\":\"show\",\"update_type\":\"1\",\"notify_interval\":\"60\","
                + "\"version\":\"99.0.0\",\"dialog\":\"{\\\"en\\\":{\\\"title\\\":\\\"New version\\\",\\\"content\\\":\\\"Update now\\\","
                + "\\\"confirm\\\":\\\"Update\\\",\\\"cancel\\\":\\\"Later\\\"}}\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        // The app's version is a static field, set so that the config's version is newer.
        com.zalnotra.core.Config.VERSION_NAME = "1.0.0";
        followThisApplication();
        // Gives the dialog a current screen to show over.
        Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        UpdateStrategy.getInstance().startUpdate(1);
        // Idles two seconds of looper time, so delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // left_btn carries the cancel text.
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.left_btn)).getText().toString());
    }

    /**
     * The same show command again inside the notify interval shows nothing new, and the dialog that
     * shows stays the one the app closes at its exit.
     */
    @Test
    public void showCommandInsideTheIntervalKeepsTheShownDialogClosable() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        // Replaces the manager's static interval store by reflection, so earlier tests' state in
        // this JVM doesn't count.
        Field store = UpdateDialogManager.class.getDeclaredField("intervalStore");
        store.setAccessible(true);
        store.set(null, new UpdateIntervalStore()); // no show recorded in this application yet
        File config = folder.newFile("orange.json");
        // Only a title this time; the other texts are not checked.
        Files.write(config.toPath(), ("{\"laz_dialog\":{\"es_cmd\":\"show\",\"update_type\":\"1\",\"notify_interval\":\"60\","
                + "\"version\":\"99.0.0\",\"dialog\":\"{\\\"en\\\":{\\\"title\\\":\\\"New version\\\"}}\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        com.zalnotra.core.Config.VERSION_NAME = "1.0.0";
        followThisApplication();
        Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        try {
            UpdateStrategy.getInstance().startUpdate(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The same command for the same version, inside the interval.
            UpdateStrategy.getInstance().startUpdate(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The first dialog closing here shows the manager still holds it after the second
            // command.
            UpdateDialogManager.getInstance().onAppExit();
            assertFalse(dialog.isShowing());
        } finally {
            new SharedPrefUtil(LazGlobal.application, "laz_update_dialog_sp").clearAll(); // leaves no show recorded for later tests
        }
    }
}
