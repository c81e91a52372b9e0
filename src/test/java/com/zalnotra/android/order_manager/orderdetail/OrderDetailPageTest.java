/*
 * Tests the order detail screen opened from a deep link, against a backend faked by a folder. The
 * `mtop.backend.dir` property names that folder. The test writes the API's response into
 * `<api>.json` there and reads the request the screen sent from `<api>.request.json`. A session id
 * and user id are set on `LazAccountProvider` before each screen is built. `tearDown` clears both
 * the property and the account so no test sees another's state. `settle()` waits and drains the
 * main looper, and `buttons()` collects the visible state buttons in view order.
 */
package com.zalnotra.android.order_manager.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order detail opened by a link that carries the order id and no extras: it asks for that
 * order and shows the order's buttons pinned under the page; "Pay Now" opens the pay link through
 * the router and "Order Received" opens its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailPageTest {

    /**
     * The response and recorded-request files are both named after this API string.
     */
    private static final String API = "mtop.lazada.om.orderdetail.cutover.arise_1.0";

    /**
     * A fresh folder for each test, removed after it, so one test's response or request file never
     * reaches another.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    /**
     * Twenty rounds of 50 ms, about one second in total, for the request to finish off the main
     * thread and its result to be drawn.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first, parent before children, so buttons come out in layout order; that order is why
     * index 0 is expected to be "Pay Now". Matching is by simple class name, and hidden buttons
     * are skipped.
     */
    private static void buttons(View v, List<TextView> out) {
        if (v.getClass().getSimpleName().equals("LazStateButton") && v.isShown()) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                buttons(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void linkOrderIsQueriedAndItsButtonsWork() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setId("u1");
        // Components are keyed tag_id, and `hierarchy.structure` lists root_1's children, an item
        // and an operation block. The operation block has two entries, and only PAY_NOW carries a
        // link.
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), ("{\"data\":{"
                + "\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{}},"
                + "\"orderItem_1\":{\"tag\":\"orderItem\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"Shoe\"}},"
                + "\"orderOperation_1\":{\"tag\":\"orderOperation\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"operations\":["
                + "{\"type\":\"PAY_NOW\",\"btn\":\"Pay Now\",\"link\":\"https://checkout-m.shop.example/cashier-polaris?checkoutOrderId=T9\"},"
                + "{\"type\":\"CONFIRM_ORDER\",\"btn\":\"Order Received\"}]}}},"
                + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderItem_1\",\"orderOperation_1\"]}}}}")
                .getBytes(StandardCharsets.UTF_8));
        // The link carries only `tradeOrderId`, with no extras, and `setClass` makes the intent
        // explicit.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldelio://native.m.zaldelio.com/order_details?tradeOrderId=T9"))
                .setClass(RuntimeEnvironment.getApplication(), LazOrderDetailActivity.class);
        LazOrderDetailActivity activity = Robolectric.buildActivity(LazOrderDetailActivity.class, intent).setup().get();
        settle();

        String sent = new String(Files.readAllBytes(new File(backend.getRoot(), API + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        // The request's "data" field is itself a JSON string, hence the two parses.
        assertEquals("T9", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("tradeOrderId"));

        View bottom = activity.findViewById(R.id.container_bottom_wrap);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        List<TextView> shown = new ArrayList<>();
        buttons(bottom, shown);
        assertEquals(2, shown.size());
        assertEquals("Pay Now", shown.get(0).getText().toString());
        assertEquals("Order Received", shown.get(1).getText().toString());

        shown.get(0).performClick();
        settle();
        // Read from the application's shadow, which records this start even though the click came
        // from a view inside the screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.alvavia.android.payment.payment.PaymentActivity", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Decoding twice turns a doubly encoded "%253D" into "=", and leaves an already plain link
        // unchanged.
        assertTrue(Uri.decode(Uri.decode(started.getDataString())).contains("checkoutOrderId=T9"));

        // It threw before: the page's engine had no Chameleon for the confirmation.
        shown.get(1).performClick();
        // No assertion follows: the test passes if the click and the settling complete without
        // throwing.
        settle();
    }

    @Test
    public void linkWithMalformedFilterStillQueriesTheOrder() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setId("u1");
        // "%7Bbad" decodes to "{bad", which is not valid JSON, so this checks that a broken filter
        // does not stop the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "zaldelio://native.m.zaldelio.com/order_details?tradeOrderId=T7&filterJsonParam=%7Bbad"))
                .setClass(RuntimeEnvironment.getApplication(), LazOrderDetailActivity.class);
        // No response file is written for this test; only the recorded request is checked.
        Robolectric.buildActivity(LazOrderDetailActivity.class, intent).setup();
        settle();

        String sent = new String(Files.readAllBytes(new File(backend.getRoot(), API + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        assertEquals("T7", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("tradeOrderId"));
    }
}
