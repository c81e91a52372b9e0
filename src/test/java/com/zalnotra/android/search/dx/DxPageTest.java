package com.zalnotra.android.search.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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
 * The DX landing page parses its answer's DX cells with the cell parser it registers on its own core.
 */
@RunWith(RobolectricTestRunner.class)
public class DxPageTest {

    private static final String API = "mtop.lazada.gsearch.appsearch_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void dxCellsParseWithThePagesOwnParser() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{\"mods\":{\"listItems\":["
                + "{\"tItemType\":\"laz_dx_search\",\"itemId\":\"21\"},{\"tItemType\":\"laz_dx_search\",\"itemId\":\"22\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://native.m.shop.example/search_dx?q=lamps"))
                .setClass(RuntimeEnvironment.getApplication(), DxPageActivity.class);
        DxPageActivity activity = Robolectric.buildActivity(DxPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(backend.getRoot(), API + ".request.json").exists());
        LasSearchResult result = activity.mModelAdapter.getScopeDatasource().getTotalSearchResult();
        assertEquals(2, result.getCellsCount());
        assertEquals("22", ((DxCellBean) result.getCell(1)).getItemId());
    }
}
