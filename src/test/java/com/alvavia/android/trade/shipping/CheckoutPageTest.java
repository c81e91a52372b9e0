package com.alvavia.android.trade.shipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.list.AddressListActivity;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import pt.rocket.app.NewProcess;

/**
 * Checkout as the cart's checkout button opens it (the checkout link with the cart's submit
 * data): the render request carries the cart's data, the answer's items are on the page, and
 * "place order" sends the create-order request and goes on to the payment page it answers.
 * Through the router (as the cart's button starts it): the bottom bar, the payment entry, an
 * address picked in the address book, and a failed "place order".
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPageTest {

    @Before
    public void newProcess() throws Exception {
        NewProcess.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    private static String item(int n, String title) {
        return "\"item_" + n + "\":{\"id\":\"" + n + "\",\"tag\":\"item\",\"type\":\"native\",\"fields\":{"
                + "\"title\":\"" + title + "\",\"itemId\":\"10" + n + "\",\"valid\":true,"
                + "\"price\":{\"currentPrice\":\"EUR 1" + n + ".00\"},\"quantity\":{\"quantity\":1,\"editable\":true,\"max\":5}}}";
    }

    @Test
    public void checkoutRendersAndPlaceOrderGoesToPayment() throws Exception {
        File backend = Files.createTempDirectory("checkout").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        // the items' photos are of the size a shop sends
        String photo = "file://" + com.taobao.android.pissarro.album.ReviewImagePickerTest.png(backend, "item.png", 800, 800);
        String render = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{}},"
                + (item(1, "Blue shirt") + "," + item(2, "Red mug")).replace("\"valid\"", "\"img\":\"" + photo + "\",\"valid\"") + ","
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
        // Their 800x800 photos keep the rows' sizes: both items show on the first screen.
        for (int i = 0; i < 2; i++) {
            android.widget.ImageView image = list.getChildAt(i).findViewById(R.id.iv_laz_trade_item_image);
            assertEquals(800, image.getDrawable().getIntrinsicWidth());
            assertTrue(image.getHeight() > 0 && image.getHeight() < list.getChildAt(i).getHeight()
                    && list.getChildAt(i).getBottom() <= list.getHeight());
        }
        assertEquals("Red mug", ((TextView) list.getChildAt(1).findViewById(R.id.tv_laz_trade_item_title)).getText().toString());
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

    /** The checkout answer: an address, three items, the payment entry and the order total. */
    private static String order(String addressId, String total) {
        return "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{}},"
                + "\"addressV2_9\":{\"id\":\"9\",\"tag\":\"addressV2\",\"type\":\"biz\",\"fields\":{\"addressId\":\"" + addressId + "\",\"kind\":\"shipping\"}},"
                + item(1, "Blue shirt") + "," + item(2, "Red mug") + "," + item(3, "Green hat") + ","
                + "\"paymentCard_5\":{\"id\":\"5\",\"tag\":\"paymentCard\",\"type\":\"native\",\"fields\":{\"paymentMethodList\":{\"options\":[{"
                + "\"type\":\"CARD\",\"title\":\"Credit / Debit Card\",\"icon\":\"https://img.shop.example/card-40-24.png\","
                + "\"action\":{\"actionUrl\":\"shopapp://native.m.shopapp.example/payment?from=checkout\"}}]}}},"
                + "\"orderTotal_4\":{\"id\":\"4\",\"tag\":\"orderTotal\",\"type\":\"native\",\"fields\":{"
                + "\"payment\":{\"title\":\"Total\",\"pay\":\"" + total + "\"},\"button\":{\"text\":\"Place Order\",\"enable\":true}}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_0\",\"addressV2_9\","
                + "\"item_1\",\"item_2\",\"item_3\",\"paymentCard_5\",\"orderTotal_4\"]}},\"linkage\":{}}}";
    }

    /** Checkout through the router, as the cart's checkout button opens it, on the given answer. */
    private static LazShippingToolActivity openFromCart(File backend, String answer) throws Exception {
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        Files.write(new File(backend, "mtop.lazada.carts.submit.redirect.checkout.arise_1.0.json").toPath(), answer.getBytes("UTF-8"));
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("cart_params", "{\"params\":\"{\\\"cart\\\":1}\",\"ultronVersion\":\"4.1\"}");
        Dragon.navigation(cart, "shopapp://native.m.shop.example/checkout?spm=a2a4p.cart.proceed_to_checkout.1&isFromMiniCart=false")
                .putExtras(extras).start();
        shadowOf(Looper.getMainLooper()).idle();
        LazShippingToolActivity checkout = Robolectric.buildActivity(LazShippingToolActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        View retry = checkout.findViewById(R.id.retry_layout_view);
        settle(checkout, () -> checkout.getSilkRoadEngine().getUltronContext().getOutput() != null
                || retry.getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** Idles until the condition holds (at most 10 s); the window lays the page out at its default size. */
    private static void settle(Activity page, java.util.concurrent.Callable<Boolean> until) throws Exception {
        for (int i = 0; i < 100 && !until.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view of the page, which must be laid out with height. */
    private static String shown(Activity page, int id) {
        TextView view = page.findViewById(id);
        assertTrue(page.getResources().getResourceEntryName(id) + " has height", view.getHeight() > 0);
        return view.getText().toString();
    }

    /** Scrolls the list row by row, as a user does, until a row shows the text. */
    private static TextView scrolledTo(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = findText(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * From the cart's checkout button: the bottom bar shows the answer's total and "Place Order"
     * (not the predicted page's placeholders, which are drawn after an early answer), the list
     * shows the items and the payment entry, and the payment entry opens the payment page.
     */
    @Test
    public void bottomBarShowsTheAnswersTotalAndThePaymentEntryOpens() throws Exception {
        LazShippingToolActivity checkout = openFromCart(Files.createTempDirectory("checkout").toFile(), order("7", "EUR 36.00"));
        assertEquals("EUR 36.00", shown(checkout, R.id.arise_trade_order_total_amount));
        assertEquals("Total", shown(checkout, R.id.arise_trade_order_total_label));
        assertEquals("Place Order", shown(checkout, R.id.arise_trade_order_total_proceed_next_text));
        assertTrue(checkout.findViewById(R.id.arise_trade_order_total_proceed_next_layout).getHeight() > 0);
        RecyclerView list = checkout.findViewById(R.id.recycler_laz_shipping_tool);
        assertTrue(list.getHeight() > 0);
        for (String title : new String[] {"Blue shirt", "Red mug", "Green hat"}) {
            assertTrue(title, scrolledTo(list, title).getHeight() > 0);
        }
        TextView payment = scrolledTo(list, "Credit / Debit Card");
        assertTrue(payment.getHeight() > 0);

        ((View) payment.getParent()).performClick();
        ShadowActivity.IntentForResult next = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(208, next.requestCode);
        assertEquals("com.alvavia.android.payment.payment.PaymentActivity",
                checkout.getPackageManager().resolveActivity(next.intent, 0).activityInfo.name);
    }

    /**
     * Two items: each row's quantity editor is a line (minus, count, plus) and the order total a bar (the total beside
     * "Place Order"), so both items and the payment entry show without a drag; + asks again with quantity 2.
     */
    @Test
    public void twoItemsAndThePaymentEntryShowWithoutADragAndPlusAsksForTwo() throws Exception {
        File backend = Files.createTempDirectory("checkout-quantity").toFile();
        LazShippingToolActivity checkout = openFromCart(backend,
                order("7", "EUR 23.00").replace(item(3, "Green hat") + ",", "").replace(",\"item_3\"", ""));
        RecyclerView list = checkout.findViewById(R.id.recycler_laz_shipping_tool);
        for (String title : new String[] {"Blue shirt", "Red mug", "Credit / Debit Card"}) {
            TextView row = findText(list, title);
            assertTrue(title, row != null && row.getHeight() > 0 && span(row)[1] <= span(list)[1]);
        }
        // The payment entry is a row: its arrow art beside the title.
        View arrow = checkout.findViewById(R.id.icf_laz_trade_payment_card_arrow);
        int[] card = span(findText(list, "Credit / Debit Card"));
        assertTrue(arrow.getWidth() > 0 && arrow.getBackground() != null && span(arrow)[0] < card[1] && card[0] < span(arrow)[1]);
        int[] amount = span(checkout.findViewById(R.id.arise_trade_order_total_amount));
        int[] place = span(checkout.findViewById(R.id.arise_trade_order_total_proceed_next_layout));
        assertTrue("total beside Place Order", amount[0] < place[1] && place[0] < amount[1]);

        assertEquals("+", shown(checkout, R.id.iv_laz_trade_item_action_increment));
        View plus = checkout.findViewById(R.id.iv_laz_trade_item_action_increment);
        assertTrue(plus.getWidth() > 0);
        plus.performClick();
        File update = new File(backend, "mtop.lazada.buy.asyncRender.arise_1.0.request.json");
        settle(checkout, update::exists);
        String sent = new String(Files.readAllBytes(update.toPath()), "UTF-8").replace("\\", "");
        assertTrue(sent, sent.contains("\"operator\":\"item_1\"") && sent.contains("\"quantity\":2"));
    }

    /** The checkout answer with a shop's delivery options (the first chosen, only the second with an old price) and a group of unavailable items. */
    private static String withDeliveryAndUnavailable() {
        return order("7", "EUR 36.00").replace("\"addressV2_9\":{", "\"deliveryByShop_6\":{\"id\":\"6\",\"tag\":\"deliveryByShop\",\"type\":\"native\",\"fields\":{"
                + "\"title\":\"Delivery options\",\"options\":["
                + "{\"type\":\"normal\",\"deliveryId\":\"STD\",\"name\":\"Standard\",\"price\":\"EUR 2.00\",\"reachTime\":\"Get by 3-5 May\",\"selected\":true},"
                + "{\"type\":\"normal\",\"deliveryId\":\"EXP\",\"name\":\"Express\",\"price\":\"EUR 5.00\",\"originPrice\":\"EUR 6.00\",\"reachTime\":\"Get by 1 May\"},"
                + "{\"type\":\"tip\",\"promotedText\":\"Free delivery over EUR 30\",\"textColor\":\"#D0021B\"}]}},"
                + "\"invalidGroup_8\":{\"id\":\"8\",\"tag\":\"invalidGroup\",\"type\":\"native\",\"fields\":{\"title\":\"Unavailable items\",\"operations\":[{\"btn\":\"delete\"}]}},"
                + "\"addressV2_9\":{").replace("\"root_0\",\"addressV2_9\",", "\"root_0\",\"deliveryByShop_6\",\"invalidGroup_8\",\"addressV2_9\",");
    }

    /** The delivery row's arrow opens the options sheet: both options (rows of check box, name and price), the tip row and "Confirm" show in the window. */
    @Test
    public void deliveryOptionsSheetShowsBothOptionsAndConfirm() throws Exception {
        LazShippingToolActivity checkout = openFromCart(Files.createTempDirectory("checkout-delivery").toFile(), withDeliveryAndUnavailable());
        checkout.findViewById(R.id.trade_delivery_right_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View window = sheet.getWindow().getDecorView();
        TextView confirm = findText(window, "Confirm");
        int[] express = span(findText(window, "Express"));
        assertTrue(findText(window, "Standard").getHeight() > 0 && express[0] < span(findText(window, "EUR 5.00"))[1]);
        assertTrue(express[1] <= span(confirm)[0] && span(confirm)[1] <= window.getHeight());
        // The answer's tip is a row of its words in its colour, between the options and Confirm; the sheet hides its close art.
        TextView tip = findText(window, "Free delivery over EUR 30");
        assertTrue(express[1] <= span(tip)[0] && span(tip)[1] <= span(confirm)[0]);
        assertEquals(0xFFD0021B, tip.getCurrentTextColor());
        assertEquals(View.GONE, window.findViewById(R.id.ic_close_container).getVisibility());
    }

    /** The unavailable group's delete asks first: the dialog starts with its own title, with no empty title bar above it. */
    @Test
    public void unavailableGroupDeleteAsksInADialogWithoutAnEmptyTitleBar() throws Exception {
        LazShippingToolActivity checkout = openFromCart(Files.createTempDirectory("checkout-unavailable").toFile(), withDeliveryAndUnavailable());
        checkout.findViewById(R.id.tv_laz_trade_not_available_action_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.dialog_title);
        assertEquals("Remove from cart", title.getText().toString());
        assertEquals(0, span(title)[0]);
    }

    /** The top and bottom of a view in the window. */
    private static int[] span(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[1], at[1] + view.getHeight()};
    }

    /**
     * The address row opens the address book (the row's template sends NavigateToLocationPage);
     * the address picked there comes back to checkout, which asks again with it and shows the
     * new answer's total.
     */
    @Test
    public void pickedAddressIsSentAgainAndTheNewTotalShows() throws Exception {
        File backend = Files.createTempDirectory("checkout-address").toFile();
        LazShippingToolActivity checkout = openFromCart(backend, order("7", "EUR 36.00"));
        JSONObject row = null;
        for (Component c : checkout.getSilkRoadEngine().getUltronContext().getOutput()) {
            if ("addressV2".equals(c.getTag())) {
                row = c.getComponentData();
            }
        }
        DinamicXEngine dx = checkout.getSilkRoadEngine().getDinamicXEngine();
        DXRuntimeContext tap = new DXRuntimeContext(dx);
        tap.setContext(checkout);
        tap.setData(row);
        dx.postEvent(tap, new DXEvent(-7087743169300913058L), new Object[] {"NavigateToLocationPage"});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult book = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(201, book.requestCode);

        Files.write(new File(backend, "mtop.arise.member.address.list_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + "{\"addressId\":\"7\",\"fullName\":\"Ana Silva\",\"detailAddress\":\"Rua Augusta 10\",\"locationTreeName\":\"Lisboa\"},"
                + "{\"addressId\":\"8\",\"fullName\":\"Rui Costa\",\"detailAddress\":\"Rua do Carmo 5\",\"locationTreeName\":\"Porto\"}]}}").getBytes("UTF-8"));
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, new Intent(book.intent)).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.rv_address_list);
        settle(addresses, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(findText(rows, "Rui Costa").getHeight() > 0);
        rows.getChildAt(1).findViewById(R.id.rl_detail).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());

        Files.write(new File(backend, "mtop.lazada.buy.asyncRender.arise_1.0.json").toPath(), order("8", "EUR 39.50").getBytes("UTF-8"));
        shadowOf(checkout).receiveResult(book.intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        TextView amount = checkout.findViewById(R.id.arise_trade_order_total_amount);
        settle(checkout, () -> "EUR 39.50".equals(amount.getText().toString()));
        String sent = new String(Files.readAllBytes(new File(backend, "mtop.lazada.buy.asyncRender.arise_1.0.request.json").toPath()), "UTF-8");
        assertTrue(sent, sent.replace("\\", "").contains("\"addressId\":\"8\""));
        assertEquals("EUR 39.50", shown(checkout, R.id.arise_trade_order_total_amount));
    }

    /** An error answer to the first render shows its words and a retry (not the predicted page drawn after it). */
    @Test
    public void errorAnswerToTheRenderShowsItsMessageAndRetry() throws Exception {
        File backend = Files.createTempDirectory("checkout-error").toFile();
        LazShippingToolActivity checkout = openFromCart(backend,
                "{\"ret\":[\"FAIL_BIZ_MAINTENANCE::Checkout is paused for maintenance\"],\"data\":{}}");
        View retry = checkout.findViewById(R.id.retry_layout_view);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Checkout is paused for maintenance", shown(checkout, R.id.message_view));
        assertTrue(shown(checkout, R.id.retry_view).length() > 0);

        // Its retry asks again and shows the page of the new answer.
        Files.write(new File(backend, "mtop.lazada.carts.submit.redirect.checkout.arise_1.0.json").toPath(),
                order("7", "EUR 36.00").getBytes("UTF-8"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        checkout.findViewById(R.id.retry_view).performClick();
        settle(checkout, () -> checkout.getSilkRoadEngine().getUltronContext().getOutput() != null);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("EUR 36.00", shown(checkout, R.id.arise_trade_order_total_amount));
    }

    /** A stock-out answer to "Place Order" shows the retry page with the answer's words. */
    @Test
    public void stockOutAnswerToPlaceOrderShowsTheRetryPage() throws Exception {
        File backend = Files.createTempDirectory("checkout-stock-out").toFile();
        LazShippingToolActivity checkout = openFromCart(backend, order("7", "EUR 36.00"));
        Files.write(new File(backend, "mtop.lazada.buy.createOrder.arise_1.0.json").toPath(),
                "{\"ret\":[\"FAIL_BIZ_STOCK_OUT::Sorry, Green hat is out of stock\"],\"data\":{}}".getBytes("UTF-8"));
        checkout.findViewById(R.id.arise_trade_order_total_proceed_next_layout).performClick();
        View retry = checkout.findViewById(R.id.retry_layout_view);
        settle(checkout, () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Sorry, Green hat is out of stock", shown(checkout, R.id.message_view));
        assertEquals("Back to cart", ((TextView) checkout.findViewById(R.id.retry_view)).getText().toString());
    }

    /** A payment option that comes without an icon still shows its row. */
    @Test
    public void paymentOptionWithoutAnIconShowsItsRow() throws Exception {
        LazShippingToolActivity checkout = openFromCart(Files.createTempDirectory("checkout-no-icon").toFile(),
                order("7", "EUR 36.00").replace("\"icon\":\"https://img.shop.example/card-40-24.png\",", ""));
        TextView payment = scrolledTo(checkout.findViewById(R.id.recycler_laz_shipping_tool), "Credit / Debit Card");
        assertTrue(payment != null && payment.getHeight() > 0);
    }

    /** An update whose order summary has no rows no longer shows the rows of the answer before it. */
    @Test
    public void orderSummaryWithoutRowsInAnUpdateDropsTheRowsShownBefore() throws Exception {
        File backend = Files.createTempDirectory("checkout-summary").toFile();
        String answer = order("7", "EUR 23.00").replace(item(3, "Green hat") + ",", "").replace(",\"item_3\"", "")
                .replace("\"orderTotal_4\":{", "\"orderSummary_6\":{\"id\":\"6\",\"tag\":\"orderSummary\",\"type\":\"native\","
                        + "\"fields\":{\"summarys\":[ROWS]}},\"orderTotal_4\":{")
                .replace("\"paymentCard_5\",\"orderTotal_4\"", "\"paymentCard_5\",\"orderSummary_6\",\"orderTotal_4\"");
        LazShippingToolActivity checkout = openFromCart(backend,
                answer.replace("ROWS", "{\"title\":\"Subtotal (2 items)\",\"value\":\"EUR 23.00\"}"));
        RecyclerView list = checkout.findViewById(R.id.recycler_laz_shipping_tool);
        assertNotNull(scrolledTo(list, "Subtotal (2 items)"));

        Files.write(new File(backend, "mtop.lazada.buy.asyncRender.arise_1.0.json").toPath(),
                answer.replace("ROWS", "").replace("EUR 23.00", "EUR 34.00").getBytes("UTF-8"));
        checkout.findViewById(R.id.iv_laz_trade_item_action_increment).performClick();
        TextView amount = checkout.findViewById(R.id.arise_trade_order_total_amount);
        settle(checkout, () -> "EUR 34.00".equals(amount.getText().toString()));
        assertEquals("EUR 34.00", amount.getText().toString());
        assertNull(scrolledTo(list, "Subtotal (2 items)"));
    }
}
