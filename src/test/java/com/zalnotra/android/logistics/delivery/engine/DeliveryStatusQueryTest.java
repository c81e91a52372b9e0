/*
 * Runs DeliveryStatusTradePage without a real page. A dynamic proxy stands in for
 * DeliveryStatusView: it answers the getters the engine needs and records every other call's first
 * argument by method name. The engine gets the same parts the fragment gives it. onCreate with an
 * order Bundle sends the request on a single-thread executor installed as the request pool. The
 * test waits on that executor and idles the main looper, then reads the saved request file and the
 * recorded refresh calls. The finally block puts back the pool and the backend property.
 */
package com.zalnotra.android.logistics.delivery.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.delivery.DeliveryStatusView;
import com.zalnotra.android.logistics.delivery.component.BaseLogisticsComponent;
import com.zalnotra.android.logistics.delivery.component.basic.ToolbarComponent;
import com.zalnotra.android.logistics.delivery.component.biz.InfoHeaderComponent;
import com.zalnotra.android.logistics.delivery.component.biz.TimeLineComponent;
import com.zalnotra.android.logistics.delivery.mapping.DeliveryComponentMapping;
import com.zalnotra.android.logistics.delivery.structure.DeliveryStatusFilter;
import com.zalnotra.android.logistics.delivery.ultron.LogisticsDeliveryUltronEngine;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.intf.LocalBackend;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Delivery tracking of an order: the page asks for the parcel's logistics detail by order id and
 * shows the title in the toolbar, the status header and the tracking timeline in the body, "need
 * help" pinned under the page, and the status in the page's tracking args.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryStatusQueryTest {

    /**
     * The local backend reads the answer from API + ".json" and writes the request it received to
     * API + ".request.json".
     */
    private static final String API = "mtop.lazada.ld.buyer.trade.detail.arise_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @Test
    public void orderTrackingFillsToolbarHeaderAndTimeline() throws Exception {
        // Set before any request is made, so the local backend resolves its files in this test's
        // folder.
        System.setProperty(LocalBackend.DIR_PROPERTY, backend.getRoot().getPath());
        ExecutorService requests = Executors.newSingleThreadExecutor();
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            LazGlobal.application = activity.getApplication();
            // Called only for its effect; the returned instance is not used.
            MtopProvider.getMtop();
            // The root's fields feed the toolbar title and the tracking args. The three children
            // are a header, a timeline whose second entry has no isActive and carries nested
            // detailInfo, and needHelp.
            Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{"
                    + "\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{"
                    + "\"title\":\"Track package\",\"logisticsPackageStatus\":\"shipped\","
                    + "\"eventTrackingData\":{\"packageId\":\"P1\"}}},"
                    + "\"infoPageHeader_1\":{\"tag\":\"infoPageHeader\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{"
                    + "\"title\":\"On the way\",\"instantDeliveryTimeText\":\"Today 18:00\"}},"
                    + "\"timeLine_1\":{\"tag\":\"timeLine\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"trackingList\":["
                    + "{\"title\":\"Out for delivery\",\"isActive\":true,\"detailType\":\"shipped\"},"
                    + "{\"title\":\"Packed\",\"detailInfo\":{\"trackingNumber\":\"TN9\"}}]}},"
                    + "\"needHelp_1\":{\"tag\":\"needHelp\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{"
                    + "\"title\":\"Need help?\",\"url\":\"https://help.example/ld\"}}},"
                    + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"infoPageHeader_1\",\"timeLine_1\",\"needHelp_1\"]}}}}")
                    .getBytes(StandardCharsets.UTF_8));

            // Keyed by method name, so a second call to the same method overwrites the first; the
            // assertions read the last value.
            Map<String, Object> shown = new HashMap<>();
            FrameLayout bottom = new FrameLayout(activity);
            DeliveryStatusView page = (DeliveryStatusView) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {DeliveryStatusView.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getPageContext": return activity;
                            case "getTradeBizName": return "logistic_detail";
                            case "getStickBottomContainer": return bottom;
                            // hashCode and equals are answered by identity. The default branch
                            // returns null, which cannot be unboxed to the primitive int that
                            // hashCode declares.
                            case "hashCode": return System.identityHashCode(proxy);
                            case "equals": return proxy == args[0];
                            default:
                                // Records args[0], or null for no-argument calls. A boolean return
                                // type gets false because a proxy cannot return null for a
                                // primitive.
                                shown.put(method.getName(), args == null ? null : args[0]);
                                return method.getReturnType() == boolean.class ? false : null;
                        }
                    });
            // Built as LazDeliveryStatusFragment builds it.
            TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
            builder.setUltronEngine(new LogisticsDeliveryUltronEngine());
            builder.setComponentListeners(new BaseLogisticsComponent());
            builder.setComponentMapping(new DeliveryComponentMapping());
            builder.setSegmentFilter(new DeliveryStatusFilter());
            builder.setRouter(new LogisticsRouter());
            DeliveryStatusTradePage engine = new DeliveryStatusTradePage(page, new TradeEngineConfig(builder));
            Bundle order = new Bundle();
            order.putString("tradeOrderId", "T77");
            // The Bundle's tradeOrderId (T77) is what must appear in the saved request below.
            engine.onCreate(order);
            requests.submit(() -> { }).get();
            // Delivers the results the request thread posted to the main looper, which is where
            // the refresh calls reach the proxy.
            shadowOf(Looper.getMainLooper()).idle();

            // The request file wraps its parameters as a JSON string under "data", hence the
            // double parse.
            JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                    new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
            assertEquals("T77", sent.getString("tradeOrderId"));
            // The Bundle only holds the order id, so userType "BUYER" is expected to be added by
            // the engine itself.
            assertEquals("BUYER", sent.getString("userType"));

            assertEquals("Track package", ((ToolbarComponent) shown.get("refreshToolbar")).getTitle());
            List<?> body = (List<?>) shown.get("refreshPageBody");
            // Two entries, header then timeline: the hierarchy lists three children, but needHelp
            // is expected in the sticky bottom rather than the body.
            assertEquals(2, body.size());
            assertEquals("On the way", ((InfoHeaderComponent) body.get(0)).getTitle());
            TimeLineComponent timeline = (TimeLineComponent) body.get(1);
            assertEquals(2, timeline.getTrackingList().size());
            assertTrue(timeline.getTrackingList().get(0).isActive);
            // The second tracking entry has no isActive key in the answer, so false comes from the
            // field's default.
            assertFalse(timeline.getTrackingList().get(1).isActive);
            assertEquals("TN9", timeline.getTrackingList().get(1).detailInfo.trackingNumber);
            // "Need help" is pinned under the page (drawn from its template), not in the list.
            List<?> pinned = (List<?>) shown.get("refreshStickyBottom");
            assertEquals(1, pinned.size());
            @SuppressWarnings("unchecked")
            Map<String, String> trackArgs = (Map<String, String>) shown.get("refreshTrackArgs");
            // packageId comes from the root's eventTrackingData, while headerPromise comes from
            // the header's instantDeliveryTimeText; the args merge values from two components.
            assertEquals("P1", trackArgs.get("packageId"));
            assertEquals("Today 18:00", trackArgs.get("headerPromise"));
        } finally {
            // Resets the shared request pool and property even when an assertion fails, so later
            // tests use the normal pool and backend.
            MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
            requests.shutdown();
            System.clearProperty(LocalBackend.DIR_PROPERTY);
        }
    }
}
