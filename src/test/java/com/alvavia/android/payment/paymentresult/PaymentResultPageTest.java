/*
 * Opening the payment result activity from a view link carrying orderId sends the trade result
 * query with that order id and fills the page's adapter with the answer's components. The backend
 * is a temporary directory named by a system property. The test writes the canned answer there as
 * the API's ".json" file, then reads back the ".request.json" file it expects the query to leave
 * beside it.
 */
package com.alvavia.android.payment.paymentresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.login.LazAccountProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The payment result page as the payment provider's result link opens it
 * (shopapp://.../paymentresult?orderId=...): the trade result query asks for that order and the
 * answer's components become the page's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultPageTest {

    @After
    public void tearDown() {
        // Clearing the backend directory and the session keeps later tests from seeing this test's
        // state.
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    @Test
    public void resultPageQueriesTheOrderAndShowsTheAnswer() throws Exception {
        File backend = Files.createTempDirectory("payment-result").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // The page starts with a session in place; tearDown clears it again.
        LazAccountProvider.getInstance().setSessionId("session-1");
        // A successful answer with three components, laid out under page_0 in the order root,
        // feedback, payAgain.
        String answer = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{\"title\":\"Payment result\"}},"
                + "\"feedback_1\":{\"id\":\"1\",\"tag\":\"feedback\",\"type\":\"native\",\"fields\":{\"title\":\"Order placed\"}},"
                + "\"payAgain_2\":{\"id\":\"2\",\"tag\":\"payAgain\",\"type\":\"native\",\"fields\":{\"title\":\"Pay again\"}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_0\",\"feedback_1\",\"payAgain_2\"]}},"
                + "\"linkage\":{}}}";
        // The file name is the API name and version plus ".json".
        Files.write(new File(backend, "mtop.lazada.om.traderesult.new.cutover.arise_1.0.json").toPath(),
                answer.getBytes("UTF-8"));
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("shopapp://native.m.shopapp.example/paymentresult?orderId=9001"));
        ArisePaymentResultActivity page = Robolectric.buildActivity(ArisePaymentResultActivity.class, intent).setup().get();

        File request = new File(backend, "mtop.lazada.om.traderesult.new.cutover.arise_1.0.request.json");
        // Polls at most 50 times, 100 ms apart (about 5 s), and stops once the adapter exists and
        // holds at least two items. The sleep gives background work time to answer, and idling the
        // main looper runs what it posted back.
        for (int i = 0; i < 50 && (page.recyclerViewAdapter == null || page.recyclerViewAdapter.getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("result query sent", request.exists());
        // The request file is a JSON object whose "data" field is itself a JSON string, so it is
        // parsed twice.
        JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(request.toPath()), "UTF-8")).getString("data"));
        assertEquals("9001", sent.getString("tradeOrderId"));
        // The body rows: the root heads the page, the two others lead the list (the page adds
        // its recommendations after them).
        assertEquals("feedback", page.recyclerViewAdapter.getComponents().get(0).getTag());
        assertEquals("payAgain", page.recyclerViewAdapter.getComponents().get(1).getTag());
    }
}
