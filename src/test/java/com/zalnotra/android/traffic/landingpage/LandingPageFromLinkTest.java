package com.zalnotra.android.traffic.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.launcher.startup.StartupContext;
import com.zalnotra.android.launcher.startup.StartupContextHolder;
import com.zalnotra.android.launcher.task.StartupContextInitTask;
import com.zaldelio.activities.NewForwardActivity;
import com.zaldelio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pt.rocket.app.NewProcess;

/**
 * An external product link that starts the app: the link is traced (applink.trace) and its landing
 * page opens. A native landing page shows the product and its recommendations (recommend.proxy) in
 * the landing activity; when the trace names no landing page, the link itself opens the product page.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageFromLinkTest {

    /**
     * The link's path carries the item id 123456789. Both tests check that "red-shoe-i123456789"
     * reaches the request or the started page.
     */
    private static final String LINK = "https://www.shop.example/products/red-shoe-i123456789-s987654321.html?exlaz=ad1";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /**
     * Runs both before and after each test, so every test starts from, and leaves behind, a fresh
     * install with no backend folder.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        NewProcess.freshInstall();
        System.clearProperty("mtop.backend.dir");
    }

    /**
     * Sets the backend folder and writes the answer for the API to <api>.json there.
     */
    private void answer(String api, String json) throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The link launches the app (a returning user's): the start's link task runs for the link
     * entry, as at a cold start, the launcher screen opens and the screens started after it come back.
     */
    private List<Intent> launchFromLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the first launch as done, so the launch is treated as a returning user's.
        LandingPageManager.markFirstLaunchDone();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)).setClass(app, NewForwardActivity.class);
        // On a device the launching intent is known when the start runs; Robolectric creates the
        // Application before the test names it, so the test records it and runs the start's task.
        StartupContextHolder.setStartupContext(new StartupContext(view, null));
        new StartupContextInitTask().run();
        Robolectric.buildActivity(EnterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup();
        List<Intent> started = new ArrayList<>();
        // Polls up to 40 times, 100 ms apart (about four seconds), until any activity has been
        // started. All intents started by that round are collected.
        for (int i = 0; i < 40 && started.isEmpty(); i++) {
            Thread.sleep(100);
            // Advancing the looper clock by 100 ms also runs delayed posts that fall due in that
            // time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next);
            }
        }
        return started;
    }

    private static TextView text(View root, String words) {
        // Matches exact text, not a substring.
        if (root instanceof TextView && words.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void views(View root, int id, List<ImageView> found) {
        if (root.getId() == id) {
            // The cast assumes that every view with this id is an ImageView.
            found.add((ImageView) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), id, found);
        }
    }

    /**
     * Returns the view's bottom edge in window coordinates. For example, a top of 300 and a height
     * of 60 give 360.
     */
    private static int onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void productLinkOpensItsNativeLandingPageWithTheProductAndRecommendations() throws Exception {
        // product photos of the size a shop sends
        String photo = "file://" + com.taobao.android.pissarro.album.ReviewImagePickerTest.png(backend.getRoot(), "p.png", 800, 800);
        answer("mtop.arise.marketing.applink.trace_1.0", "{\"data\":{\"landingPage\":"
                + "\"https://pages.shop.example/wow/red-shoe?hybrid=1&ntvtype=1&trigger_item=123456789&exlaz=ad1\"}}");
        answer("mtop.lazada.marketing.adaptor.recommend.proxy_1.0", "{\"data\":{\"result\":["
                + "{\"itemId\":\"123456789\",\"itemTitle\":\"Red shoe\",\"itemPrice\":\"20.00\",\"itemDiscountPrice\":\"15.00\",\"currency\":\"$\",\"itemImg\":\"" + photo + "\"},"
                + "{\"itemId\":\"222\",\"itemTitle\":\"Blue bag\",\"itemPrice\":\"30.00\",\"currency\":\"$\",\"itemImg\":\"" + photo + "\"}]}}");
        List<Intent> started = launchFromLink();

        String traced = new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.arise.marketing.applink.trace_1.0.request.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(traced, traced.contains("red-shoe-i123456789"));
        assertEquals(1, started.size());
        assertEquals(LazadaLandingPageActivity.class.getName(), started.get(0).getComponent().getClassName());
        LazadaLandingPageActivity page = Robolectric.buildActivity(LazadaLandingPageActivity.class, started.get(0)).setup().get();
        // Gives the recommendation request and the photo loads about half a second, advancing the
        // looper clock each round.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        View window = page.getWindow().getDecorView();
        TextView product = text(window, "Red shoe");
        assertNotNull(product);
        assertTrue(product.isShown() && product.getHeight() > 0);
        TextView recommended = text(window, "Blue bag");
        assertNotNull(recommended);
        assertTrue(recommended.isShown() && recommended.getHeight() > 0);
        // The rows' 800x800 photos keep their rows' sizes: the product's title shows on the first screen.
        assertTrue(onScreen(product) <= window.getHeight());
        List<ImageView> photos = new ArrayList<>();
        views(window, R.id.product_img_iv, photos);
        assertTrue(photos.size() >= 2);
        for (ImageView image : photos) {
            // An intrinsic width of 800 shows the photo itself was loaded, while the view stays
            // within the window's width and under half its height.
            assertEquals(800, image.getDrawable().getIntrinsicWidth());
            assertTrue(image.getWidth() > 0 && image.getWidth() <= window.getWidth() && image.getHeight() < window.getHeight() / 2);
        }

        // Back offers the leave-keeper card first: its list shows the products' rows (section view types
        // are layout ids, which overflowed when packed and gave empty rows) and "Buy Now".
        page.onBackPressed();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View list = page.findViewById(R.id.product_list_rv);
        assertTrue(list.isShown() && list.getHeight() > 0);
        assertTrue(text(list, "Red shoe").getHeight() > 0);
        assertTrue(text(list, "Buy Now").getWidth() > 0);
    }

    @Test
    public void traceWithoutLandingPageOpensTheProductPage() throws Exception {
        // A blank landing page in the trace makes the link itself open the product page.
        answer("mtop.arise.marketing.applink.trace_1.0", "{\"data\":{\"landingPage\":\"\"}}");
        List<Intent> started = launchFromLink();

        assertEquals(1, started.size());
        // The started intent is resolved through the package manager, so the check names the
        // activity that actually handles it.
        assertEquals("com.alvavia.android.pdp.core.MrvDetailActivity", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started.get(0), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertTrue(Uri.decode(started.get(0).getDataString()).contains("red-shoe-i123456789"));
    }
}
