/*
 * Tests the SKU panel at three levels. load feeds a panel JSON to the data manager with a proxy
 * view that records either the loaded status or the error code. It then waits for every looper
 * other than the main one to get past a posted marker, and idles the main looper. The property
 * test wires a presenter and the SKU logic through proxies, picks values with pick, and reads the
 * SKU and title events and the selectable map from the logic's callback. The page test opens the
 * panel through the delegate, taps Blue and the add button, checks layout and price lines with
 * withText, beside and seen, and finally checks the cart request.
 */
package com.zalnotra.android.sku.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.common.adapter.SkuItem;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.sku.SkuPanelDelegate;
import com.zalnotra.android.sku.datasource.SkuDataManager;
import com.zalnotra.android.sku.datasource.SkuDataView;
import com.zalnotra.android.sku.logic.SkuActionCallback;
import com.zalnotra.android.sku.logic.SkuLogic;
import com.zalnotra.android.sku.model.DetailStatus;
import com.zalnotra.android.sku.mtop.SkuPanelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pt.rocket.app.LazadaApplication;

/**
 * SKU panel: the panel response is parsed, then picking properties resolves the SKU, its title and stock; the
 * panel link opens the panel, whose choice, quantity and add to cart send the chosen SKU.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkuSelectionTest {

    /**
     * Three SKUs over two properties. s1 is Red with S and has stock 5; s2 is Red with M and has
     * stock 0; s3 is Blue with S and has stock 2. No SKU has Blue with M. Red and S are the
     * default values, so s1 is the SKU selected on load.
     */
    private static final String PANEL = "{\"global\":{\"skuId\":\"s1\"},"
            + "\"skuPanel\":{\"skuInfo\":["
            + "{\"itemId\":\"9\",\"skuId\":\"s1\",\"propPath\":\"1:10;2:20\",\"stockQuantity\":5},"
            + "{\"itemId\":\"9\",\"skuId\":\"s2\",\"propPath\":\"1:10;2:21\",\"stockQuantity\":0},"
            + "{\"itemId\":\"9\",\"skuId\":\"s3\",\"propPath\":\"1:11;2:20\",\"stockQuantity\":2}],"
            + "\"props\":[{\"pid\":\"1\",\"name\":\"Color\",\"values\":["
            + "{\"vid\":\"10\",\"name\":\"Red\",\"defaultSelected\":true},{\"vid\":\"11\",\"name\":\"Blue\"}]},"
            + "{\"pid\":\"2\",\"name\":\"Size\",\"isSizeProperty\":true,\"values\":["
            + "{\"vid\":\"20\",\"name\":\"S\",\"defaultSelected\":true},{\"vid\":\"21\",\"name\":\"M\"}]}]},"
            + "\"skuData\":{\"s1\":{\"bottomBarIds\":[\"b\"]},\"s2\":{\"bottomBarIds\":[\"b\"]},"
            + "\"s3\":{\"bottomBarIds\":[\"b\"]}},"
            + "\"components\":{\"b\":{\"type\":\"addToCart\"}}}";

    /**
     * Callback events in arrival order, each written as "sku <id>" or "title <text>".
     */
    private final List<String> events = new ArrayList<>();
    private SkuDataView dataView;
    /**
     * Captured from the second argument of the view's initPropertiesView call, when the presenter
     * binds the status.
     */
    private SkuLogic logic;
    /**
     * The map last passed to the logic's callback. Here it is read by property id, with the
     * selectable pid:vid strings as each value.
     */
    private HashMap selectable;
    /**
     * Stays null when the parse fails. error then holds the second argument of onResponseError.
     */
    private DetailStatus loaded;
    private String error;

    /**
     * Parses the panel and returns only after the parser's thread and the main looper have both
     * run what was queued, so loaded or error is set when it returns.
     */
    private void load(String panel) throws InterruptedException {
        // The manager holds its view weakly: the field keeps it alive.
        dataView = proxy(SkuDataView.class, (name, args) -> {
            if (name.equals("onLoadSuccess")) loaded = (DetailStatus) args[0];
            if (name.equals("onResponseError")) error = (String) args[1];
        });
        SkuDataManager manager = new SkuDataManager(dataView);
        manager.showPanelData(null, JSON.parseObject(panel, SkuPanelData.class));
        // The parse runs on the parser's own thread: wait until it has passed the parse message.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                CountDownLatch passed = new CountDownLatch(1);
                if (new Handler(looper).post(passed::countDown)) {
                    assertTrue(passed.await(20, TimeUnit.SECONDS));
                }
            }
        }
        // Then the main looper runs what is queued on it, so callbacks posted there reach the
        // proxy view before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelWithoutSkusReportsParseError() throws InterruptedException {
        JSONObject panel = JSON.parseObject(PANEL);
        // An empty skuInfo array is expected to produce PARSE_SKU_ERROR and no success call.
        panel.getJSONObject("skuPanel").put("skuInfo", new JSONArray());
        load(panel.toJSONString());
        assertEquals("PARSE_SKU_ERROR", error);
        assertNull(loaded);
    }

    @Test
    public void parsedPanelPicksSkuByProperties() throws InterruptedException {
        load(PANEL);
        assertNotNull(loaded);
        SkuInfoModel first = loaded.getSelectedSku();
        assertEquals("s1", first.skuId);
        // The title puts the size property's name before its value, then the colour value alone:
        // "Size:S, Red".
        assertEquals("Size:S, Red", first.skuTitle);

        // The presenter's callback records only SKU id changes and title changes into events.
        SkuPresenter presenter = new SkuPresenter(proxy(SkuActionCallback.class, (name, args) -> {
            if (name.equals("onSkuIdChanged")) events.add("sku " + ((SkuInfoModel) args[0]).skuId);
            if (name.equals("onSkuTitleChanged")) events.add("title " + args[0]);
        }));
        presenter.attachView(proxy(SkuView.class, (name, args) -> {
            if (name.equals("initPropertiesView")) logic = (SkuLogic) args[1];
        }));
        presenter.bindDetailStatus(loaded);
        // The callback replaces selectable on each change, so only the last map passed is checked.
        logic.addCallback((params, track) -> selectable = params);
        List<SkuPropertyModel> props = loaded.getSkuModel().skuPropertyModels;

        // Size M with the default Red: the out-of-stock s2.
        pick(1, props.get(1).values.get(1));
        // Within one pick, the SKU event arrives last and the title event just before it.
        assertEquals("sku s2", events.get(events.size() - 1));
        assertEquals("title Size:M, Red", events.get(events.size() - 2));
        assertEquals("s2", loaded.getSkuModel().getSelectedSkuInfo().skuId);
        assertTrue(loaded.getSkuModel().getSelectedSkuInfo().isOutOfStock());

        // Blue with M has no SKU: the SKU stays, only S stays selectable for size.
        events.clear();
        // Blue with the selected M matches no propPath, so no new SKU event is sent. For size,
        // only 2:20 stays selectable, because Blue exists only with S (s3).
        pick(0, props.get(0).values.get(1));
        assertFalse(events.contains("sku s2") || events.contains("sku s3"));
        assertEquals("s2", loaded.getSkuModel().getSelectedSkuInfo().skuId);
        assertEquals(java.util.Collections.singletonList("2:20"), selectable.get("2"));

        // Then S gives s3.
        pick(1, props.get(1).values.get(0));
        assertEquals("sku s3", events.get(events.size() - 1));
        // No SKU has the path "1:11;2:21", so the lookup returns null.
        assertNull(loaded.getSkuModel().getSkuInfoModelByPropPath("1:11;2:21"));
    }

    @Test
    @Config(application = LazadaApplication.class)
    public void panelLinkShowsPropertiesAndAddsChosenSkuAndQuantity() throws Exception {
        // Set before the panel opens, so code that reads the global application gets this test's
        // application.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        // A fresh temporary folder holds the detail answer and, later, the request files. The
        // property pointing at it is cleared in finally.
        File backend = Files.createTempDirectory("sku").toFile();
        System.setProperty("mtop.backend.dir", backend.getPath());
        try {
            JSONObject panel = JSON.parseObject(PANEL);
            panel.getJSONObject("components").getJSONObject("b").put("data", JSON.parseObject("{\"title\":\"Add to cart\"}"));
            // A limit of 5 for s3 leaves room for the add button to raise the quantity to 2.
            panel.getJSONObject("skuPanel").getJSONArray("skuInfo").getJSONObject(2).put("maxBuyQuantity", 5);
            // s3 costs $4.00 and takes $1.50 off when two are bought.
            panel.getJSONObject("global").put("currency", JSON.parseObject("{\"sign\":\"$\",\"fractionCount\":2}"));
            // Worked prices: s3 costs 4.00, so two make a subtotal of 8.00. The bundle at index 2
            // takes 1.50 off, which gives a total of 6.50. These are the values the price lines
            // are checked against below.
            panel.getJSONObject("skuPanel").getJSONArray("skuInfo").getJSONObject(2).fluentPut("price",
                    JSON.parseObject("{\"priceNumber\":4.0}")).put("promotionBundles", JSON.parseArray("[{\"index\":2,\"cheap\":1.5}]"));
            // The whole panel is wrapped under data as the answer of the async detail API.
            Files.write(new File(backend, "mtop.lazada.detail.async_1.0.json").toPath(),
                    ("{\"data\":" + panel.toJSONString() + "}").getBytes(StandardCharsets.UTF_8));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Opening the panel starts an activity from the host, and that intent builds the panel
            // page.
            new SkuPanelDelegate(host).open("9", "s1", new HashMap(), new HashMap());
            SkuBlankActivity panelPage = Robolectric.buildActivity(SkuBlankActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            idle();
            // The detail request's data must carry itemId 9, the id passed to open.
            assertEquals("9", JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(new File(backend,
                    "mtop.lazada.detail.async_1.0.request.json").toPath()), StandardCharsets.UTF_8)).getString("data"))
                    .getString("itemId"));
            // The panel's fragment is found by its tag, and its view is the root for every search
            // below.
            View root = panelPage.getSupportFragmentManager().findFragmentByTag("SKU").getView();
            // Both properties show their values; Blue with the default S is s3.
            assertNotNull(withText(root, "Red"));
            assertNotNull(withText(root, "M"));
            // Blue with the default S selects s3.
            withText(root, "Blue").performClick();
            idle();
            // The quantity add button, found by the id add in the imported R class. After this tap
            // the quantity is expected to show 2.
            root.findViewById(com.facebook.R.id.add).performClick();
            idle();
            // The title now names s3's values.
            assertNotNull(withText(root, "Size:S, Blue"));
            assertNotNull(withText(root, "2"));
            // On the default screen the colour and size rows, the quantity row and the price lines all have
            // their height in the panel's scrolling part, between its header and its bottom bar.
            ViewGroup info = root.findViewById(R.id.sku_info_container);
            assertEquals(4, info.getChildCount());
            for (int i = 0; i < info.getChildCount(); i++) {
                assertTrue(info.getChildAt(i).getHeight() > 0);
            }
            // The bottom bar's bottom edge equals the root's height, so the bar ends at the foot
            // of the panel.
            assertEquals(root.getHeight(), root.findViewById(R.id.bottom_bar_layout).getBottom());
            // seen scrolls M into view and asserts that it is wholly visible before its width is
            // read.
            assertTrue(seen(withText(root, "M")).getWidth() > 0);
            assertEquals("2", ((TextView) seen(root.findViewById(R.id.quantity))).getText().toString());
            // Two of s3 take the promotion: the price lines show their values beside their labels.
            assertEquals("$1.50", beside(root, "Promotion: "));
            assertEquals("$8.00", beside(root, "Subtotal: "));
            assertEquals("$6.50", beside(root, "2 items,Total: "));

            // A session id and a refresh token are set before the add-to-cart tap. They are
            // cleared in finally, so later tests start without them.
            LazAccountProvider.getInstance().setSessionId("sid");
            LazAccountProvider.getInstance().setRefreshToken("rt");
            root.findViewById(R.id.main_action).performClick();
            idle();
            // data is a JSON string and addItems inside it is another, so each is parsed in turn.
            // The first item must carry s3 and quantity 2.
            JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(new File(backend,
                    "mtop.lazada.carts.add.arise_1.0.request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
            JSONObject item = JSON.parseArray(sent.getString("addItems")).getJSONObject(0);
            assertEquals("s3", item.getString("skuId"));
            assertEquals(2, item.getIntValue("quantity"));
        } finally {
            System.clearProperty("mtop.backend.dir");
            LazAccountProvider.getInstance().clearAll();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly;
     * contentEquals compares with any CharSequence. Returns null when no view matches.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text next to the shown label, in the label's row, scrolled into view. */
    private static String beside(View root, String label) {
        // The label must exist and be shown. The value is the next child after it in the same
        // parent.
        TextView prefix = withText(root, label);
        assertTrue(label, prefix != null && prefix.isShown());
        ViewGroup row = (ViewGroup) seen(prefix.getParent());
        // The row and then the value view are scrolled into view, so a value clipped by the scroll
        // area fails the check.
        return ((TextView) seen(row.getChildAt(row.indexOfChild(prefix) + 1))).getText().toString();
    }

    /** The view once scrolled into the panel's view, as a user scrolls to it: shown whole in the window. */
    private static View seen(Object view) {
        View v = (View) view;
        // Passing true asks the parent chain to scroll at once, without animation. The looper is
        // then idled so the scroll is applied before the check.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible. Equal heights
        // mean no part is clipped.
        assertTrue(v.getGlobalVisibleRect(shown) && v.getHeight() > 0 && shown.height() == v.getHeight());
        return v;
    }

    /**
     * Ten rounds of running the main looper's queue and sleeping 100 ms, about a second in all,
     * for work posted from other threads.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private void pick(int index, SkuPropertyModel value) {
        // Passes the property's index and value to the logic, with a SkuItem built from the
        // value's pid, vid and name.
        logic.onSkuItemChanged(index, value, true, new SkuItem(value.pid, value.vid, value.name, value), true);
    }

    /**
     * Receives each proxy call's method name and arguments.
     */
    interface Calls {
        void on(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Calls calls) {
        // Every method of the interface is routed to calls. Methods returning a primitive boolean,
        // int or long get false or 0, because null cannot be unboxed into those types; all other
        // methods get null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            calls.on(m.getName(), a);
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class || r == long.class) return 0;
            return null;
        });
    }
}
