/*
 * Drives a product detail page with notifications turned off to check the notification permission
 * flow. It writes a remote config file into a temporary folder and points system properties at it.
 * It presses back until a page stays open, then checks the tips dialog and its layout. It advances
 * the main-looper clock one second to catch the PermitActivity start and feeds that activity a
 * denial. Finally it checks the simple dialog's buttons and that "Allow notifications" starts the
 * app's notification settings intent.
 */
package com.alvavia.android.compat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavia.android.pdp.core.MrvDetailActivity;
import com.taobao.orange.OrangeConfig;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.permission.activity.PermitActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Leaving a product page with notifications off (the remote config allows the prompt on page_pdp): the
 * tips screen shows and asks for the permission a second later; a denial for good that comes back at once
 * shows the app's own permission dialog at the bottom, whose "Allow notifications" opens the app's
 * notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionDialogTest {

    /**
     * A fresh folder for each test, removed afterwards; it holds orange.json and is the backend
     * directory.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // Both properties are JVM-wide, so clearing them keeps a later test in the same process
        // from reading this test's folder or config.
        System.clearProperty("mtop.backend.dir");
        System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
    }

    /**
     * Runs the main looper ten times with 50 ms sleeps between, about half a second in all, so
     * work handed back from other threads is posted and then run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void deniedForGoodOnLeavingAProductShowsTheDialogWithItsWords() throws Exception {
        // The global application is set before the storage and config below are used.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        File config = backend.newFile("orange.json");
        // The value under mrv_user_authorize_switch is itself a JSON string, hence the doubled
        // escapes. Its page_pdp entry has next_time and clear_time 0, max_times 100 and
        // height_ratio 0.5.
        Files.write(config.toPath(), ("{\"mrv_user_authorize_switch\":\"{\\\"notification_permission_page_pdp\\\":"
                + "{\\\"next_time\\\":0,\\\"max_times\\\":100,\\\"clear_time\\\":0,\\\"height_ratio\\\":0.5}}\"}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getAbsolutePath());
        // With notifications disabled on the shadow NotificationManager, the code takes the prompt
        // path.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        // no prompt in the last 3 s (the stamp is kept by the process's storage)
        ((com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage) NotificationUtils.getStorage())
                .putString("notification_permission_check_all_time", "0");

        // The deep link carries the product URL encoded in __original_url__, and setClass pins the
        // intent to MrvDetailActivity whatever the URI resolves to.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://native.m.shop.example/pdp?__original_url__="
                + Uri.encode("https://www.example.com/products/shoe-i9-s1.html")))
                .setClass(RuntimeEnvironment.getApplication(), MrvDetailActivity.class);
        // the first two back presses only count; a later one asks
        MrvDetailActivity page = null;
        // Builds up to three fresh pages and stops at the first one that is not finishing after
        // back. By the inline note, pages one and two finish and the third stays, so i reaches 2.
        for (int i = 0; i < 3 && (page == null || page.isFinishing()); i++) {
            page = Robolectric.buildActivity(MrvDetailActivity.class, intent).setup().get();
            idle();
            page.onBackPressed();
            idle();
        }
        // The loop could also end after three finishing pages, so this checks the last page really
        // stayed open.
        assertFalse(page.isFinishing());
        // The tips screen shows first: the scene's image in its tips, at the code's top margin (no title bar above).
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof NotificationPermissionDialog && tips.isShowing());
        View tipsLayout = tips.findViewById(R.id.ll_tips);
        ImageView image = tips.findViewById(R.id.iv_tips);
        // The image must have a drawable and have been laid out, and the tips layout must be at
        // least as tall as the image inside it.
        assertTrue(image.getDrawable() != null && image.getWidth() > 0 && tipsLayout.getHeight() >= image.getHeight());
        int[] at = new int[2];
        tipsLayout.getLocationInWindow(at);
        // A window y equal to the layout's own top margin means nothing sits above it.
        assertEquals(((ViewGroup.MarginLayoutParams) tipsLayout.getLayoutParams()).topMargin, at[1]);
        // The clock is paused, so idleFor(1000) moves it one second and releases the delayed
        // request that starts PermitActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent permit = shadowOf(page).getNextStartedActivity();
        assertEquals(PermitActivity.class.getName(), permit.getComponent().getClassName());
        PermitActivity system = Robolectric.buildActivity(PermitActivity.class, permit).setup().get();
        // The denial is delivered straight after the activity is set up, with request code 1029
        // and the POST_NOTIFICATIONS permission.
        system.onRequestPermissionsResult(1029, new String[] {"android.permission.POST_NOTIFICATIONS"},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle();

        // The latest dialog is now the app's own simple dialog, not the tips dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotificationPermissionSimpleDialog && dialog.isShowing());
        TextView allow = dialog.findViewById(R.id.btnAllow);
        TextView doNotAllow = dialog.findViewById(R.id.btnDoNotAllow);
        assertEquals("Allow notifications", allow.getText().toString());
        assertEquals("Don't allow", doNotAllow.getText().toString());
        // Each button must be laid out at least one text line tall.
        assertTrue(allow.getWidth() > 0 && allow.getHeight() >= allow.getLineHeight());
        assertTrue(doNotAllow.getWidth() > 0 && doNotAllow.getHeight() >= doNotAllow.getLineHeight());

        allow.performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The settings intent is read from the application's shadow, not the page's.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        // The package extra must name this app, so the settings screen opens for it.
        assertEquals(page.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
