/*
 * Builds the product detail page from a detail answer whose gallery holds three 800x800 PNG files,
 * then opens the gallery viewer by clicking the view tagged with position 0. It checks the
 * viewer's index text, pager, thumbnail strip and find-similar label. The find-similar click must
 * start an intent that resolves to the similar page and carries item_id 9. That page is then built
 * visible, its search request is checked for m equal to tpp_findSimilar, and its list is checked
 * for two card rows whose data names follow the search answer. Answers are files in the folder
 * named by mtop.backend.dir, and requests are read back from the matching .request.json files.
 */
package com.zalnotra.android.search.similar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.pdp.core.MrvDetailActivity;
import com.alvavia.android.pdp.widget.AriseSliderViewPager;
import com.taobao.android.pissarro.album.ReviewImagePickerTest;
import com.zaldelio.android.R;
import com.zalnotra.aios.base.dinamic.DxItemView;
import com.zalnotra.aios.base.dinamic.DxListContainer;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.android.common.LazGlobal;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The product gallery's "find similar" opens the similar items page with the item, which searches for
 * similar products and lists the answer's products as cards in its child page's list. The viewer's thumbnail
 * strip shows the item's three images side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarFromGalleryTest {

    /**
     * These are the base names of the two answer files. The detail page reads DETAIL.json. The
     * similar page's search reads SEARCH.json and is expected to leave what it sent in
     * SEARCH.request.json.
     */
    private static final String DETAIL = "mtop.lazada.detail.getDetailInfo.cutover.arise_2.0";
    private static final String SEARCH = "mtop.lazada.gsearch.appsearch_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared after each test because the property would otherwise point later tests at this
        // test's deleted folder.
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void findSimilarInTheGalleryListsTheSimilarProducts() throws Exception {
        // Set before any activity is built, so code that reads the global application gets
        // Robolectric's application.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // The answer ties SKU s1 to gallery component g, bottom bar b and one text section t. The
        // gallery's image URLs are file URLs to PNG files created in the same temporary folder,
        // each 800 pixels square.
        write(DETAIL, "{\"data\":{\"global\":{\"itemId\":\"9\",\"skuId\":\"s1\",\"currency\":{}},"
                + "\"skuData\":{\"s1\":{\"gallery\":\"g\",\"bottombar\":\"b\",\"sections\":[\"t\"]}},\"components\":{"
                + "\"t\":{\"type\":\"text_v220630\",\"data\":{\"title\":\"Desk lamp\"}},"
                + "\"b\":{\"type\":\"bottombar_v220630\",\"data\":{\"btnList\":[{\"type\":\"addToCart\"}]}},"
                + "\"g\":{\"type\":\"gallery_v220630\","
                + "\"data\":{\"itemImages\":[{\"type\":\"img\",\"url\":\"file://" + ReviewImagePickerTest.png(backend.getRoot(), "1.png", 800, 800) + "\"},"
                + "{\"type\":\"img\",\"url\":\"file://" + ReviewImagePickerTest.png(backend.getRoot(), "2.png", 800, 800) + "\"},"
                + "{\"type\":\"img\",\"url\":\"file://" + ReviewImagePickerTest.png(backend.getRoot(), "3.png", 800, 800) + "\"}]}}}}}");
        // Two product rows. Their names are checked later, in this order, against the list
        // adapter's data.
        write(SEARCH, "{\"data\":{\"mods\":{\"listItems\":["
                + "{\"tItemType\":\"nt_product\",\"itemId\":\"21\",\"name\":\"Desk lamp\",\"price\":\"12.50\"},"
                + "{\"tItemType\":\"nt_product\",\"itemId\":\"22\",\"name\":\"Floor lamp\",\"price\":\"40.00\"}]}}}");
        // The link carries the product page URL as an encoded query parameter, and setClass makes
        // the intent name the detail activity explicitly. The item id the similar link must carry,
        // 9, comes from the detail answer's global itemId.
        Intent product = new Intent(Intent.ACTION_VIEW, Uri.parse("shopapp://native.m.shop.example/pdp?__original_url__="
                + Uri.encode("https://www.example.com/products/lamp-i9-s1.html")))
                .setClass(RuntimeEnvironment.getApplication(), MrvDetailActivity.class);
        MrvDetailActivity page = Robolectric.buildActivity(MrvDetailActivity.class, product).setup().get();
        idle();

        // A tap on the gallery's image opens the gallery viewer, whose "find similar" opens the similar page.
        AriseSliderViewPager gallery = find(page.getWindow().getDecorView(), AriseSliderViewPager.class);
        // Clicking the image of page 0 is what opens the viewer, so later views are looked up on
        // the same page.
        firstImage(gallery).performClick();
        idle();
        // The viewer shows the page index and the thumbnail strip under its pager, and "find similar" as a word.
        TextView index = page.findViewById(R.id.pager_index);
        // "1/3" means the first of the three gallery images.
        assertEquals("1/3", index.getText().toString());
        assertTrue(index.isShown() && index.getHeight() > 0);
        // With 800x800 photos the pager shows the photo above the strip, which shows the three thumbnails side
        // by side, each as wide as its image.
        RecyclerView strip = page.findViewById(R.id.recycler_previews);
        View pager = page.findViewById(R.id.pager_gallery);
        // The 100-pixel bound separates a tall pager, which holds the photo, from a short strip,
        // which holds the thumbnails.
        assertTrue(pager.getHeight() > 100 && strip.getHeight() > 0 && strip.getHeight() < 100);
        // One child per image, so all three thumbnails are laid out at once and none is left
        // unbound.
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            View thumbnail = strip.getChildAt(i);
            ImageView image = thumbnail.findViewById(R.id.image);
            // An intrinsic width of 800 shows that the thumbnail holds the decoded PNG itself.
            assertEquals(800, image.getDrawable().getIntrinsicWidth());
            assertEquals(image.getWidth(), thumbnail.getWidth());
            // Each thumbnail's left edge at or past the previous one's right edge shows they sit
            // in a row without overlapping.
            assertTrue(thumbnail.getWidth() > 0 && (i == 0 || thumbnail.getLeft() >= strip.getChildAt(i - 1).getRight()));
        }
        TextView findSimilar = page.findViewById(R.id.find_similar_new);
        assertEquals("Find similar", findSimilar.getText().toString());
        assertTrue(findSimilar.isShown() && findSimilar.getWidth() > 0);
        page.findViewById(R.id.find_similar_new).performClick();
        idle();
        Intent similar = shadowOf(page).getNextStartedActivity();
        assertEquals(SimilarActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(similar, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // The item id read from the link must be 9, the detail answer's global itemId.
        assertEquals("9", similar.getData().getQueryParameter("item_id"));

        // visible() attaches the window, so the list's rows get laid out and given a height before
        // they are measured.
        SimilarActivity screen = Robolectric.buildActivity(SimilarActivity.class, similar).setup().visible().get();
        idle();
        String sent = JSON.parseObject(new String(Files.readAllBytes(new File(backend.getRoot(), SEARCH
                + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data");
        // The request file's data field is a JSON string, so it is parsed again before its m field
        // is read.
        assertEquals("tpp_findSimilar", JSON.parseObject(sent).getString("m"));
        // The child page's list holds the answer's two products as its card rows (their templates are the
        // template stand-in's, drawn empty).
        DxListContainer list = screen.findViewById(R.id.similar_dx_list_layout);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(rows.getHeight() > 0);
        // Two laid-out children, one for each list item in the search answer.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(rows.getChildAt(i) instanceof DxItemView);
            // The name is read from the adapter's data at the same index as the row, not from the
            // row's views.
            DxCardItem card = (DxCardItem) list.getListAdapter().getAllData().get(i);
            assertEquals(i == 0 ? "Desk lamp" : "Floor lamp", card.data.getString("name"));
        }
    }

    /**
     * Writes one API's answer as api.json in the backend folder and replaces any earlier answer
     * under that name.
     */
    private void write(String api, String answer) throws Exception {
        Files.write(new File(backend.getRoot(), api + ".json").toPath(), answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The gallery's first image: its page position is its tag. */
    private static View firstImage(View v) {
        // Integer.valueOf(0).equals also handles a null tag without failing. The tag alone is not
        // enough: the view must also have a click listener.
        if (Integer.valueOf(0).equals(v.getTag()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = firstImage(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Ten rounds of running the main looper's queue and then sleeping 100 ms, about a second in
     * all. This gives work finished on other threads time to post its results back to the main
     * looper.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * Depth-first and pre-order: returns the first view of the given type, or null if none
     * matches.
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
