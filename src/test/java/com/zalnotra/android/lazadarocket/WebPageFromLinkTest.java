/*
 * Drives a routed web link into the web container under Robolectric and checks what the container
 * shows and how its user plugin answers. Each test starts a bare activity, routes a link through
 * `Dragon.navigation`, and drains the main looper. It then takes the started intent from that
 * activity's shadow and builds the web activity from it. The second test also points
 * `OrangeConfig` at a temporary JSON file through a system property and clears it in `finally`.
 * `idle()` is shared by both tests: it alternates short sleeps with looper drains so work from
 * other threads can post back and run.
 */
package com.zalnotra.android.lazadarocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.orange.OrangeConfig;
import com.zaldelio.android.R;
import com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity;
import com.zalnotra.android.lazadarocket.jsapi.LazadaUserWVPlugin;
import com.zalnotra.nav.Dragon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A web link through the router opens the web container: the page shows under its toolbar with no
 * error view; a load error (the container's "show_error_page" broadcast) shows the retry view with
 * its words and button in place of the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageFromLinkTest {

    @Test
    public void aLoadingPageShowsNoErrorAndALoadErrorShowsTheRetryView() throws Exception {
        // A bare activity serves only as the navigation source, so the started intent can be read
        // back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // the router opens a product link that names Klarna as a web page
        Dragon.navigation(caller, "https://www.shop.example/pdp?klarna=1").start();
        // Draining the main looper lets any start the router posts there run before the next
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest maps the routed intent to
        // the web activity, not merely that some intent was started.
        assertEquals(LazadaRocketWebActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Building from the routed intent itself hands the activity the link's data and extras
        // exactly as the router set them.
        LazadaRocketWebActivity web = Robolectric.buildActivity(LazadaRocketWebActivity.class, started).setup().get();
        idle();

        View page = web.findViewById(R.id.lazada_windvane_webview);
        View retry = web.findViewById(R.id.retry_layout_view);
        View toolbar = web.findViewById(R.id.tool_bar);
        // A nonzero size alongside `isShown` proves that layout ran and gave the page space, not
        // just that its visibility flag is set.
        assertTrue(page.isShown() && page.getWidth() > 0 && page.getHeight() > 0);
        assertFalse(retry.isShown());
        assertFalse(web.findViewById(R.id.error_page).isShown());
        assertTrue(toolbar.isShown() && toolbar.getHeight() > 0);

        // The retry view retries once by itself the first time it shows (its reload hides it again).
        for (int i = 0; i < 2; i++) {
            // `LocalBroadcastManager` delivers through a main-thread handler rather than inline,
            // so the `idle()` after each send is what lets the receiver run.
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("show_error_page")
                    .putExtra("errorDomain", "webcontainer").putExtra("errorCode", -2).putExtra("errorDescription", "net::ERR_FAILED"));
            idle();
        }
        // A width equal to the page's shows that the retry view takes the page's slot rather than
        // a smaller overlay.
        assertTrue(retry.isShown() && retry.getWidth() == page.getWidth() && retry.getHeight() > 0);
        assertFalse(page.isShown());
        TextView button = retry.findViewById(R.id.retry_view);
        // Comparing against the string resource keeps the check independent of the locale.
        assertEquals(web.getString(R.string.laz_app_retry_try_again), button.getText().toString());
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        TextView title = retry.findViewById(R.id.title_view);
        assertTrue(title.isShown() && title.getWidth() > 0 && title.getHeight() > 0);
    }

    /** A page's kept-alive sign-in call, with the new error callback on, hears each outcome by its own type. */
    @Test
    public void aFailedSignInAndASignOutReachThePageAsTheirOwnTypes() throws Exception {
        File config = File.createTempFile("orange", ".json");
        // Flag value is the string "true", not a JSON boolean, inside the `domain_trusted` group.
        Files.write(config.toPath(), "{\"domain_trusted\":{\"useNewErrorCallback\":\"true\"}}".getBytes(StandardCharsets.UTF_8));
        // Set before the web activity and plugin are built, so whichever of them reads the flag
        // sees this file.
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        List<String> answers = new ArrayList<>();
        WVCallBackContext callback = new WVCallBackContext();
        // Each answer's JSON is appended in arrival order, so the last element is always the
        // latest answer.
        callback.setResultListener((success, keepAlive, json) -> answers.add(json));
        // The web container's page asks for the plugin under the name that the start registers it with.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "https://www.shop.example/pdp?klarna=1").start();
        shadowOf(Looper.getMainLooper()).idle();
        LazadaRocketWebActivity web = Robolectric.buildActivity(LazadaRocketWebActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        // The plugin is created by its registered name and bound to the container's own web view,
        // which must implement `IWVWebView` for the cast to hold.
        LazadaUserWVPlugin plugin = (LazadaUserWVPlugin) WVPluginManager.createPlugin("LAWVUserInfo",
                (IWVWebView) web.findViewById(R.id.lazada_windvane_webview));
        try {
            // With keepAlive "true", the one callback is expected to receive an answer for each
            // later broadcast.
            plugin.execute("login", "{\"keepAlive\":\"true\"}", callback);
            for (String type : new String[] {"AUTH_ERROR", "AUTH_SIGN_OUT"}) {
                // The action is the fixed prefix plus the type, for example
                // "com.zalnotra.android.auth.AUTH_ERROR", and the latest answer must contain that
                // type in quotes.
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                        .sendBroadcast(new Intent("com.zalnotra.android.auth." + type));
                idle();
                // The message prints every answer collected so far if the check fails.
                assertTrue(answers.toString(), answers.get(answers.size() - 1).contains("\"" + type + "\""));
            }
        } finally {
            // Runs even when an assertion fails, so the property never leaks into later tests.
            plugin.onDestroy();
            System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
        }
    }

    /**
     * Ten rounds of 20 ms each give other threads about 200 ms in total to post their results, and
     * each round drains what has been posted.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
