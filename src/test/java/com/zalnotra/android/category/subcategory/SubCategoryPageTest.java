package com.zalnotra.android.category.subcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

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
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Sub-category page: it asks for the category's tree by record id and shows one block per known section. */
@RunWith(RobolectricTestRunner.class)
public class SubCategoryPageTest {

    private static final String API = "mtop.relationrecommend.LazadaRecommend.recommend_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // System properties are JVM-wide, so a later test would otherwise still read this test's
        // answer folder.
        System.clearProperty("mtop.backend.dir");
    }

    private SubCategoryActivity open() {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so its first request reads "<api>.json" from this
        // folder and writes "<api>.request.json" beside it.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // AsyncTasks then run on the calling thread, so the load completes inside setup() instead
        // of racing the assertions.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra("recordId", "r42").putExtra("title", "Shoes");
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        // Runs whatever the load posted back to the main thread, so the views are in their final
        // state before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void noAnswerShowsTheRetryLayout() {
        // No answer file: the gateway gives a network error.
        SubCategoryActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_error).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.category_content)).getChildCount());
    }

    @Test
    public void recordIdLoadsSectionsIntoBlocks() throws Exception {
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"result\":[{\"name\":\"Shoes\","
                + "\"popularCategorySections\":{\"section_type\":\"virtual_categories\",\"modules\":[]},"
                + "\"sections\":[{\"section_type\":\"virtual_categories\",\"modules\":[{\"name\":\"Sneakers\"}]},"
                + "{\"section_type\":\"video\"},{\"section_type\":\"list\"},{\"section_type\":\"slide\"}]}]}}")
                .getBytes(StandardCharsets.UTF_8));

        SubCategoryActivity activity = open();

        String sent = new String(Files.readAllBytes(new File(backend.getRoot(), API + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        // The request must carry the record id given in the intent ("r42") and "L2"; the whole
        // request is the failure message.
        assertTrue(sent, sent.contains("r42") && sent.contains("L2"));
        // Popular block first, then virtual categories, list and slide; the unknown "video" is skipped.
        assertEquals(View.GONE, activity.findViewById(R.id.network_error).getVisibility());
        LinearLayout content = activity.findViewById(R.id.category_content);
        // 4 = the popular block plus virtual_categories, list and slide from "sections".
        assertEquals(4, content.getChildCount());
        // Each block's template is still to come (the template stand-in holds none): its container waits
        // hidden, as the template processor keeps it until the download.
        for (int i = 0; i < content.getChildCount(); i++) {
            // Every block, not only the first, stays GONE.
            assertEquals(View.GONE, content.getChildAt(i).getVisibility());
        }
    }
}
