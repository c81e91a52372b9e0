package com.zalnotra.android.traffic.omlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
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
 * answer shows the retry view with its words.
 */
@RunWith(RobolectricTestRunner.class)
public class OmlpPageFromLinkTest {

    private static final String MAIN = "mtop.arise.kangaroo.core.service.route.pagerecommendservice_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void clearBackend() {
        System.clearProperty("mtop.backend.dir");
    }

    private OmlpActivity open(String answer) throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), MAIN + ".json").toPath(), answer.getBytes(StandardCharsets.UTF_8));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "https://www.shop.example/ch/arise-omlp/sale?triggerItem=123").start();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(caller).getNextStartedActivity();
        OmlpActivity page = Robolectric.buildActivity(OmlpActivity.class, started).setup().get();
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
                + "\"data\":{\"v1\":{\"voucherData\":{\"voucherTabs\":[{\"voucher\":[{\"id\":\"c1\"},{\"id\":\"c2\"}]}]}},"
                + "\"j1\":{\"floorTitle\":{\"text\":\"For you\"},\"prefetch\":{\"items\":[{\"dataType\":\"product\"},{}]}}}}}}");
        String sent = new String(Files.readAllBytes(new File(backend.getRoot(), MAIN + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("arise-omlp"));

        RecyclerView list = page.findViewById(R.id.recycler_laz_shipping_tool);
        assertTrue(list.isShown() && list.getHeight() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        TextView title = page.findViewById(R.id.tv_jfy_title);
        assertTrue(title.isShown() && title.getHeight() > 0);
        assertEquals("For you", title.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.retry_layout_view).getVisibility());
    }

    @Test
    public void errorAnswerShowsTheRetryView() throws Exception {
        OmlpActivity page = open("{\"ret\":[\"FAIL_SYS_SERVICE_ERROR::Service busy\"],\"data\":{}}");
        View retry = page.findViewById(R.id.retry_layout_view);
        assertTrue(retry.isShown() && retry.getHeight() > 0);
        TextView message = retry.findViewById(R.id.message_view);
        assertTrue(message.isShown() && message.getHeight() > 0);
        assertEquals("Service busy", message.getText().toString());
        assertTrue(retry.findViewById(R.id.retry_view).isShown());
    }
}
