package com.alvavia.android.trade.shipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.PatternMatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checkout as the cart's checkout button opens it (the checkout link with the cart's submit
 * data): the render request carries the cart's data, the answer's items are on the page, and
 * "place order" sends the create-order request and goes on to the payment page it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPageTest {

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    private static String item(int n, String title) {
        return "\"item_" + n + "\":{\"id\":\"" + n + "\",\"tag\":\"item\",\"type\":\"native\",\"fields\":{"
                + "\"title\":\"" + title + "\",\"itemId\":\"10" + n + "\",\"valid\":true,"
                + "\"price\":{\"currentPrice\":\"EUR 1" + n + ".00\"},\"quantity\":{\"quantity\":1}}}";
    }

    @Test
    public void checkoutRendersAndPlaceOrderGoesToPayment() throws Exception {
        File backend = Files.createTempDirectory("checkout").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        String render = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{}},"
                + item(1, "Blue shirt") + "," + item(2, "Red mug") + ","
                + "\"orderTotal_3\":{\"id\":\"3\",\"tag\":\"orderTotal\",\"type\":\"native\",\"fields\":{"
                + "\"title\":\"Total\",\"totalAmount\":\"EUR 23.00\","
                + "\"button\":{\"text\":\"Place Order\",\"enable\":true}}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_0\",\"item_1\",\"item_2\",\"orderTotal_3\"]}},"
                + "\"linkage\":{}}}";
        Files.write(new File(backend, "mtop.lazada.carts.submit.redirect.checkout.arise_1.0.json").toPath(),
                render.getBytes("UTF-8"));
        Files.write(new File(backend, "mtop.lazada.buy.createOrder.arise_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"nextUrl\":"
                        + "\"https://checkout-m.shop.example/cashier-polaris?checkoutOrderId=7001\"}}").getBytes("UTF-8"));

        // The checkout link as TradeRouter.proceed builds it from the cart.
        Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION",
                Uri.parse("shopapp://native.m.shop.example/checkout?spm=a2a4p.cart.proceed_to_checkout.1&isFromMiniCart=false"));
        intent.putExtra("cart_params", "{\"params\":\"{\\\"cart\\\":1}\",\"ultronVersion\":\"4.1\"}");
        LazShippingToolActivity checkout = Robolectric.buildActivity(LazShippingToolActivity.class, intent).setup().get();

        File request = new File(backend, "mtop.lazada.carts.submit.redirect.checkout.arise_1.0.request.json");
        View place = null;
        for (int i = 0; i < 50 && place == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            place = checkout.findViewById(R.id.arise_trade_order_total_proceed_next_layout);
        }
        assertTrue("render request sent", request.exists());
        String sent = new String(Files.readAllBytes(request.toPath()), "UTF-8");
        assertTrue(sent, sent.contains("checkoutUltronVersion") && sent.contains("cart"));
        List<String> titles = new ArrayList<>();
        for (Component c : checkout.getSilkRoadEngine().getUltronContext().getOutput()) {
            if (c instanceof ItemComponent) {
                titles.add(((ItemComponent) c).getTitle());
            }
        }
        assertEquals(Arrays.asList("Blue shirt", "Red mug"), titles);
        // The list is laid out on screen with the first item's row.
        androidx.recyclerview.widget.RecyclerView list = checkout.findViewById(R.id.recycler_laz_shipping_tool);
        assertTrue(list.getHeight() > 0);
        assertEquals("Blue shirt", ((TextView) list.getChildAt(0).findViewById(R.id.tv_laz_trade_item_title)).getText().toString());
        assertNotNull("place order button", place);
        assertEquals("Place Order", ((TextView) checkout.findViewById(R.id.arise_trade_order_total_proceed_next_text)).getText().toString());

        place.performClick();
        File create = new File(backend, "mtop.lazada.buy.createOrder.arise_1.0.request.json");
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(checkout).getNextStartedActivity();
        }
        assertTrue("create order sent", create.exists());
        assertNotNull("payment opened", next);
        assertEquals("com.alvavia.android.payment.payment.PaymentActivity", checkout.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(next.getData().toString(), Uri.decode(next.getData().getQueryParameter("__original_url__")).contains("checkoutOrderId=7001"));
        assertTrue(checkout.isFinishing());
    }
}
