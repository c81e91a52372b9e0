/*
 * Runs LazOMListEngine against a canned order list answer, with no real page. A proxy for
 * ILazOMListPage answers the context and business-name getters and records every other call's
 * first argument by method name. A single-thread executor serves as the request pool, so waiting
 * on an empty task marks the request as done before the main looper is idled. A first round fills
 * the page top and body. A second round, on the same engine with an answer that has no orders,
 * must call showEmpty and skip refreshPageBody.
 */
package com.zalnotra.android.order_manager.orderlist.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.core.component.basic.EmptyComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.orderlist.ILazOMListPage;
import com.zalnotra.android.order_manager.orderlist.component.ComponentInterceptRegistry;
import com.zalnotra.android.order_manager.orderlist.component.LazOMOrderListComponent;
import com.zalnotra.android.order_manager.orderlist.mapping.OMComponentMapping;
import com.zalnotra.android.order_manager.orderlist.structure.LazOMPageSegmentFilter;
import com.zalnotra.android.order_manager.orderlist.ultron.OrderListUltron;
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
 * Order list: opening a tab queries the list for that tab; the answer's tabs go to the page top,
 * the orders with their items and buttons to the body, closed by a divider on the last page; a tab
 * without orders shows the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListQueryTest {

    /**
     * The local backend reads API + ".json" as the answer and writes the request it received to
     * API + ".request.json".
     */
    private static final String API = "mtop.lazada.om.orderlist.cutover.arise_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /**
     * Only orderItem_1 carries this template config; it is the body entry expected back as a
     * generic Component.
     */
    private static final String TEMPLATE = "\"endConfig\":{\"template\":{\"type\":\"dinamicx\",\"name\":\"om_item\"}}";

    @Test
    public void tabQueryFillsTopAndBody() throws Exception {
        System.setProperty(LocalBackend.DIR_PROPERTY, backend.getRoot().getPath());
        ExecutorService requests = Executors.newSingleThreadExecutor();
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            LazGlobal.application = activity.getApplication();
            MtopProvider.getMtop();
            // The lifecycle says page 1 of 1, so this answer is the last page and the body is
            // expected to close with a divider.
            Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{"
                    + "\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{}},"
                    + "\"orderList_1\":{\"tag\":\"orderList\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"selected\":\"topay\","
                    + "\"tabs\":[{\"id\":\"all\",\"text\":\"All\"},{\"id\":\"topay\",\"text\":\"To Pay\",\"count\":\"1\"}]}},"
                    + "\"order_1\":{\"tag\":\"order\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"tradeOrderId\":\"T1\"}},"
                    + "\"orderItem_1\":{\"tag\":\"orderItem\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"Shoe\"," + TEMPLATE + "}},"
                    + "\"orderOperation_1\":{\"tag\":\"orderOperation\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{"
                    + "\"operations\":[{\"type\":\"PAY_NOW\",\"btn\":\"Pay\"}]}}},"
                    + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderList_1\",\"order_1\"],"
                    + "\"order_1\":[\"orderItem_1\",\"orderOperation_1\"]}},"
                    + "\"lifecycle\":{\"pageNum\":1,\"totalPageNum\":1}}}").getBytes(StandardCharsets.UTF_8));

            Map<String, Object> shown = new HashMap<>();
            // Unlike the delivery page proxy, no sticky bottom container is provided; the list
            // page only needs context and business name.
            ILazOMListPage page = (ILazOMListPage) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ILazOMListPage.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getPageContext": return activity;
                            case "getTradeBizName": return "om_list";
                            case "hashCode": return System.identityHashCode(proxy);
                            // Identity answers for equals and hashCode; the default branch's null
                            // could not be returned for their primitive results.
                            case "equals": return proxy == args[0];
                            default:
                                shown.put(method.getName(), args == null ? null : args[0]);
                                return method.getReturnType() == boolean.class ? false : null;
                        }
                    });
            // Built as the tab fragment builds it.
            TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
            builder.setUltronEngine(new OrderListUltron(null));
            builder.setComponentListeners(new ComponentInterceptRegistry());
            builder.setComponentMapping(new OMComponentMapping());
            builder.setSegmentFilter(new LazOMPageSegmentFilter());
            builder.setRouter(new LazOMRouter());
            LazOMListEngine engine = new LazOMListEngine(page, new TradeEngineConfig(builder));
            Bundle tab = new Bundle();
            // The tab id given to onCreate must reach the request's "tab" parameter.
            tab.putString("tab", "topay");
            engine.onCreate(tab);
            // The single request thread runs tasks in order, so this empty task finishing means
            // the query has finished too.
            requests.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                    new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
            assertEquals("topay", sent.getString("tab"));

            List<?> top = (List<?>) shown.get("refreshPageTop");
            // Only the orderList component goes to the top; it carries the selected id and the tab
            // list.
            assertEquals(1, top.size());
            LazOMOrderListComponent tabs = (LazOMOrderListComponent) top.get(0);
            assertEquals("topay", tabs.getSelectId());
            assertEquals("To Pay", tabs.getTabList().get(1).text);

            List<?> body = (List<?>) shown.get("refreshPageBody");
            // Three entries: the item, the operation buttons and the closing divider. order_1
            // itself adds no body entry, only its children do.
            assertEquals(3, body.size());
            assertEquals("Shoe", ((Component) body.get(0)).getFields().getString("title"));
            assertEquals("PAY_NOW", ((LazOrderOperationComponent) body.get(1)).getOrderOperations().get(0).getType());
            assertTrue(body.get(2) instanceof DividerComponent);

            // A tab without orders shows the empty state instead of the body.
            Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{"
                    + "\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{}},"
                    + "\"orderList_1\":{\"tag\":\"orderList\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"selected\":\"topay\"}}},"
                    + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderList_1\"]}}}}")
                    .getBytes(StandardCharsets.UTF_8));
            // Cleared so keys from the first round cannot satisfy the empty-state assertions.
            shown.clear();
            // Same engine and tab as before, with only the answer file changed.
            engine.onCreate(tab);
            requests.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            List<?> empty = (List<?>) shown.get("showEmpty");
            assertEquals(1, empty.size());
            assertEquals(activity.getString(R.string.laz_om_content_empty_tips), ((EmptyComponent) empty.get(0)).getMessage());
            // The empty state replaces the body: no refreshPageBody call may happen in this round.
            assertTrue(!shown.containsKey("refreshPageBody"));
        } finally {
            // Resets the shared pool and property even when an assertion fails, so later tests use
            // the normal pool and backend.
            MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
            requests.shutdown();
            System.clearProperty(LocalBackend.DIR_PROPERTY);
        }
    }
}
