package com.zalnotra.android.videoproduction.biz.kol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldelio.android.R;
import com.zalnotra.android.launcher.task.VideoRuntimeTask;
import com.zalnotra.android.videoproduction.abilities.extend.ExtendSelectorActivity;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;

import org.junit.After;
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
import java.util.concurrent.TimeUnit;

/**
 * The post page's product tap: its link opens the product selector, which asks a buyer's product
 * categories (the app's start set the buyer's video session) and shows them as tabs, with its search
 * bar, counts and submit button, and the first category's products as rows.
 */
@RunWith(RobolectricTestRunner.class)
public class KolPostProductTapTest {

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void clearBackendAndSession() {
        System.clearProperty("mtop.backend.dir");
        // Initializing the session with null undoes the session VideoRuntimeTask set up, so later
        // tests start without it.
        SessionRuntime.getInstance().init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void productTapOpensTheSelectorWithTheCategoriesAndTheirProducts() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // Answers are read from files named "<api>_<version>.json"; each request sent is written
        // next to its file as "<api>_<version>.request.json".
        Files.write(new File(backend.getRoot(), "mtop.lazada.video.categoryforbuyer_1.0.json").toPath(),
                ("{\"data\":{\"data\":[{\"categoryId\":1,\"categoryName\":\"Shoes\"},"
                        + "{\"categoryId\":2,\"categoryName\":\"Bags\"}]}}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(backend.getRoot(), "mtop.lazada.video.queryproductforbuyer_1.0.json").toPath(),
                ("{\"data\":{\"data\":[{\"auctionId\":11,\"title\":\"Red shoe\",\"priceFormatted\":\"$20\"},"
                        + "{\"auctionId\":12,\"title\":\"Blue shoe\",\"priceFormatted\":\"$25\"}]}}").getBytes(StandardCharsets.UTF_8));
        // The video SDK's session as the app's start sets it up (its after-launch task; those groups
        // run once a process, so the test runs the task itself).
        new VideoRuntimeTask().run();
        // As the upload page opens it (KolPostActivity.start).
        Intent post = new Intent(RuntimeEnvironment.getApplication(), KolPostActivity.class).putExtra("videoId", "v1");
        // The "videoId" extra is how the upload page opens it.
        KolPostActivity kol = Robolectric.buildActivity(KolPostActivity.class, post).setup().get();
        kol.findViewById(R.id.productContainer).performClick();
        // The tap's start is posted, so the looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent tap = shadowOf(kol).getNextStartedActivity();
        // The tap opens a link, so the intent is resolved through the package manager to see which
        // screen it reaches; MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT
        // category.
        assertEquals(ExtendSelectorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ExtendSelectorActivity selector = Robolectric.buildActivity(ExtendSelectorActivity.class, tap).setup().get();
        // The categories and products are answered off the main thread; ten rounds of a 50 ms
        // sleep and a 100 ms idle give them about 500 ms of wall time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        TabLayout tabs = selector.findViewById(R.id.tabLayout);
        assertTrue(tabs.isShown() && tabs.getHeight() > 0);
        // One tab per category in the answer, in answer order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Shoes", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Bags", String.valueOf(tabs.getTabAt(1).getText()));
        // The search bar, the counts and the submit button are shown with their words.
        ViewGroup search = selector.findViewById(R.id.search_layout);
        assertTrue(search.isShown() && search.getHeight() > 0);
        assertEquals("Search products", ((TextView) search.getChildAt(0)).getText().toString());
        // Nothing is chosen yet, so the count reads "0".
        assertEquals("0", ((TextView) selector.findViewById(R.id.selected_item_text)).getText().toString());
        assertEquals("Up to 3 products", ((TextView) selector.findViewById(R.id.max_item_text)).getText().toString());
        TextView submit = selector.findViewById(R.id.submit_btn);
        assertTrue(submit.isShown() && submit.getHeight() > 0);
        assertEquals("Done", submit.getText().toString());
        // The first category's products are asked for and listed on its page.
        String sent = new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.lazada.video.queryproductforbuyer_1.0.request.json").toPath()), StandardCharsets.UTF_8);
        // The product request carries a categoryId, so the first tab's products are the ones asked
        // for.
        assertTrue(sent, sent.contains("categoryId"));
        ViewPager pages = selector.findViewById(R.id.viewPager);
        RecyclerView rows = pages.getChildAt(0).findViewById(R.id.recyclerView);
        assertTrue(rows.isShown() && rows.getHeight() > 0);
        // Rows follow the answer's order.
        assertEquals("Red shoe", ((TextView) rows.getChildAt(0).findViewById(R.id.product_title)).getText().toString());
        assertEquals("Blue shoe", ((TextView) rows.getChildAt(1).findViewById(R.id.product_title)).getText().toString());
    }
}
