package com.zalnotra.android.rocket.pha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.taobao.application.common.AppStateHolder;
import com.taobao.monitor.olympic.plugins.wakelock.BridgePageChecker;
import com.taobao.orange.OrangeConfig;
import com.zaldelio.android.R;
import com.zalnotra.android.rocket.pha.impl.RocketPhaManifestHelper;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketPhaActivity;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A PHA page link goes through the router to the PHA container, which asks the server time and the
 * manifest schedule that the remote config names (a local server here), finds the page's schedule and
 * shows its page instead of reopening the link as a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaPageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
    }

    @Test
    public void routedPageLinkOpensItsScheduledManifest() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ex -> {
            asked.add(ex.getRequestURI().getPath());
            String body;
            if (ex.getRequestURI().getPath().equals("/time")) {
                // The time only once the app has stored the schedule: a time known before it sends the page to H5.
                for (int i = 0; i < 400 && !RuntimeEnvironment.getApplication().getSharedPreferences(
                        "pha_dynamic_manifest_sp", 0).contains("manifest_res_content"); i++) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                body = "{\"time\":\"" + System.currentTimeMillis() + "\"}";
            } else {
                // One schedule, in force now, for two page ids; it is the page's manifest (a tab bar and two pages).
                body = "{\"schedules\":[{\"startTimeStamp\":0,\"endTimeStamp\":9999999999999,\"whitelist\":[\"p9\",\"p1\"],"
                        + "\"tabBar\":{},\"pages\":[{\"path\":\"" + base + "/a.html\"},{\"path\":\"" + base + "/b.html\"}]}]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        // Each request on its own thread: the time's answer waits for the schedule's, which would otherwise queue
        // behind it whenever the time is asked first.
        ExecutorService handlers = Executors.newCachedThreadPool();
        server.setExecutor(handlers);
        server.start();
        try {
            File config = folder.newFile("orange.json");
            String schedules = base + "/schedules";
            String country = BridgePageChecker.getCountryCode(); // the schedule's address is given per country
            Files.write(config.toPath(), ("{\"laz_pha_manifest_schedule\":{\"cdn_time_api\":\"" + base + "/time\"},"
                    + "\"laz_pha_auto_sync_data\":{\"pha_manifest_res\":\"{\\\"" + country + "\\\":\\\"" + schedules
                    + "\\\"}\"}}").getBytes(StandardCharsets.UTF_8));
            System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());

            // After the start (the APM stand-in follows this test's application), a screen shows a PHA page link.
            AppStateHolder.getTopActivity();
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            for (int i = 0; i < 40; i++) { // the start's tasks settle
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Dragon.navigation(from, base + "/page.html?pha=true&wh_pid=p1").start();
            shadowOf(Looper.getMainLooper()).idle();
            Intent routed = shadowOf(from).getNextStartedActivity();
            assertEquals(RocketPhaActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(routed, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
            RocketPhaActivity page = Robolectric.buildActivity(RocketPhaActivity.class, routed).setup().get();
            // The page asks the schedule and the server time itself (slow on a busy machine).
            for (int i = 0; i < 400 && (i < 20 || !(RocketPhaManifestHelper.isServerTimeValid() && asked.contains("/schedules"))); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(asked.toString(), asked.contains("/schedules") && asked.contains("/time"));
            assertFalse(page.isFinishing());
            assertEquals("phatab", page.getIntent().getData().getScheme());
            View container = page.findViewById(R.id.tab_page_container);
            assertTrue(container.isShown() && container.getHeight() > 0);
        } finally {
            server.stop(0);
            handlers.shutdownNow();
        }
    }

    @Test
    public void linkNamingItsManifestLoadsTheLinkInTheFirstPage() throws Exception {
        HttpServer server = manifestServer("{\"pages\":[{\"path\":\"https://www.shop.example/a.html\"}]}");
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            RocketPhaActivity page = openWithOwnManifest(base, "");
            WebView web = findWebView(page.getWindow().getDecorView());
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(base + "/page.html"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void manifestWithoutTabBarShowsTheLink() throws Exception {
        HttpServer server = manifestServer("{\"tab_bar\":null,\"pages\":[{\"path\":\"https://www.shop.example/a.html\"}]}");
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            RocketPhaActivity page = openWithOwnManifest(base, "&selected_index=0");
            WebView web = findWebView(page.getWindow().getDecorView());
            assertTrue(web != null && shadowOf(web).getLastLoadedUrl().startsWith(base + "/page.html"));
        } finally {
            server.stop(0);
        }
    }

    /** A server answering every path with the given manifest. */
    private static HttpServer manifestServer(String manifest) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] bytes = manifest.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        return server;
    }

    /** With the schedule switched off, a PHA link that names its manifest opens the container on that manifest. */
    private RocketPhaActivity openWithOwnManifest(String base, String query) throws Exception {
        File config = folder.newFile("orange.json");
        Files.write(config.toPath(), "{\"laz_pha_manifest_schedule\":{\"dynamic_manifest\":\"false\"}}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getPath());
        AppStateHolder.getTopActivity();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dragon.navigation(from, base + "/page.html?pha=true&pha_manifest=" + Uri.encode(base + "/m.json") + query).start();
        shadowOf(Looper.getMainLooper()).idle();
        Intent routed = shadowOf(from).getNextStartedActivity();
        RocketPhaActivity page = Robolectric.buildActivity(RocketPhaActivity.class, routed).setup().get();
        for (int i = 0; i < 200 && findWebView(page.getWindow().getDecorView()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
