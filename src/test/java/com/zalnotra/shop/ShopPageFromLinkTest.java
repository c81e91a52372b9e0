/*
 * Drives the store page opened from a shop link under Robolectric. The network gateway is pointed
 * at a temporary directory through the "mtop.backend.dir" system property: a file named after the
 * API and version supplies the answer, and a matching ".request.json" file records what was sent.
 * Each test routes the link with Dragon from a plain caller activity, takes the intent that was
 * started and builds LazShopDetailActivity from it, so the page receives the same intent a
 * navigation would give. After each test the property is cleared and the UI version is reset to
 * "0", so the next test starts without an answer directory or a leftover header version.
 */
package com.zalnotra.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaldelio.android.R;
import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.adapters.ShopTabPagerAdapter;
import com.zalnotra.shop.views.ShopContentViewPager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store page from a shop link after the app's start: a network error shows the loading view's
 * fail state with its words (not the error code), a business error the server's message; a tap on it
 * visits again and the answer's tabs fill the pager, under the store's name, the header of the
 * answer's UI version and the strip of the tabs' labels.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPageFromLinkTest {

    /**
     * TemporaryFolder gives each test its own empty answer directory and deletes it when the test
     * ends.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void clearBackend() {
        System.clearProperty("mtop.backend.dir");
        UIRevampABUtils.setUiVersion("0");
    }

    @Test
    public void networkErrorShowsTheFailViewAndATapLoadsTheStoreTabs() throws Exception {
        // No answer file exists yet, so the first visit request goes unanswered. The test expects
        // the page to show this as a network error.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "https://www.shop.example/shop/acme/").start();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent Dragon asked the caller to start. The shop
        // activity is built from that intent rather than from a hand-made one.
        Intent started = shadowOf(caller).getNextStartedActivity();
        LazShopDetailActivity shop = Robolectric.buildActivity(LazShopDetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View failView = shop.findViewById(R.id.laz_ui_loading_layout);
        assertEquals(View.VISIBLE, failView.getVisibility());
        TextView prompt = shop.findViewById(R.id.laz_loading_prompt_TextView);
        assertEquals(shop.getString(R.string.laz_app_retry_network_error), prompt.getText().toString());
        // The gateway writes this request file when the visit is sent. Finding "acme" in it shows
        // that the shop from the link reached the request.
        String request = new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.arise.shop.mobile.store.visit_2.0.request.json").toPath()), StandardCharsets.UTF_8);
        assertEquals(true, request.contains("acme"));

        // This answer is written before the retry: uiVersion "1", shop name "Acme" and three tabs.
        // The third tab is marked hide, so the pager should end up with two tabs, Home and
        // Products.
        Files.write(new File(backend.getRoot(), "mtop.arise.shop.mobile.store.visit_2.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"uiVersion\":\"1\",\"moduleData\":{\"shopName\":\"Acme\",\"tabs\":["
                + "{\"label\":\"Home\",\"pageName\":\"store_hp\",\"url\":\"https://www.shop.example/shop/acme/home\"},"
                + "{\"label\":\"Products\",\"pageName\":\"store_allproduct\",\"url\":\"https://www.shop.example/shop/acme/all\"},"
                + "{\"label\":\"Hidden\",\"pageName\":\"store_x\",\"hide\":true}]}}}}").getBytes(StandardCharsets.UTF_8));
        // The tap on the fail view sends the visit again. The loop polls up to 50 times, 100 ms
        // apart (about 5 s), until the view is GONE.
        failView.performClick();
        for (int i = 0; i < 50 && failView.getVisibility() != View.GONE; i++) { // the answer comes from the request pool
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.GONE, failView.getVisibility());
        assertNotNull(shop.getLazShopDetailFragment().getShopJson());
        ShopContentViewPager pager = shop.findViewById(R.id.laz_shop_view_pager);
        ShopTabPagerAdapter tabs = (ShopTabPagerAdapter) pager.getAdapter();
        // Three tabs in the answer minus the one hidden tab gives 2. Index 1 is therefore
        // "Products", and the page name follows the first shown tab's pageName, "store_hp".
        assertEquals(2, tabs.getCount());
        assertEquals("Products", tabs.getTabInfo(1).label);
        assertEquals("store_hp", shop.getPageName());
        // the answer's "uiVersion" 1 header
        assertNotNull(shop.getLazShopDetailFragment().getShopHeadMoudle().getFollowView());
        // the store's name and the tab labels are on screen
        TextView name = shop.findViewById(R.id.laz_shop_name);
        assertEquals("Acme", name.getText().toString());
        // A positive height shows the name view was actually laid out, not just given text. The
        // same check is applied to the tab strip below.
        assertTrue(name.getHeight() > 0);
        com.google.android.material.tabs.TabLayout strip = shop.findViewById(R.id.laz_shop_tab_layout);
        assertEquals(2, strip.getTabCount());
        assertEquals("Products", strip.getTabAt(1).getText().toString());
        assertTrue(strip.getHeight() > 0);
    }

    @Test
    public void businessErrorShowsTheServersMessage() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // The ret entry has the form code, then "::", then message. The test expects only the
        // message part, "This shop is on holiday", on the prompt.
        Files.write(new File(backend.getRoot(), "mtop.arise.shop.mobile.store.visit_2.0.json").toPath(),
                "{\"ret\":[\"FAIL_BIZ_SHOP_CLOSED::This shop is on holiday\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "https://www.shop.example/shop/acme/").start();
        shadowOf(Looper.getMainLooper()).idle();
        LazShopDetailActivity shop = Robolectric.buildActivity(LazShopDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This shop is on holiday",
                ((TextView) shop.findViewById(R.id.laz_loading_prompt_TextView)).getText().toString());
    }

    @Test
    public void anAnswerWithAPartThatDoesNotReadShowsTheFailView() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // The ret is a success, but chatEntity holds the string "none", which the test expects the
        // page not to read. The whole answer should then end in the same network-error prompt as a
        // failed request.
        Files.write(new File(backend.getRoot(), "mtop.arise.shop.mobile.store.visit_2.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"moduleData\":{\"shopName\":\"Acme\",\"tabs\":[]},"
                + "\"chatEntity\":\"none\"}}}").getBytes(StandardCharsets.UTF_8));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "https://www.shop.example/shop/acme/").start();
        shadowOf(Looper.getMainLooper()).idle();
        LazShopDetailActivity shop = Robolectric.buildActivity(LazShopDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shop.getString(R.string.laz_app_retry_network_error),
                ((TextView) shop.findViewById(R.id.laz_loading_prompt_TextView)).getText().toString());
    }
}
