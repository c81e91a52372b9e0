/*
 * Feeds one modules response and a new-install setting through OmlpGCPV3ParseResponseImpl and
 * checks the components it returns, in order, along with the module uuids it collects.
 */
package com.zalnotra.android.traffic.omlp.parseresponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.omlp.JFYTitleComponent;
import com.zalnotra.android.traffic.omlp.component.GroupSilkRoadComponent;
import com.zalnotra.android.traffic.omlp.component.bean.NewInstallInfo;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The new-install landing page: a "resultValue" response becomes the page's components. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmlpGCPV3ParseResponseTest {

    private static final String RESPONSE = "{resultValue:{modules:["
            + "{name:'lzdrwb-arise-voucher',uuid:'v1'},"
            + "{name:'lzdrwb-arise-mkt-banner',uuid:'b1',kangaroo:{nativeConfig:{"
            + "componentConfig:[{templateName:'lzdrwb-arise-mkt-banner',data:'@data{banner}'}]}}},"
            + "{name:'lzdrwb-arise-mkt-jfy',uuid:'j1'}],"
            + "data:{"
            + "v1:{voucherData:{voucherTabs:[{voucher:[{id:'c1'}]},{voucher:[{id:'c2'}]}]}},"
            + "b1:{banner:{bannerImage:'old.png'}},"
            + "j1:{floorTitle:{text:'For you'},prefetch:{items:[{dataType:'product'},{}]}}}}}";

    @Test
    public void modulesBecomeComponentsInOrder() {
        OmlpGCPV3ParseResponseImpl parser = new OmlpGCPV3ParseResponseImpl();
        // The colour and image given here are expected to replace the banner's own "old.png".
        NewInstallInfo newInstall = new NewInstallInfo("#ff0000", "new.png", "https://h5.m.shop.example/x", true);
        ArrayList list = parser.parseResponse(JSON.parseObject(RESPONSE), newInstall);

        // Five components: the voucher, the banner group, the JFY title, and one component for
        // each of the two items.
        assertEquals(5, list.size());
        SilkRoadComponent voucher = (SilkRoadComponent) list.get(0);
        assertEquals("gcp-arise-project--arise-omlp--voucher", voucher.getTag());
        // Only the first tab's voucher (c1) becomes fields; c2 in the second tab does not.
        assertEquals("[{\"id\":\"c1\"}]", voucher.getFields().getJSONArray("fields").toJSONString());

        GroupSilkRoadComponent group = (GroupSilkRoadComponent) list.get(1);
        JSONObject banner = group.getSilkRoadComponents().get(0).getFields();
        assertEquals("new.png", banner.getString("bannerImage"));
        assertEquals("#ff0000", group.getSilkRoadComponents().get(0).getBackgroundColor());

        assertTrue(list.get(2) instanceof JFYTitleComponent);
        assertEquals("For you", ((SilkRoadComponent) list.get(2)).getFields().getString("title"));
        // The item whose dataType is "product" gets this tag; the item with no dataType is tagged
        // with the module's name instead.
        assertEquals("nlp_jfy_product", ((SilkRoadComponent) list.get(3)).getTag());
        assertEquals("lzdrwb-arise-mkt-jfy", ((SilkRoadComponent) list.get(4)).getTag());
        assertEquals("a2a4p.omlp.jfy.1", ((SilkRoadComponent) list.get(4)).getFields().getString("spm"));
        // The uuids are joined with ";" in module order.
        assertEquals("v1;b1;j1", parser.getUuidListStr());
    }
}
