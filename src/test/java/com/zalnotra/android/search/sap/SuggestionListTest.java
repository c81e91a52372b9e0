/*
 * Drives the search page through its search bar's delegate. The suggestion answer is read from a
 * file in a temporary folder named by the mtop.backend.dir property, and the test reads back the
 * matching .request.json file to see what was sent. After the typed-text event it checks the sent
 * appId and query, the list's two rows and the second row's title. It then clicks that row's arrow
 * and the row itself, and follows the started intent into the result page to check that its search
 * request carries the row's text. The find helper walks the view tree to reach the bar and the
 * list.
 */
package com.zalnotra.android.search.sap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Typing into the search box asks for suggestions and lists the answer's suggestions; tapping one
 * opens the results of that suggestion's text.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionListTest {

    /**
     * This is the file base name the test uses: the answer is written as API.json, and the request
     * is read back from API.request.json.
     */
    private static final String API = "mtop.relationrecommend.LazadaRecommend.recommend_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // A system property outlives the test. Clearing it keeps later tests from reading this
        // test's folder after the rule has deleted it.
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void typedTextListsTheSuggestions() throws Exception {
        // Set before the activity is built, so code that reads the global application gets this
        // test's application.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // Async tasks run inline on the thread that starts them, so their results are in place by
        // the next idle of the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Two suggestions, both of type nt-common. The list is expected to hold exactly these two,
        // and in this order, so row 1 is "red shirt".
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"result\":["
                + "{\"type\":\"nt-common\",\"model\":{\"query\":\"red shoes\"}},"
                + "{\"type\":\"nt-common\",\"model\":{\"query\":\"red shirt\"}}]}}")
                .getBytes(StandardCharsets.UTF_8));
        SearchActivePageActivity activity = Robolectric.buildActivity(SearchActivePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MRVSearchBar bar = find(activity.getWindow().getDecorView(), MRVSearchBar.class);
        JSONObject typed = new JSONObject();
        typed.put("text", "red");
        // Fires the event the bar raises on text change straight at its delegate, instead of
        // typing into an edit view.
        bar.delegate.onSearchBarEvent(typed, "inputTextChanged");
        shadowOf(Looper.getMainLooper()).idle();

        // The request's data field is itself a JSON string, so it is parsed a second time, and
        // params inside it a third time.
        JSONObject sent = JSON.parseObject(new String(Files.readAllBytes(
                new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8));
        JSONObject data = JSON.parseObject(sent.getString("data"));
        assertEquals("TPP_APP_ID", data.getString("appId"));
        assertEquals("red", JSON.parseObject(data.getString("params")).getString("q"));

        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The adapter count only shows the data. A positive child count shows that rows were also
        // laid out.
        assertTrue(list.getChildCount() > 0);

        android.widget.TextView second = list.getChildAt(1).findViewById(com.zaldelio.android.R.id.item_title_text);
        assertEquals("red shirt", second.getText().toString());
        assertTrue(second.getHeight() > 0);
        // The row's arrow puts its text into the search box.
        list.getChildAt(1).findViewById(com.zaldelio.android.R.id.arrow_image_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("red shirt", bar.getBizDataString("text")); // the bar is a template: its text is its data
        // Unlike the arrow, a click on the row starts an activity. The intent is taken from the
        // shadow's record of started activities.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        // the link opens the result page, which searches the row's text
        Files.write(new File(backend.getRoot(), "mtop.lazada.gsearch.appsearch_1.0.json").toPath(),
                "{\"data\":{\"mods\":{\"listItems\":[]}}}".getBytes(StandardCharsets.UTF_8));
        // Resolving the intent through the package manager finds the activity the link maps to,
        // whether or not the intent names a class. The empty search answer above was written
        // before the result page is built, so that page's search finds a file to answer it.
        assertEquals(com.zalnotra.android.search.srp.SearchResultActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(next, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Only setup is needed here: the check is on the request the result page sends, read back
        // from its request file.
        Robolectric.buildActivity(com.zalnotra.android.search.srp.SearchResultActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        sent = JSON.parseObject(new String(Files.readAllBytes(new File(backend.getRoot(),
                "mtop.lazada.gsearch.appsearch_1.0.request.json").toPath()), StandardCharsets.UTF_8));
        assertEquals("red shirt", JSON.parseObject(sent.getString("data")).getString("q"));
    }

    /**
     * Depth-first and pre-order: returns the first view of the given type, the root included, or
     * null if none matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
