/*
 * Builds an order operation component directly from a JSON node through OrderComponentFactory. It
 * then checks the button count and the parsed operations and reversible entry. After that,
 * reload() with a new node must replace them.
 */
package com.zalnotra.android.order_manager.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Order list: an orderOperation node becomes its action buttons plus the reversible entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderOperationButtonsTest {

    @Test
    public void operationsAndReversibleMakeButtons() {
        JSONObject node = JSON.parseObject("{\"tag\":\"orderOperation\",\"fields\":{"
                + "\"operations\":[{\"type\":\"PAY_NOW\",\"btn\":\"Pay\"},{\"type\":\"BUY_AGAIN\"}],"
                + "\"reversible\":{\"status\":\"enable\",\"step\":\"cancel\",\"action\":true}}}");
        Object built = new OrderComponentFactory().createComponent(node);
        assertTrue(built instanceof LazOrderOperationComponent);
        LazOrderOperationComponent c = (LazOrderOperationComponent) built;
        // Three buttons: two operations plus the reversible entry. BUY_AGAIN counts although it
        // has no btn text.
        assertEquals(3, c.getButtonCount());
        assertEquals("PAY_NOW", c.getOrderOperations().get(0).getType());
        assertEquals("cancel", c.getReversible().getStep());

        // The new node has no reversible entry, so the count dropping to 1 shows reload() does not
        // keep the earlier reversible.
        c.reload(JSON.parseObject("{\"fields\":{\"operations\":[{\"type\":\"REVIEW\"}]}}"));
        assertEquals(1, c.getButtonCount());
        assertEquals("REVIEW", c.getOrderOperations().get(0).getType());
    }
}
