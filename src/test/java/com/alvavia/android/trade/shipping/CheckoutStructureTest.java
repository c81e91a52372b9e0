package com.alvavia.android.trade.shipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.mode.ComponentFactory;
import com.alvavia.android.trade.shipping.structure.LazCheckoutPageStructure;
import com.alvavia.android.trade.shipping.structure.LazCheckoutStructureFilter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.zalnotra.android.common.LazGlobal;

import com.zalnotra.android.provider.login.LazAccountProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Checkout page: the order's components are built by tag and sorted into title, body and sticky bottom. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckoutStructureTest {

    /**
     * Builds a component through the factory from a minimal node. The id equals the tag, so each
     * tag may appear once per list.
     */
    private static Component node(String tag, String fields) {
        return new ComponentFactory().createComponent(JSON.parseObject(
                "{\"tag\":\"" + tag + "\",\"type\":\"biz\",\"id\":\"" + tag + "\",\"fields\":" + fields + "}"));
    }

    /**
     * These fields give a component a dinamicx template named t.
     */
    private static final String DX = "\"endConfig\":{\"template\":{\"type\":\"dinamicx\",\"name\":\"t\"}}";

    @Test
    public void componentsLandInTheirSections() {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        // A logged-out buyer (other tests of this run may leave a session behind).
        LazAccountProvider.getInstance().clearAll();
        // No page engine here: the page has no template to look up.
        LazShippingToolPresenter presenter = new LazShippingToolPresenter(null) {
            @Override
            public TradeSilkRoadEngine getEngine() {
                return null;
            }
        };
        // The last argument is the page title checked below.
        LazCheckoutStructureFilter filter = new LazCheckoutStructureFilter(presenter, false, "Checkout");
        List<Component> components = new ArrayList<>();
        components.add(node("root", "{}"));
        components.add(node("item", "{\"itemId\":\"9\",\"title\":\"Shoe\",\"price\":{\"currentPrice\":\"12.5\"}}"));
        components.add(node("noticeTips", "{\"mpaLimitTip\":true," + DX + "}"));
        components.add(node("promotionUrgent", "{" + DX + "}"));
        components.add(node("orderTotal", "{\"button\":{\"payAmount\":\"1250\",\"payCurrency\":\"EUR\"}}"));

        // filterSegments returns a general structure, which for this filter is a
        // LazCheckoutPageStructure.
        LazCheckoutPageStructure page = (LazCheckoutPageStructure) filter.filterSegments(components);
        assertEquals("Checkout", page.getPageTitle().getFields().getString("title"));
        // root and orderTotal stay out of the body, which holds the item and then the notice.
        assertEquals(2, page.getPageBody().size());
        assertTrue(page.getPageBody().get(0) instanceof ItemComponent);
        // Without MPA the limit notice stays in the body, not the top.
        assertEquals("noticeTips", page.getPageBody().get(1).getTag());
        assertTrue(page.getPageTop().isEmpty());
        // The order total is shown only to a logged-in buyer.
        assertEquals(1, page.getStickBottom().size());
        assertEquals("promotionUrgent", page.getStickBottom().get(0).getTag());
        assertFalse(page.isEmpty());

        // An empty order drops the sticky bottom but keeps the body.
        components.add(node("empty", "{}"));
        // The same list is filtered again with empty appended. The body grows to three entries,
        // with empty last at index 2.
        page = (LazCheckoutPageStructure) filter.filterSegments(components);
        assertTrue(page.isEmpty());
        assertTrue(page.getStickBottom().isEmpty());
        assertEquals("empty", page.getPageBody().get(2).getTag());
    }
}
