/*
 * Drives the app from a fresh install through onboarding to the home tabs, then checks the
 * category tab against answers written as files into a temporary folder, which the
 * mtop.backend.dir property points the gateway at. Each answer(...) call overwrites the one file
 * the category API reads, so the next request gets the new answer, and sent() reads back the
 * request file written for the last call. The steps must run in order: an error answer first, then
 * a retry with a navigation answer, then a category tap with another answer. idle() drains the
 * main looper after every click so that posted work has run before each assertion.
 */
package com.zalnotra.android.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.category.verticalview.VerticalTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pt.rocket.app.NewProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The category tab (the home tabs' second tab, vertical layout by default): its tap asks the search gateway for
 * the categories and lists them in the vertical tab list; an error answer shows the error layout, whose retry
 * asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    /**
     * The API name is also the file stem: API + ".json" holds the answer, and API +
     * ".request.json" holds what was sent.
     */
    private static final String API = "mtop.lazada.gsearch.appsearch_1.0";

    /**
     * A fresh folder per test, deleted by JUnit afterwards, so answers never carry over from one
     * test to the next.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /** A new process (a fresh install here), and none left for the next test (NewProcess). */
    @Before
    @After
    public void freshInstall() throws Exception {
        NewProcess.freshInstall();
    }

    @After
    public void tearDown() {
        // Cleared after each test so that a later test which sets no folder is not left pointing
        // at this one's deleted folder.
        System.clearProperty("mtop.backend.dir");
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including those posted by clicks and
        // by finished AsyncTasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(String json) throws Exception {
        // Replaces the whole answer file, so only the last call before a request decides what that
        // request gets.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** What the last request sent. */
    private JSONObject sent() throws Exception {
        // The request file is a JSON object whose "data" field is itself a JSON string, so it is
        // parsed twice: first the outer object, then the string inside it.
        return JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
    }

    @Test
    public void tabTapListsTheCategoriesAfterAnErrorAndRetry() throws Exception {
        // Set before the activity is built, so the very first request already reads from the
        // temporary folder.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // Runs AsyncTask work on the calling thread, so idle() alone is enough for the network
        // result to reach the page.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // A ret code that is not a success, so the first tap on the tab must end on the error
        // layout.
        answer("{\"ret\":[\"FAIL_SYS_SERVICE_INNER_FAULT::busy\"]}");
        // The scroll list's answer (its template sections), which the vertical layout does not ask for.
        Files.write(new File(backend.getRoot(), "mtop.relationrecommend.LazadaRecommend.recommend_1.0.json").toPath(),
                "{\"data\":{\"result\":[{\"sections\":[{\"section_type\":\"list\"}]}]}}".getBytes(StandardCharsets.UTF_8));
        // The onboarding of a fresh install: "Get started", Portugal, English, Next: the home tabs.
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // Each onboarding step is a click followed by idle(), because the next screen's views
        // exist only after the posted transaction has run.
        activity.findViewById(R.id.opening_screen_start).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.country_list)).getChildAt(1).performClick();
        idle();
        ((RecyclerView) activity.findViewById(R.id.language_list)).getChildAt(1).performClick();
        idle();
        // Next ends onboarding and brings up the home tabs.
        activity.findViewById(R.id.btn_next).performClick();
        idle();

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        // Index 1 is the second tab, which is the category tab.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        idle();
        // The page is looked up by the tab host's current tag, which the click has just changed.
        View page = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        // search_scenario shows which kind of request the first tap made.
        assertEquals("category_item", sent().getString("search_scenario"));
        View error = page.findViewById(R.id.network_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // A height above zero shows the error layout was really laid out, not only marked visible.
        assertTrue(error.getHeight() > 0);

        // Written before the retry click, so the retried request reads the success answer with its
        // two categories.
        answer(navigation("Shoes", "Top in fashion"));
        page.findViewById(R.id.retry_view).performClick();
        idle();

        assertEquals(View.GONE, error.getVisibility());
        VerticalTabLayout list = page.findViewById(R.id.category_tab);
        // Fashion and Electronics come from l1Sections, in the order the answer gives them.
        assertEquals(2, list.getTabCount());
        assertTrue(list.isShown() && list.getHeight() > 0 && list.getTabAt(1).getHeight() > 0);
        assertEquals("Fashion", list.getTabAt(0).getTitleView().getText().toString());
        assertEquals("Electronics", list.getTabAt(1).getTitleView().getText().toString());
        // The page fills its tab; its right pane, beside the list, shows the first category's answer.
        assertEquals(tabs.getTabContentView().getHeight(), page.getHeight());
        View pane = page.findViewById(R.id.category_viewpager);
        // With a page 1000 px tall, for example, the pane must be over 500 px, so it is not
        // squeezed under the list.
        assertTrue(pane.getHeight() > page.getHeight() / 2);
        // shown() skips hidden views, so finding the item list's title with a positive height
        // proves the pane drew the answer.
        assertTrue(shown(pane, "Top in fashion").getHeight() > 0);

        // A category's tap asks for that category's items, which the pane shows.
        answer(navigation("Phones", "Top in electronics"));
        // Tab 1 is Electronics, whose recordId in the answer is 12.
        list.getTabAt(1).performClick();
        idle();
        // Both checks read the same request file, which this tap's request has just written.
        assertEquals("Electronics", sent().getString("navi_cate_name"));
        assertEquals("12", sent().getString("recordId"));
        assertTrue(shown(pane, "Top in electronics").getHeight() > 0);
    }

    /**
     * The two categories, with the sub-categories (drawn by their template) and the item list (its header row is
     * drawn natively) of the asked one.
     */
    private static String navigation(String subCategory, String itemList) {
        // Only the two titles change between calls; the categories, their record ids 11 and 12,
        // and the RN value stay the same.
        return "{\"data\":{\"mods\":{\"navigation\":{\"l1Sections\":[{\"title\":\"Fashion\",\"recordId\":\"11\"},"
                + "{\"title\":\"Electronics\",\"recordId\":\"12\"}],\"l2Sections\":[{\"sectionType\":\"virtual_categories\","
                + "\"modules\":[{\"title\":\"" + subCategory + "\"}]},{\"sectionType\":\"item_list\",\"title\":\"" + itemList + "\","
                + "\"modules\":[{\"title\":\"Item\"}]}]}},\"mainInfo\":{\"RN\":\"rn1\"}}}";
    }

    /** The shown text view of these words under the view. */
    private static TextView shown(View v, String text) {
        // A match needs the view to be shown (isShown also checks its ancestors) and its text to
        // equal the words exactly.
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // Searches depth first, children in order: the first shown match wins, and null means
        // there is none anywhere below.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
