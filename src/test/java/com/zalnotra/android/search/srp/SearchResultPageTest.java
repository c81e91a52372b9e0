/*
 * Drives SearchResultActivity from a searchresult link against a gateway answer stored in a file,
 * then checks the request sent, the tab pager, the result rows and the no-result and error views.
 * The answer is a JSON file named after the API in the folder set as mtop.backend.dir, and the
 * page writes its request back beside it. AsyncTask work runs inline, and one main-looper idle
 * lets the posted work finish. open builds the page for a query, texts gathers the visible text of
 * a window, and find digs the first RecyclerView out of a view tree.
 */
package com.zalnotra.android.search.srp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchNativeFragment;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.common.LazGlobal;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The search box's query opens the result page: it asks the search gateway for the query's first
 * page, shows the default tab's result page in its tab pager and the answer's products as the rows
 * of its result list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultPageTest {

    /**
     * The same key as the DX page, so both search pages read and write files of this name.
     */
    private static final String API = "mtop.lazada.gsearch.appsearch_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared so a later test never reads this test's deleted folder.
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void queryIsSearchedAndShownInTheDefaultTab() throws Exception {
        // A static field shared across tests, set to this test's application before the page is
        // built.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // Without it, the AsyncTask would run on a background pool and the single idle below could
        // come before the answer.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // The gateway's answer: two products.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"mods\":{\"listItems\":["
                + "{\"tItemType\":\"nt_product\",\"itemId\":\"11\"},{\"tItemType\":\"nt_product\",\"itemId\":\"12\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));
        // The page decodes %20, so it searches for "red shoes" with a space, as checked on the
        // sent request.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://native.m.shop.example/searchresult?q=red%20shoes"))
                .setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The request file holds the sent parameters; its data field is itself a JSON string, so
        // it is parsed a second time.
        JSONObject sent = JSON.parseObject(new String(Files.readAllBytes(
                new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8));
        JSONObject data = JSON.parseObject(sent.getString("data"));
        assertEquals("red shoes", data.getString("q"));
        // The page number is sent as a string, and the first page is 1.
        assertEquals("1", data.getString("page"));

        // One tab page, the default "all" tab, with its child page in place.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Exactly one fragment; a second one would mean an extra tab or page was added.
        assertEquals(1, fragments.size());
        SearchNativeFragment tab = (SearchNativeFragment) fragments.get(0);
        assertNotNull(tab.getView());
        // The default tab is the one marked visible to the user.
        assertTrue(tab.getUserVisibleHint());
        // The tab's view sits directly in the ViewPager, whose adapter holds the tab list.
        SearchPagerAdapter pager = (SearchPagerAdapter) ((ViewPager) tab.getView().getParent()).getAdapter();
        assertEquals(1, pager.getCount());
        assertEquals("all", pager.getTabs().get(0).param);

        // The answer's two products are the rows of the tab's result list.
        RecyclerView list = find(tab.getView());
        // Both the adapter count and the laid-out children are 2, so the data arrived and both
        // rows were bound.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        // Every part of the page took the answer (the filter panel hides its loading layer): none failed.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            // ShadowLog keeps every log line of this test; any line starting with this text fails
            // the test and is shown as the message.
            assertFalse(log.msg, log.msg.startsWith("Could not dispatch event"));
        }
        for (int i = 0; i < 2; i++) {
            // Child i is row i, because the list is at its top and both rows are on screen.
            WidgetViewHolder<?, ?> row = (WidgetViewHolder<?, ?>) list.getChildViewHolder(list.getChildAt(i));
            // itemIds 11 and 12 come back in the answer's order.
            assertEquals(String.valueOf(11 + i), ((ProductCellBean) row.getData()).data.getString("itemId"));
        }
    }

    @Test
    public void emptyAndFailedAnswersShowTheNoResultAndErrorViews() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // One file serves both opens below; deleting it makes the second request fail.
        File answer = new File(backend.getRoot(), API + ".json");
        // An answer without products: the list's no-result view names the query.
        Files.write(answer.toPath(), "{\"data\":{\"mods\":{\"listItems\":[]}}}".getBytes(StandardCharsets.UTF_8));
        // Each call opens a new activity; texts collects only visible views, joined by '|'.
        String shown = texts(open("blue hats").getWindow().getDecorView(), new StringBuilder()).toString();
        // The tip must appear exactly as the resource text; the query is checked separately.
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(
                com.zaldelio.android.R.string.las_no_result_with_keyword_tip)));
        assertTrue(shown, shown.contains("blue hats"));

        // No answer (a network error): the list's error view offers a retry.
        assertTrue(answer.delete());
        shown = texts(open("blue hats").getWindow().getDecorView(), new StringBuilder()).toString();
        // These are literal English texts, so they match only in an English locale.
        assertTrue(shown, shown.contains("Something went wrong. Please try again."));
        assertTrue(shown, shown.contains("Retry"));
    }

    @Test
    public void emptyAnswerOfACategorySearchShowsTheNoResultView() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // An empty listItems array, as in the first empty case.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(),
                "{\"data\":{\"mods\":{\"listItems\":[]}}}".getBytes(StandardCharsets.UTF_8));
        // A category search opened without a "from" parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://native.m.shop.example/searchresult?q=lamps&search_scenario=category"))
                .setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
        // Here the general no-result string is expected, not the keyword tip.
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(
                com.zaldelio.android.R.string.las_no_result_for_search)));
    }

    /**
     * Each call builds and resumes a fresh activity, then idles so the answer's views are in place
     * on return.
     */
    private static SearchResultActivity open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://native.m.shop.example/searchresult?q=" + Uri.encode(query)))
                .setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the shown text views. */
    private static StringBuilder texts(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there; INVISIBLE
        // counts as hidden too.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof android.widget.TextView) {
            // The '|' separator keeps neighbouring texts apart, though contains can still match
            // across it.
            out.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Depth-first, with children in index order; returns null when no RecyclerView is in the tree.
     */
    private static RecyclerView find(View v) {
        // Returned as soon as it is met, without looking inside it.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
