/*
 * Each test writes canned backend answers as files named by API plus ".json" into a temporary
 * folder and points the "mtop.backend.dir" system property at it. The backend reads those answers
 * from there and writes each request beside them as API plus ".request.json", which the tests read
 * back. open builds a plain caller, navigates from it to the link, builds the page from the intent
 * it started and pumps the main looper. The tests then inspect the page's views, and clearBackend
 * removes the property after each test.
 */
package com.zalnotra.android.traffic.omlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.adapter.holder.AbsSilkRoadViewHolder;
import com.zaldelio.android.silkroad.adapter.holder.SilkRoadViewHolder;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.dinamic.adapter.DxComponentViewHolder;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The landing page of an OMLP link: its modules' answer fills the page's list (the template
 * modules' rows, the "just for you" title and items) and the retry view stays hidden; an error
 * answer shows the retry view with its words. The vouchers and the products are rows of templates of
 * the page's preset configuration (OmlpSilkRoadConfig), which the template stand-in draws empty.
 */
@RunWith(RobolectricTestRunner.class)
public class OmlpPageFromLinkTest {

    /**
     * The page's modules request, whose answer is the argument of open; JFY is the just-for-you
     * request, which open always answers with an empty result.
     */
    private static final String MAIN = "mtop.arise.kangaroo.core.service.route.pagerecommendservice_1.0";
    private static final String JFY = "mtop.arise.marketing.omlp.jfy_1.0";

    /**
     * A new folder for each test, so one test's answers and request files never reach another.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    /**
     * Without this, later tests in the same process would still read answers from a deleted
     * folder.
     */
    @After
    public void clearBackend() {
        System.clearProperty("mtop.backend.dir");
    }

    /**
     * Both answer files are written before navigation starts, so the requests the page sends while
     * loading find them.
     */
    private OmlpActivity open(String answer) throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), MAIN + ".json").toPath(), answer.getBytes(StandardCharsets.UTF_8));
        // The page's next-page request gets an answer with no items, so it adds nothing to the
        // counts checked below.
        Files.write(new File(backend.getRoot(), JFY + ".json").toPath(), "{\"data\":{\"result\":[]}}".getBytes(StandardCharsets.UTF_8));
        // Robolectric records activities started from this caller instead of launching them, so
        // the intent can be taken from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "https://www.shop.example/ch/arise-omlp/sale?triggerItem=123").start();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(caller).getNextStartedActivity();
        OmlpActivity page = Robolectric.buildActivity(OmlpActivity.class, started).setup().get();
        // Ten rounds of 50 ms real sleep plus 100 ms of looper time give background loading about
        // half a second to post its results; slower loading makes the assertions fail.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return page;
    }

    @Test
    public void modulesAnswerFillsThePagesList() throws Exception {
        OmlpActivity page = open("{\"data\":{\"resultValue\":{\"modules\":["
                + "{\"name\":\"lzdrwb-arise-voucher\",\"uuid\":\"v1\"},"
                + "{\"name\":\"lzdrwb-arise-mkt-jfy\",\"uuid\":\"j1\"}],"
                + "\"data\":{\"v1\":{\"voucherData\":{\"voucherTabs\":[{\"voucher\":[{\"id\":\"c1\",\"title\":\"RM5 off\"},{\"id\":\"c2\",\"title\":\"RM10 off\"}]}]}},"
                + "\"j1\":{\"floorTitle\":{\"text\":\"For you\"},\"prefetch\":{\"items\":[{\"dataType\":\"skuV2\",\"title\":\"Blue shirt\"},{\"title\":\"Red hat\"}]}}}}}}");
        String sent = new String(Files.readAllBytes(new File(backend.getRoot(), MAIN + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        // The request carries the link's path, which shows the page passed its link to the
        // backend.
        assertTrue(sent, sent.contains("arise-omlp"));

        RecyclerView list = page.findViewById(R.id.recycler_laz_shipping_tool);
        assertTrue(list.isShown() && list.getHeight() > 0);
        // Four rows: the voucher row at 0, one more row at 1, and the two products at 2 and 3.
        assertEquals(4, list.getAdapter().getItemCount());
        TextView title = page.findViewById(R.id.tv_jfy_title);
        assertTrue(title.isShown() && title.getHeight() > 0);
        assertEquals("For you", title.getText().toString());
        // On a good answer the retry view is GONE, so it takes no space.
        assertEquals(View.GONE, page.findViewById(R.id.retry_layout_view).getVisibility());

        // The voucher row's list holds one row of the voucher template with both vouchers; each product (with
        // the answer's dataType or none) is a card of the JFY item template, and the next page is asked for.
        RecyclerView voucherList = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rcv_component);
        // Index 1 of the row's "fields" array is the second voucher, so "RM10 off" shows both
        // vouchers landed in one row.
        assertEquals("RM10 off", templateRow(voucherList, 0, "arise_shopping_biz_voucher_V1")
                .getFields().getJSONArray("fields").getJSONObject(1).getString("title"));
        assertEquals("Blue shirt", templateRow(list, 2, "arise_shopping_biz_jfy_item").getFields().getString("title"));
        assertEquals("Red hat", templateRow(list, 3, "arise_shopping_biz_jfy_item").getFields().getString("title"));
        // The request file exists only if the page sent the just-for-you request.
        assertTrue(new File(backend.getRoot(), JFY + ".request.json").exists());
    }

    /**
     * Only rows laid out on screen have holders, so an off-screen position gives null and the cast
     * call throws. The template name is read from "endConfig", a JSON string that is parsed again
     * here.
     */
    private static SilkRoadComponent templateRow(RecyclerView list, int position, String template) {
        AbsSilkRoadViewHolder row = ((SilkRoadViewHolder) list.findViewHolderForAdapterPosition(position)).getSilkRoadHolder();
        assertTrue(row instanceof DxComponentViewHolder);
        SilkRoadComponent component = (SilkRoadComponent) row.getData();
        assertEquals(template, JSON.parseObject(component.getFields().getString("endConfig"))
                .getJSONObject("template").getString("name"));
        return component;
    }

    @Test
    public void errorAnswerShowsTheRetryView() throws Exception {
        // The "ret" entry has the form code, "::", message; the retry view is expected to show
        // only the part after "::", here "Service busy".
        OmlpActivity page = open("{\"ret\":[\"FAIL_SYS_SERVICE_ERROR::Service busy\"],\"data\":{}}");
        View retry = page.findViewById(R.id.retry_layout_view);
        assertTrue(retry.isShown() && retry.getHeight() > 0);
        TextView message = retry.findViewById(R.id.message_view);
        assertTrue(message.isShown() && message.getHeight() > 0);
        assertEquals("Service busy", message.getText().toString());
        // The retry button is visible, not just the message.
        assertTrue(retry.findViewById(R.id.retry_view).isShown());
    }
}
