/*
 * Opens DxPageActivity from a search_dx link and checks that the DX cells in the gateway answer
 * are parsed and bound as card rows. The answer is a JSON file named after the API, placed in a
 * temporary folder that the mtop.backend.dir property points to, and the page writes its request
 * beside it as <API>.request.json. tearDown clears that property. AsyncTask work runs inline and
 * the main looper is idled once, so the whole load finishes within setup and that single idle.
 */
package com.zalnotra.android.search.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.aios.base.dinamic.DxItemView;
import com.zalnotra.aios.base.dinamic.DxListAdapter;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.search.dx.data.DxCellBean;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;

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
 * The DX landing page parses its answer's DX cells with the cell parser it registers on its own core
 * and lists them as card rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DxPageTest {

    /**
     * The API name and version joined by an underscore; it names both the answer file and the
     * request file.
     */
    private static final String API = "mtop.lazada.gsearch.appsearch_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared so another test in this JVM never points at this test's deleted folder.
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void dxCellsParseWithThePagesOwnParser() throws Exception {
        // A static field shared by every test in the JVM, so it is set first to hold this test's
        // application before the page starts.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // Runs AsyncTask bodies on the calling thread, so the request is answered before setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Each listItems entry whose tItemType is laz_dx_search becomes one cell, in list order;
        // templates names that template with its version.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"templates\":[{\"templateName\":"
                + "\"laz_dx_search\",\"version\":\"3\",\"url\":\"https://templates.example/laz_dx_search.zip\"}],"
                + "\"mods\":{\"listItems\":[{\"tItemType\":\"laz_dx_search\",\"itemId\":\"21\",\"name\":\"Desk lamp\"},"
                + "{\"tItemType\":\"laz_dx_search\",\"itemId\":\"22\",\"name\":\"Floor lamp\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));
        // m=dxpage gives the page a scene type; the second test leaves it out.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://native.m.shop.example/search_dx?q=lamps&m=dxpage"))
                .setClass(RuntimeEnvironment.getApplication(), DxPageActivity.class);
        DxPageActivity activity = Robolectric.buildActivity(DxPageActivity.class, intent).setup().get();
        // Runs what the load posted to the main thread: binding the cells and laying out the list.
        shadowOf(Looper.getMainLooper()).idle();

        // The request file shows the page really called the gateway.
        assertTrue(new File(backend.getRoot(), API + ".request.json").exists());
        // The scope datasource holds the parsed answer for the whole search.
        LasSearchResult result = activity.mModelAdapter.getScopeDatasource().getTotalSearchResult();
        assertEquals(2, result.getCellsCount());
        // Index 1 is the second listItems entry, so this checks both the order and that the cell
        // parsed as a DxCellBean.
        assertEquals("22", ((DxCellBean) result.getCell(1)).getItemId());
        // The list shows them as its two card rows, each a template container bound to its product
        // (the template stand-in draws the card empty).
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RecyclerView creates children only for rows that fit, so a non-zero height with two
        // children shows both rows were laid out.
        assertTrue(list.getHeight() > 0);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(list.getChildAt(i) instanceof DxItemView);
            assertTrue(list.getChildAt(i).getWidth() > 0);
            // The adapter's item i is the card for row i, and its data keeps the entry's JSON
            // fields.
            DxCardItem card = (DxCardItem) ((DxListAdapter) list.getAdapter()).getItem(i);
            assertEquals(i == 0 ? "Desk lamp" : "Floor lamp", card.data.getString("name"));
        }
    }

    @Test
    public void aPageWithoutASceneTypeListsItsCards() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"templates\":[{\"templateName\":"
                + "\"laz_dx_search\",\"version\":\"3\",\"url\":\"https://templates.example/laz_dx_search.zip\"}],"
                + "\"mods\":{\"listItems\":[{\"tItemType\":\"laz_dx_search\",\"itemId\":\"21\",\"name\":\"Desk lamp\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));
        // No "m" parameter, so the page has no scene type.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://native.m.shop.example/search_dx?q=lamps"))
                .setClass(RuntimeEnvironment.getApplication(), DxPageActivity.class);
        DxPageActivity activity = Robolectric.buildActivity(DxPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A card at position 0 shows the page still lists its cells when no scene type is given.
        assertTrue(((DxListAdapter) list.getAdapter()).getItem(0) instanceof DxCardItem);
    }
}
