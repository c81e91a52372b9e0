/*
 * Unit test of WishlistComponentFactory: each of four server tags must map to its own component
 * class. A null input, or JSON with no "tag", must produce null.
 */
package com.alvavia.android.wishlist.core.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.core.component.basic.EmptyComponent;
import com.alvavia.android.wishlist.core.component.biz.HeaderComponent;
import com.alvavia.android.wishlist.core.component.biz.SpaceComponent;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;

import org.junit.Test;

/** The wishlist page: which component the server's "tag" builds. */
public class WishlistComponentFactoryTest {

    /**
     * Builds the smallest component JSON the factory is given: a "tag", left out when null so the
     * missing-tag case can be tested, and an empty "fields" object.
     */
    private static JSONObject component(String tag) {
        JSONObject data = new JSONObject();
        if (tag != null) {
            data.put("tag", tag);
        }
        data.put("fields", new JSONObject());
        return data;
    }

    @Test
    public void tagsBuildTheirComponents() {
        WishlistComponentFactory factory = new WishlistComponentFactory();
        assertEquals(HeaderComponent.class, factory.createComponent(component("rootWishlist")).getClass());
        assertEquals(EmptyComponent.class, factory.createComponent(component("wishlistEmpty")).getClass());
        assertEquals(ToastComponent.class, factory.createComponent(component("toast")).getClass());
        assertEquals(SpaceComponent.class, factory.createComponent(component("space")).getClass());
    }

    @Test
    public void noDataOrNoTagBuildsNothing() {
        WishlistComponentFactory factory = new WishlistComponentFactory();
        // Null input and a tagless object must both yield null, not an exception.
        assertNull(factory.createComponent(null));
        assertNull(factory.createComponent(component(null)));
    }
}
