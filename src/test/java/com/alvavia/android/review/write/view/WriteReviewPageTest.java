package com.alvavia.android.review.write.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.R;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The write-review page as a review link opens it (https://.../reviews/write-review?... through
 * the router): the form request carries the link's parameters, the answer's sections show, a
 * missing rating shows the form's own error and sends nothing, and a filled form is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewPageTest {

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void reviewLinkLoadsTheFormAndSubmitsWhatWasEntered() throws Exception {
        File backend = Files.createTempDirectory("write-review").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        String form = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"global\":{\"inputType\":\"orderInfo\",\"input\":{\"orderId\":\"77\"}},"
                + "\"layout\":{\"header\":[\"header_1\"],\"sections\":[\"rating_1\",\"content_1\"],\"bottom\":[\"bottom_1\"]},"
                + "\"components\":{"
                + "\"header_1\":{\"type\":\"header_v1\",\"data\":{\"title\":\"Rate your purchase\"}},"
                + "\"rating_1\":{\"type\":\"rating_v1\",\"data\":{\"inputType\":\"rating\"}},"
                + "\"content_1\":{\"type\":\"content_v1\",\"data\":{\"inputType\":\"content\",\"placeHolder\":\"Tell us more\","
                + "\"validationList\":[{\"type\":\"RATING\",\"minNum\":1,\"maxNum\":5,\"errorMessage\":\"Please rate the product\"}]}},"
                + "\"bottom_1\":{\"type\":\"bottom_v1\",\"data\":{\"inputType\":\"bottom\",\"submitButtonText\":\"Send review\"}}}}}";
        Files.write(new File(backend, "mtop.lazada.review.app.myreview.getReviewV3Detail_1.0.json").toPath(), form.getBytes("UTF-8"));
        Files.write(new File(backend, "mtop.lazada.review.app.myreview.submitReviewV3_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}".getBytes("UTF-8"));

        shadowOf(Looper.getMainLooper()).idle();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "https://www.shop.example/reviews/write-review?orderId=77&itemId=555").start();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WriteReviewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        WriteReviewActivity page = Robolectric.buildActivity(WriteReviewActivity.class, started).setup().get();
        LinearLayout sections = page.findViewById(R.id.ll_write_review_sections);
        for (int i = 0; i < 50 && sections.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject asked = JSON.parseObject(read(new File(backend, "mtop.lazada.review.app.myreview.getReviewV3Detail_1.0.request.json")).getString("data"));
        assertEquals("77", asked.getString("orderId"));
        assertEquals("555", asked.getString("itemId"));
        assertEquals("Rate your purchase", ((TextView) page.findViewById(R.id.tv_write_review_title)).getText().toString());
        assertEquals("Send review", ((TextView) page.findViewById(R.id.btn_write_review_submit)).getText().toString());

        // no rating: the form's rule shows its message and nothing is sent
        File submitted = new File(backend, "mtop.lazada.review.app.myreview.submitReviewV3_1.0.request.json");
        page.findViewById(R.id.btn_write_review_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = page.findViewById(R.id.tv_write_review_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please rate the product", error.getText().toString());
        assertFalse(submitted.exists());

        ((RatingBar) sections.getChildAt(0)).setRating(4);
        ((EditText) sections.getChildAt(1)).setText("Great shoes");
        page.findViewById(R.id.btn_write_review_submit).performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject review = JSON.parseObject(JSON.parseObject(read(submitted).getString("data")).getString("reviewStr"));
        assertEquals(4, review.getJSONObject("rating").getIntValue("mainRating"));
        assertEquals("Great shoes", review.getJSONObject("content").getString("reviewContent"));
        assertEquals("77", review.getJSONObject("orderInfo").getString("orderId"));
        assertTrue("page closes after the review was accepted", page.isFinishing());
    }

    private static JSONObject read(File file) throws Exception {
        assertTrue(file + " sent", file.exists());
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
