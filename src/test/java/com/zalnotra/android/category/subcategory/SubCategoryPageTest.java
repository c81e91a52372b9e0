/*
 * Opens the sub-category screen with a record id and a title in its intent, then checks what it
 * requests and which blocks it builds, against answer files in a temporary folder. open() must run
 * after any answer or config file is written, because the request is made during setup and the
 * idle that follows it. The four tests cover no answer, an answer with four sections, the same
 * answer with a remote switch turned off, and a recreated activity.
 */
package com.zalnotra.android.category.subcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.taobao.orange.OrangeConfig;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Sub-category page: it asks for the category's tree by record id and shows one block per known section. */
@RunWith(RobolectricTestRunner.class)
public class SubCategoryPageTest {

    /**
     * The file stem: API + ".json" is the answer that is read, and API + ".request.json" records
     * the request.
     */
    private static final String API = "mtop.relationrecommend.LazadaRecommend.recommend_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        // Also cleared because one test points OrangeConfig at its own file, and leaving the
        // property set would hand that switch to later tests.
        System.clearProperty(OrangeConfig.CONFIG_FILE_PROPERTY);
    }

    private ActivityController<SubCategoryActivity> open() {
        // Set before the activity is built, so code that reads the global application finds it.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // Runs AsyncTask work inline, so the single idle() after setup already has the answer on
        // the page.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("recordId", "r42").putExtra("title", "Shoes");
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<SubCategoryActivity> screen = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void answerWithFourSections() throws Exception {
        // The result has a popular section and four sections, of which only three types are known
        // to the page, so four blocks are expected.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"result\":[{\"name\":\"Shoes\","
                + "\"popularCategorySections\":{\"section_type\":\"virtual_categories\",\"modules\":[]},"
                + "\"sections\":[{\"section_type\":\"virtual_categories\",\"modules\":[{\"name\":\"Sneakers\"}]},"
                + "{\"section_type\":\"video\"},{\"section_type\":\"list\"},{\"section_type\":\"slide\"}]}]}}")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void noAnswerShowsTheRetryLayout() {
        // No answer file: the gateway gives a network error.
        SubCategoryActivity activity = open().get();
        // With no answer file written, the error layout shows and no block is added.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.category_content)).getChildCount());
    }

    @Test
    public void recordIdLoadsSectionsIntoBlocks() throws Exception {
        answerWithFourSections();

        SubCategoryActivity activity = open().get();

        String sent = new String(Files.readAllBytes(new File(backend.getRoot(), API + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        // The intent's record id and the L2 marker must both appear in the raw request text; that
        // text doubles as the failure message.
        assertTrue(sent, sent.contains("r42") && sent.contains("L2"));
        // Popular block first, then virtual categories, list and slide; the unknown "video" is skipped.
        assertEquals(View.GONE, activity.findViewById(R.id.network_error).getVisibility());
        LinearLayout content = activity.findViewById(R.id.category_content);
        // One popular block, plus virtual_categories, list and slide, makes 4; video adds nothing.
        assertEquals(4, content.getChildCount());
        // Each block's template is still to come (the template stand-in holds none): its container waits
        // hidden, as the template processor keeps it until the download.
        for (int i = 0; i < content.getChildCount(); i++) {
            // Every block is GONE while its template is absent.
            assertEquals(View.GONE, content.getChildAt(i).getVisibility());
        }
    }

    /** The remote scroll-to-top switch, when off, leaves the sections on the page. */
    @Test
    public void sectionsShowWithTheScrollToTopSwitchOff() throws Exception {
        // Made in the rule's folder, so the config file is deleted along with it.
        File config = backend.newFile("orange.json");
        Files.write(config.toPath(), "{\"search\":{\"subcategoryItemClickToTop\":\"false\"}}".getBytes(StandardCharsets.UTF_8));
        // Set before open(), so the page reads the switch while it builds.
        System.setProperty(OrangeConfig.CONFIG_FILE_PROPERTY, config.getAbsolutePath());
        answerWithFourSections();

        SubCategoryActivity activity = open().get();
        // The same four blocks as with the default config: turning the switch off does not change
        // how many sections are added.
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.category_content)).getChildCount());
    }

    /** A turned screen shows the restored sub-category page alone, not a second one added over it. */
    @Test
    public void aTurnedScreenKeepsOneSubCategoryPage() throws Exception {
        answerWithFourSections();
        ActivityController<SubCategoryActivity> screen = open();
        // recreate() destroys the activity and rebuilds it from saved state, as turning the screen
        // does; a restored fragment and a newly added one would both be counted.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            // Counts only SubCategoryFragment instances, so other fragments the screen holds are
            // ignored.
            pages += f instanceof SubCategoryFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }
}
