/*
 * Robolectric tests that drive the store's search and category pages against a file-backed
 * gateway. Each test points the "mtop.backend.dir" property at a temporary folder and writes JSON
 * answers into it, each named after its API. The pages are built from the intents that earlier
 * steps started, which are read back from shadows. While no answer file exists the ask fails, so a
 * test can first check a page's fallback, then write the answer and ask again. The main looper is
 * idled after each step so that posted work runs before the asserts.
 */
package com.zalnotra.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.android.search.inshop.SearchInShopActivePageActivity;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The store's search page and category page after the app's start (the category page from the
 * store page's bottom bar): a failed or empty answer shows the page's own fallback; an answer of two
 * hot keys / two categories is listed, and a tap on a row goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchAndCategoryTest {

    /**
     * A fresh folder per test, deleted by the rule afterwards, so no answer carries over between
     * tests.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void clearBackend() {
        // System properties live for the whole test run, so a later test would otherwise read a
        // folder that the rule has already deleted.
        System.clearProperty("mtop.backend.dir");
    }

    /**
     * Wraps the data in a success envelope under the API's file name; for example, data "{}" gives
     * {"ret":["SUCCESS::ok"],"data":{}}.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(backend.getRoot(), api).toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void searchPageRetriesAFailedAskAndListsTheHotKeys() throws Exception {
        // Set before the activity is built, because the page asks on setup; no answer file exists
        // yet, so this first ask fails.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // nothing in the tree starts it: its code reads the shop id from the link it is given
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldelio://native.m.shop.example/shop?shopId=1"));
        // The shop id comes from the link's query, so the intent must carry shopId=1.
        SearchInShopActivity search = Robolectric.buildActivity(SearchInShopActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View failView = search.findViewById(R.id.laz_ui_loading_layout);
        assertEquals(View.VISIBLE, failView.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.laz_loading_retry_TextView).getVisibility());

        // Written only after the failed ask, so that the retry below is the first ask that gets an
        // answer.
        answer("mtop.lazada.shop.hotsearchkeys.byshopid.query_1.0.json", "{\"result\":{\"shopHotSearchKeys\":[\"red bag\",\"green shoe\"],"
                + "\"recommendHint\":\"bags\",\"storeInfo\":{\"sellerKey\":\"acme\",\"shopId\":\"1\"}}}");
        // A tap on the failure layout asks again.
        failView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, failView.getVisibility());
        // The input's hint comes from the answer's recommendHint, not from a hot key.
        assertEquals("bags", ((TextView) search.findViewById(R.id.search_input_box)).getHint().toString());
        ViewGroup keys = search.findViewById(R.id.hot_word_layout);
        // One child view per hot key, in the answer's order, so index 1 is "green shoe".
        assertEquals(2, keys.getChildCount());
        assertEquals("green shoe", ((TextView) keys.getChildAt(1)).getText().toString());
        keys.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent results = shadowOf(search).getNextStartedActivity();
        // The started intent is a link; its path and "inshopfrom" query show that a hot key was
        // tapped, and the manifest resolves it to the results page.
        assertEquals("/shop_searchresult", results.getData().getPath());
        assertEquals("recommend", results.getData().getQueryParameter("inshopfrom"));
        assertEquals("com.zalnotra.android.search.inshop.SearchInShopResultPageActivity", RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(results, 0).activityInfo.name);
    }

    @Test
    public void categoryPageFromTheBottomBarListsTheStoreCategories() throws Exception {
        // Set before navigation, since the store page asks for its answer when it is set up.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // the store page from its link builds the answer's bottom bar
        answer("mtop.arise.shop.mobile.store.visit_2.0.json", "{\"result\":{\"moduleData\":{\"shopName\":\"Acme\",\"shopId\":\"1\","
                + "\"sellerId\":\"9\",\"tabs\":[{\"label\":\"Home\",\"pageName\":\"store_hp\",\"url\":\"https://www.shop.example/shop/acme/home\"}],"
                + "\"bottomBarList\":[{\"action\":\"category\",\"text\":\"Categories\",\"renderType\":1,\"sellerKey\":\"acme\",\"utButtonName\":\"category\"},"
                + "{\"action\":\"chat\",\"text\":\"Chat\",\"renderType\":1,\"redirectUrl\":\"https://www.shop.example/chat?sellerId=9\",\"utButtonName\":\"chat\"}]}}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The link is resolved to an intent that the caller's shadow records; the shop page is
        // then built from that intent.
        com.zalnotra.nav.Dragon.navigation(caller, "https://www.shop.example/shop/acme/").start();
        shadowOf(Looper.getMainLooper()).idle();
        LazShopDetailActivity shop = Robolectric.buildActivity(LazShopDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bottomTabs = shop.findViewById(R.id.bottom_tabs);
        // One tab per bottomBarList entry, so the answer's two entries give two tabs.
        assertEquals(2, bottomTabs.getChildCount());
        View categoryTab = bottomTabs.getChildAt(0);
        String[] words = {"Categories", "Chat"};
        for (int i = 0; i < 2; i++) { // each tab half the bar, its icon shown (the tab hides its word)
            View tab = bottomTabs.getChildAt(i);
            assertEquals(words[i], ((TextView) tab.findViewById(R.id.text)).getText().toString());
            // The delta of 1 allows for integer rounding; for example, a 1081-pixel bar halves to
            // 540, while a tab may get 541.
            assertEquals(bottomTabs.getWidth() / 2, tab.getWidth(), 1);
            View icon = tab.findViewById(R.id.icon);
            assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        }
        assertEquals(shop.getWindow().getDecorView().getWidth(), bottomTabs.getWidth());

        // an error answer: the "all products" row alone (a finger's tap on the tab)
        tap(shop, categoryTab);
        // The category tab starts the category page instead of drawing it inside the shop.
        Intent categoryPage = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopCategoryActivity.class.getName(), categoryPage.getComponent().getClassName());
        RecyclerView rows = open(categoryPage);
        // No category answer exists yet, so only the fallback row for all products is listed.
        assertEquals(1, rows.getChildCount());

        answer("mtop.arise.shop.category.bysellerkey.query_2.0.json", "{\"result\":{\"catList\":["
                + "{\"name\":\"Bags\",\"id\":\"c1\",\"subCategory\":[{\"name\":\"Totes\",\"id\":\"c11\",\"mobileUrl\":\"https://www.shop.example/shop/acme/totes\"}]},"
                + "{\"name\":\"Shoes\",\"id\":\"c2\"}]}}");
        categoryTab.performClick();
        rows = open(shadowOf(shop).getNextStartedActivity());
        // The all-products row plus Bags and Shoes; the sub-category Totes is drawn inside the
        // Bags row, not as a row of its own.
        assertEquals(3, rows.getChildCount());
        assertEquals("Shoes", ((TextView) rows.getChildAt(2).findViewById(R.id.level1_title)).getText().toString());
        ViewGroup bagsSubs = rows.getChildAt(1).findViewById(R.id.level2_layout);
        assertEquals("Totes", ((TextView) bagsSubs.getChildAt(0)).getText().toString());
        // The gateway writes each request next to its answer; the seller key from the bottom bar
        // entry must reach the category query, and the request text serves as the failure message.
        String request = new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.arise.shop.category.bysellerkey.query_2.0.request.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(request, request.contains("acme"));
    }

    @Test
    public void storeSearchBoxHidesTheKeyboardWhenLeft() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // the store's search box from its link, typed into (the keyboard up), then left
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The params query is URL-encoded JSON carrying shopId 1.
        com.zalnotra.nav.Dragon.navigation(caller, "shopapp://native.m.shop.example/shop_searchbox?params=%7B%22shopId%22%3A%221%22%7D").start();
        ActivityController<SearchInShopActivePageActivity> box = Robolectric.buildActivity(
                SearchInShopActivePageActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        InputMethodManager keyboard = (InputMethodManager) box.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shown against the decor view, so the shadow input manager reports the keyboard as
        // visible before the page is left.
        keyboard.showSoftInput(box.get().getWindow().getDecorView(), 0);
        // Pausing stands in for leaving the page; the keyboard must be hidden by then.
        box.pause();
        assertFalse("the keyboard stays up after the page is left", shadowOf(keyboard).isSoftInputVisible());
    }

    /** A finger's tap on the middle of the view, through the window as a user taps. */
    private static void tap(Activity page, View view) {
        // Window coordinates of the view's centre; for example, a 540 by 120 view at (0, 1800)
        // gives (270, 1860).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        // Down, then up 50 ms later at the same point, sent through the decor view so that the
        // touch goes through the view tree's own hit-testing, unlike performClick.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that the view posts on the up event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView open(Intent started) throws Exception {
        ShopCategoryActivity page = Robolectric.buildActivity(ShopCategoryActivity.class, started).setup().get();
        // About 200 ms of sleeps and idles, so answers parsed off the main thread have time to
        // post to it.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rows = (RecyclerView) ((ViewGroup) page.findViewById(R.id.laz_shop_container_layout)).getChildAt(0);
        // A fixed 1000 by 2000 layout makes the list create its row views, so getChildCount counts
        // the rows.
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }
}
