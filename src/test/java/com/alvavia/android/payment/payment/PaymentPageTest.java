/*
 * Drives the payment flow under Robolectric against a file-backed gateway: each test points the
 * "mtop.backend.dir" property at a temporary directory, writes canned answers there by API name
 * with answer(), and reads the "<api>.request.json" files beside them to see what was sent. Pages
 * are reached by routing from a plain activity, sized with layOut() and read through shown(),
 * which collects the texts actually on screen. idle() and next() pump the main looper between
 * sleeps so answers from background threads can land, and tearDown clears the property and the
 * account session so tests share no state.
 */
package com.alvavia.android.payment.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.payment.paymentquery.ArisePaymentQueryActivity;
import com.alvavia.android.payment.paymentresult.ArisePaymentResultActivity;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The payment page as checkout's cashier link opens it: the answer's payment methods and order
 * summary are rows on screen and Pay Now has its words; Pay Now places the order, its result
 * action opens the payment query page, which asks for the payment's state, polls once and goes on
 * to the result page, whose rows show the result's words.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPageTest {

    /**
     * Set at the start of each test, before any answer() call, because answer() writes into it.
     */
    private File backend;

    @After
    public void tearDown() {
        // Without this a later test could read this test's canned answers.
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    /**
     * Wraps the body as a successful answer: the components go under data.data, and the
     * hierarchy's root "page_0" lists the body's top-level keys in order, as keys() finds them. A
     * body "\"a_1\":{...},\"b_2\":{...}" gives page_0 ["a_1","b_2"].
     */
    private void answer(String api, String body) throws Exception {
        Files.write(new File(backend, api + ".json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{" + body
                + "},\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[" + keys(body) + "]}},\"linkage\":{}}}").getBytes("UTF-8"));
    }

    /** The top-level component keys of an answer body, in order. */
    private static String keys(String body) {
        StringBuilder out = new StringBuilder();
        // Brace depth; a quote seen at depth 0 starts a top-level key, and quotes inside values
        // are ignored.
        int depth = 0;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '{') depth++;
            if (c == '}') depth--;
            if (depth == 0 && c == '"') {
                int end = body.indexOf('"', i + 1);
                out.append(out.length() > 0 ? "," : "").append(body, i, end + 1);
                // Jumps to just before the value's opening brace, so the next pass counts that
                // brace and the value is skipped at depth one or more. This relies on every value
                // being an object. For "\"root_0\":{...}" the key ends at index 7, the brace is at
                // 9 and i becomes 8.
                i = body.indexOf('{', end) - 1;
            }
        }
        return out.toString();
    }

    /**
     * Ten rounds of a 50 ms sleep and a looper drain, about half a second, so request threads can
     * answer and the results they post to the main thread can run.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * An exact 1080x1920 measure and layout gives views real sizes; shown() skips zero-sized
     * views, and the row width check expects 1080.
     */
    private static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The texts that the view shows on screen: visible, laid out with size. */
    private static List<String> shown(View view, List<String> out) {
        // Returning here also drops the whole subtree, so texts inside a hidden or unsized parent
        // are never counted.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Polls up to 50 times, 100 ms apart, for an intent the activity started. Robolectric takes
     * each intent off its queue when returning it, so a second call waits for a new start, and the
     * assert fails if none comes within about five seconds.
     */
    private static Intent next(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void payNowGoesThroughThePaymentQueryToTheResult() throws Exception {
        backend = Files.createTempDirectory("payment").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        // Render answer: two payment methods with p2 selected, a two-row order summary and a
        // submitting place-order button titled Pay Now.
        answer("mtop.lazada.payment.render.arise_3.0",
                "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{}},"
                + "\"portalContainer_1\":{\"id\":\"1\",\"tag\":\"portalContainer\",\"type\":\"native\",\"fields\":{\"selectedItemId\":\"p2\","
                + "\"portalVOList\":[{\"portalItems\":[{\"id\":\"p1\",\"title\":\"PayPal\",\"type\":\"select\"},"
                + "{\"id\":\"p2\",\"title\":\"Credit / Debit Card\",\"type\":\"select\"}]}]}},"
                + "\"orderSummary_2\":{\"id\":\"2\",\"tag\":\"orderSummary\",\"type\":\"native\",\"fields\":{\"summarys\":["
                + "{\"title\":\"Order Summary\",\"value\":\"2 items\"},{\"title\":\"Total\",\"value\":\"EUR 25.00\"}]}},"
                + "\"placeOrder_3\":{\"id\":\"3\",\"tag\":\"placeOrder\",\"type\":\"native\",\"submit\":true,\"fields\":{\"title\":\"Pay Now\"}}");
        // Place-order answer; its order id and cashier request number are what the query link is
        // checked for below.
        answer("mtop.lazada.payment.async.arise_3.0",
                "\"placeOrderResultAction_4\":{\"id\":\"4\",\"tag\":\"placeOrderResultAction\",\"type\":\"native\",\"fields\":{"
                + "\"timeStamp\":\"1\",\"data\":{\"checkoutOrderId\":\"7001\",\"cashierRequestNo\":\"C-55\"}}}");
        // The query page's first answer asks it to query the payment result.
        answer("mtop.lazada.payment.rendercashierresult.arise_4.0",
                "\"paymentResultAction_5\":{\"id\":\"5\",\"tag\":\"paymentResultAction\",\"type\":\"native\",\"fields\":{"
                + "\"actionCode\":\"QUERY_PAY_RESULT\",\"counter\":0}}");
        // The poll answer ends the query and redirects to the result page for a given order.
        answer("mtop.lazada.payment.asynccashierresult.arise_4.0",
                "\"paymentResultAction_6\":{\"id\":\"6\",\"tag\":\"paymentResultAction\",\"type\":\"native\",\"fields\":{"
                + "\"actionCode\":\"DONE_FINISHED_END\",\"needRedirect\":\"true\","
                + "\"redirectUrl\":\"shopapp://native.m.shopapp.example/paymentresult?orderId=9001\"}}");
        // Result page answer; its two titles are the texts checked at the end.
        answer("mtop.lazada.om.traderesult.new.cutover.arise_1.0",
                "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{}},"
                + "\"feedback_1\":{\"id\":\"1\",\"tag\":\"feedback\",\"type\":\"native\",\"fields\":{\"title\":\"Order placed\"}},"
                + "\"payAgain_2\":{\"id\":\"2\",\"tag\":\"payAgain\",\"type\":\"native\",\"fields\":{\"title\":\"Payment received\"}}");

        // Checkout's create-order answer names the cashier; the router opens the payment page for it.
        shadowOf(Looper.getMainLooper()).idle();
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        // The cashier link is routed from a plain activity; next() then picks up the intent it
        // starts, which builds the payment page.
        Dragon.navigation(checkout, "https://checkout-m.shop.example/cashier-polaris?checkoutOrderId=7001").start();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, next(checkout)).setup().visible().get();
        // Lets the render answer arrive before the page is laid out and read.
        idle();
        layOut(payment);
        RecyclerView methods = payment.findViewById(R.id.payment_portal_container_recycler);
        // One row per portal item, and the first row spans the full laid-out width.
        assertEquals(2, methods.getChildCount());
        assertEquals(1080, methods.getChildAt(0).getWidth());
        List<String> page = shown(payment.getWindow().getDecorView(), new ArrayList<>());
        // The collected texts serve as the failure message, so a miss shows what the page did
        // show.
        assertTrue(page.toString(), page.containsAll(List.of("PayPal", "Credit / Debit Card", "Order Summary", "2 items",
                "Total", "EUR 25.00", "Pay Now")));
        View payNow = payment.findViewById(R.id.payment_place_order_proceed_next_layout);
        assertTrue(payNow.getWidth() > 0 && payNow.getHeight() > 0);

        // The tap sends the place-order request, whose result action starts the query page.
        payNow.performClick();
        Intent query = next(payment);
        assertEquals(ArisePaymentQueryActivity.class.getName(),
                payment.getPackageManager().resolveActivity(query, 0).activityInfo.name);
        assertTrue(query.getDataString(), query.getDataString().contains("checkoutOrderId=7001")
                && query.getDataString().contains("cashierRequestNo=C-55"));

        ArisePaymentQueryActivity queryPage = Robolectric.buildActivity(ArisePaymentQueryActivity.class, query).setup().visible().get();
        Intent result = next(queryPage);
        // The render request body must carry the cashier request number from the query link.
        String sent = new String(Files.readAllBytes(new File(backend,
                "mtop.lazada.payment.rendercashierresult.arise_4.0.request.json").toPath()), "UTF-8");
        assertTrue(sent, sent.contains("C-55"));
        // The poll request was sent, and the query page closes itself as it opens the result page.
        assertTrue(new File(backend, "mtop.lazada.payment.asynccashierresult.arise_4.0.request.json").exists());
        assertTrue(queryPage.isFinishing());
        assertEquals(ArisePaymentResultActivity.class.getName(),
                payment.getPackageManager().resolveActivity(result, 0).activityInfo.name);

        ArisePaymentResultActivity resultPage = Robolectric.buildActivity(ArisePaymentResultActivity.class, result).setup().visible().get();
        // Waits for the result page's answer, then sizes the page so its rows count as shown.
        idle();
        layOut(resultPage);
        List<String> results = shown(resultPage.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(results.toString(), results.containsAll(List.of("Order placed", "Payment received")));
    }

    /** A tap on a payment method whose answer lists no methods any more takes the old methods off the page. */
    @Test
    public void anAnswerWithNoMethodsTakesTheOldMethodsOff() throws Exception {
        backend = Files.createTempDirectory("payment-methods").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        answer("mtop.lazada.payment.render.arise_3.0",
                "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{}},"
                + "\"portalContainer_1\":{\"id\":\"1\",\"tag\":\"portalContainer\",\"type\":\"native\",\"fields\":{\"selectedItemId\":\"p2\","
                + "\"portalVOList\":[{\"portalItems\":[{\"id\":\"p1\",\"title\":\"PayPal\",\"type\":\"select\"},"
                + "{\"id\":\"p2\",\"title\":\"Credit / Debit Card\",\"type\":\"select\"}]}]}}");
        // The second answer keeps the portal container but selects p1 and lists no payment
        // methods.
        answer("mtop.lazada.payment.async.arise_3.0",
                "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{}},"
                + "\"portalContainer_1\":{\"id\":\"1\",\"tag\":\"portalContainer\",\"type\":\"native\",\"fields\":{\"selectedItemId\":\"p1\"}}");

        shadowOf(Looper.getMainLooper()).idle();
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(checkout, "https://checkout-m.shop.example/cashier-polaris?checkoutOrderId=7001").start();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, next(checkout)).setup().visible().get();
        idle();
        layOut(payment);
        RecyclerView methods = payment.findViewById(R.id.payment_portal_container_recycler);
        assertEquals(2, methods.getChildCount());

        // Tapping the first row, PayPal, sends the async request whose request file is checked
        // next.
        methods.getChildAt(0).performClick();
        idle();
        assertTrue(new File(backend, "mtop.lazada.payment.async.arise_3.0.request.json").exists());
        // Layout again, since the adapter's rows changed after the answer.
        layOut(payment);
        List<String> page = shown(payment.getWindow().getDecorView(), new ArrayList<>());
        // "Payment" still being shown tells that the page itself stayed up while both method
        // titles went away.
        assertTrue(page.toString(), page.contains("Payment") && !page.contains("PayPal") && !page.contains("Credit / Debit Card"));
        assertEquals(0, methods.getAdapter().getItemCount());
    }
}
