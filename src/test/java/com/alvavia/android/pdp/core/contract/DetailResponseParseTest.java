/*
 * Feeds a detail response through the response parser into AriseDetailDataSource and records what
 * the data source's callback receives. parse builds a fresh page context, a proxy callback, the
 * source and the parser, then hands over the response. It waits until the parser's thread has
 * handled the parse, idles the main looper so the results reach the callback, and releases the
 * parser. One test checks the selected SKU, the SKU map, per-value prices and which sections
 * survive with what positions; the other drops the currency and expects a failure report.
 */
package com.alvavia.android.pdp.core.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.core.PageManager;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.parser.AriseDetailResponseModel;
import com.alvavia.android.pdp.core.parser.AriseDetailResponseParser;
import com.zalnotra.android.pdp.common.model.SectionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Product page: the detail response becomes the selected SKU, its sections in order, bottom bar and prices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailResponseParseTest {

    /**
     * SKU s1 (propPath 1:10, Red) is selected and s2 is 1:11, Blue. s1's section ids are "t", an
     * empty id, "gone" with no component, "sep", and "x", whose component has a type of its own.
     */
    private static final String RESPONSE = "{\"global\":{\"itemId\":\"9\",\"skuId\":\"s1\",\"selectSku\":true,"
            + "\"currency\":{}},"
            + "\"skuPanel\":{\"skuInfo\":[{\"itemId\":\"9\",\"skuId\":\"s1\",\"propPath\":\"1:10\",\"stockQuantity\":3},"
            + "{\"itemId\":\"9\",\"skuId\":\"s2\",\"propPath\":\"1:11\"}],"
            + "\"props\":[{\"pid\":\"1\",\"name\":\"Color\",\"values\":[{\"vid\":\"10\",\"name\":\"Red\"},"
            + "{\"vid\":\"11\",\"name\":\"Blue\"}]}],"
            + "\"skuPriceMap\":{\"s1\":{\"priceText\":\"$5\",\"currency\":\"USD\",\"priceNumber\":5.0},\"s2\":{\"priceText\":\"$7\"}}},"
            + "\"skuData\":{\"s1\":{\"gallery\":\"g\",\"bottombar\":\"b\","
            + "\"sections\":[\"t\",\"\",\"gone\",\"sep\",\"x\"]}},"
            + "\"components\":{\"g\":{\"type\":\"gallery_v220630\",\"data\":{\"galleryRecommend\":{\"k\":1}}},"
            + "\"b\":{\"type\":\"bottombar_v220630\",\"data\":{\"a\":1}},"
            + "\"t\":{\"type\":\"text_v220630\",\"data\":{\"title\":\"Nice shoe\"}},"
            + "\"sep\":{\"type\":\"separatorLine_v220630\",\"data\":{\"h\":8}},"
            + "\"x\":{\"type\":\"new_thing_v250101\"}}}";

    /**
     * Written from the proxy's handler when the callback fires; JUnit makes a new instance per
     * test, so these start as null and false.
     */
    private DetailDataSourceCallback callback;
    private AriseDetailModel updated;
    private boolean failed;

    private PageContext page;

    private void parse(String response) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new PageContext(activity);
        page.setPageSessionId("pdp-test-1");
        page.setPageManager(new PageManager(page));
        // The data source holds its callback weakly: the field keeps it alive.
        callback = (DetailDataSourceCallback) Proxy.newProxyInstance(
                DetailDataSourceCallback.class.getClassLoader(), new Class<?>[] {DetailDataSourceCallback.class},
                (p, m, a) -> {
                    // Only onDetailUpdated and onDataParseFailed are recorded; every other
                    // callback method is ignored.
                    if (m.getName().equals("onDetailUpdated")) updated = (AriseDetailModel) a[0];
                    if (m.getName().equals("onDataParseFailed")) failed = true;
                    return null;
                });
        AriseDetailDataSource source = new AriseDetailDataSource(page, callback);
        // The listener is an inner instance of this source, so parser results go through the
        // source to the callback.
        AriseDetailResponseParser parser = new AriseDetailResponseParser(page, source.new DataParserListener());

        parser.onResponseReceived(JSON.parseObject(response, AriseDetailResponseModel.class));
        // The parse runs on the parser's own thread: wait until it has passed the parse message.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Loopers are matched by thread name; if no such thread exists, no wait happens.
            if (looper.getThread().getName().equals("arise_parser_thread")) {
                CountDownLatch passed = new CountDownLatch(1);
                // A looper runs posted messages in order, so once this runnable counts down, the
                // parse message ahead of it has been handled. If the post fails, the wait is
                // skipped; otherwise it fails after 20 s.
                if (new Handler(looper).post(passed::countDown)) {
                    assertTrue(passed.await(20, TimeUnit.SECONDS));
                }
            }
        }
        // Runs the results the source posted back to the main thread, which invokes the callback.
        shadowOf(Looper.getMainLooper()).idle();
        parser.release();
    }

    @Test
    public void responseBecomesSelectedSkuAndOrderedSections() throws InterruptedException {
        parse(RESPONSE);
        assertFalse(failed);
        assertNotNull(updated);
        assertEquals("s1", updated.selectedSkuInfo.skuId);
        // The page context's current SKU is set as well as the model's.
        assertEquals("s1", page.getCurrentSkuId());
        // Both skuInfo entries are kept, keyed by SKU.
        assertEquals(2, updated.commonModel.getSkuInfoMap().size());
        // One property: each value gets its SKU's price text.
        assertEquals("$7", updated.commonModel.getProps().getJSONObject(0).getJSONArray("values")
                .getJSONObject(1).getString("priceText"));

        // Empty and unknown section ids are skipped; positions stay contiguous.
        List<SectionModel> sections = updated.skuComponentsModel.sections;
        // Traced: t goes to position 0, the empty id and "gone" are dropped, sep goes to 1 and x
        // to 2, giving three sections.
        assertEquals(3, sections.size());
        assertEquals("t", sections.get(0).getSectionId());
        assertEquals("sep", sections.get(1).getSectionId());
        assertEquals("x", sections.get(2).getSectionId());
        // x keeps position 2, not its index 4 in the id list.
        assertEquals(2, sections.get(2).getPosition());
        assertEquals("Nice shoe", sections.get(0).getData().getString("title"));
        assertNotNull(updated.skuComponentsModel.bottombar);
        assertNotNull(updated.skuComponentsModel.gallery);
        // Taken from the gallery component's galleryRecommend data.
        assertEquals(1, updated.skuComponentsModel.galleryRecommend.getIntValue("k"));
        // The response has no campaign component.
        assertNull(updated.skuComponentsModel.campaign);
    }

    @Test
    public void responseWithoutCurrencyReportsParseFailure() throws InterruptedException {
        // Removes the currency entry from global entirely.
        parse(RESPONSE.replace(",\"currency\":{}", ""));
        assertTrue(failed);
        // A failed parse reports failure and never delivers an update.
        assertNull(updated);
    }
}
