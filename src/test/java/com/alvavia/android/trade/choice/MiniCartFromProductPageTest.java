/*
 * Opens the mini cart the way the product page's bottom bar does and checks what it requests and
 * shows. The test signs in, writes a cart query answer containing a root and two items into the
 * local backend folder, and calls MiniCartProvider.openMiniCart with the tap's parameters. It then
 * takes the started intent from the page or from the application and builds MiniCartActivity from
 * it. After polling the cart list until both rows arrive, it checks the request parameters held by
 * the fragment's presenter, the row titles, and the window title.
 */
package com.alvavia.android.trade.choice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The product page's choice bottom bar opens the mini cart through MiniCartProvider (its service
 * made on first use): the mini cart asks for its cart with the product page's parameters (not the
 * cart tab's, which the cart's own refresh on return sends to the same API), lists the answer's
 * items and shows the answer's title in its window.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniCartFromProductPageTest {

    /**
     * Clears the backend property and the signed-in state so that other tests start signed out.
     */
    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    /**
     * Builds one item component's JSON. For example, n = 2 gives id "2", itemId "102", cartItemId
     * "c2" and a price of "EUR 12.00".
     */
    private static String item(int n, String title) {
        return "\"item_" + n + "\":{\"id\":\"" + n + "\",\"tag\":\"item\",\"type\":\"native\",\"fields\":{"
                + "\"title\":\"" + title + "\",\"itemId\":\"10" + n + "\",\"cartItemId\":\"c" + n + "\",\"valid\":true,"
                + "\"price\":{\"currentPrice\":\"EUR 1" + n + ".00\"},\"quantity\":{\"quantity\":1,\"min\":1,\"max\":5}}}";
    }

    @Test
    public void productPageOpensTheMiniCart() throws Exception {
        File backend = Files.createTempDirectory("minicart").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // The hierarchy orders root_0, item_1 and item_2 under page_0; the root's title "Cart" and
        // count 2 become the window title.
        Files.write(new File(backend, "mtop.lazada.carts.ultron.query.arise_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                        + "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{\"title\":\"Cart\",\"count\":2}},"
                        + item(1, "Blue shirt") + "," + item(2, "Red mug") + "},"
                        + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_0\",\"item_1\",\"item_2\"]}},"
                        + "\"linkage\":{}}}").getBytes("UTF-8"));
        // Both a session id and a refresh token are set, so the mini cart is used while signed in.
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // What the choice bottom bar's tap hands on (DXAriseBottombarActionEventHandler).
        HashMap<String, String> tap = new HashMap<>();
        tap.put("mainProductID", "101");
        tap.put("bizEntrance", "choice");
        MiniCartProvider.getInstance().openMiniCart(page, tap);
        shadowOf(Looper.getMainLooper()).idle();
        // The intent may be started from the page or from the application, so both are checked.
        Intent started = shadowOf(page).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        // Uses the intent's component when it has one, otherwise resolves the intent through the
        // package manager.
        assertEquals("com.alvavia.android.trade.choice.MiniCartActivity", started.getComponent() != null
                ? started.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        MiniCartActivity mini = Robolectric.buildActivity(MiniCartActivity.class, started).setup().get();
        // The mini cart's first fragment is the cart that loads and lists the items.
        AriseChoiceCartFragment cart = (AriseChoiceCartFragment) mini.getSupportFragmentManager().getFragments().get(0);
        LazTradeRecyclerAdapter rows = (LazTradeRecyclerAdapter) ((androidx.recyclerview.widget.RecyclerView)
                mini.findViewById(R.id.recycler_laz_shopping_cart)).getAdapter();
        // Up to 100 rounds of 100 ms, waiting until both item rows are in the adapter.
        for (int i = 0; i < 100 && rows.getItemCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(backend, "mtop.lazada.carts.ultron.query.arise_1.0.request.json").exists());
        // The presenter keeps the parameters it sent: fromPage "detail", and a bizParams string
        // containing "\"type\":\"pdp\"" but no "mainTab".
        Bundle sent = cart.getPresenter().bizParams;
        assertEquals("detail", sent.getString("fromPage"));
        assertTrue(sent.getString("bizParams"), sent.getString("bizParams").contains("\"type\":\"pdp\""));
        assertFalse(sent.getString("bizParams"), sent.getString("bizParams").contains("mainTab"));
        List<String> titles = new ArrayList<>();
        // Each row is cast to ItemComponent; the order follows the answer's hierarchy.
        for (Component c : rows.getComponents()) {
            titles.add(((ItemComponent) c).getTitle());
        }
        assertEquals(Arrays.asList("Blue shirt", "Red mug"), titles);
        // Idles once more so that layout has run before view sizes are checked.
        shadowOf(Looper.getMainLooper()).idle();
        View list = mini.findViewById(R.id.recycler_laz_shopping_cart);
        assertTrue(list.getHeight() > 0);
        // Its title is the answer's, with the count.
        android.widget.TextView title = mini.findViewById(R.id.tv_laz_mini_cart_title);
        // The answer's title "Cart" is followed by its count, 2, in parentheses.
        assertEquals("Cart (2)", title.getText().toString());
        assertTrue(title.getHeight() > 0 && title.isShown());
    }
}
