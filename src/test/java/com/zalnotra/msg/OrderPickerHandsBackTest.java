/*
 * Robolectric tests that drive the chat's order and product pickers against answers read from
 * files: each test points the "mtop.backend.dir" system property at a temporary folder and writes
 * a canned JSON answer named after the request. A plain Activity acts as the caller and is passed
 * to the picker's static starter. The recorded intent is then replayed into a real picker, the
 * main looper is polled until the answer lands, and the test clicks a row and the send button and
 * checks the result intent. The property is set before each picker is built and cleared after
 * every test.
 */
package com.zalnotra.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zaldelio.android.R;
import com.zalnotra.msg.module.selectorders.MsgSelectOrdersActivity;
import com.zalnotra.msg.module.selectproducts.MsgSelectProductsActivity;
import com.zalnotra.msg.module.selectproducts.cart.view.CartProductsFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The chat's order and product pickers, opened by the links their starters build: each lists the
 * rows of its answer, and sending hands the picked row back to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPickerHandsBackTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterward, so answer files from one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void clearBackend() {
        // System properties are shared by the whole JVM, so clearing this keeps a later test from
        // reading a folder that is already deleted.
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void pickedOrderGoesBackToTheChat() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // Two orders, o1 and o2, with one item each; the test later picks the second row, so the
        // result must name o2 and not o1.
        Files.write(new File(backend.getRoot(), "mtop.global.im.app.buyer.orderlist.get.arise_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"targetId\":\"2002\",\"orderList\":["
                + "{\"orderId\":\"o1\",\"itemList\":[{\"itemId\":\"i1\",\"title\":\"Red shoe\",\"placedDate\":\"1 Dec\",\"sellerMatch\":true}]},"
                + "{\"orderId\":\"o2\",\"itemList\":[{\"itemId\":\"i2\",\"title\":\"Green tea\",\"placedDate\":\"2 Dec\",\"sellerMatch\":true}]}]}}")
                .getBytes(StandardCharsets.UTF_8));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric the start is only recorded, not run, so the test reads it back from
        // the caller's shadow.
        MsgSelectOrdersActivity.startWithResult(chat, "2002", 7);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // The request code 7 must come through unchanged, because the caller matches the answer to
        // its request by this code.
        assertEquals(7, started.requestCode);

        // Building the picker from the recorded intent means it reads exactly the extras the
        // starter packed, such as the target "2002".
        MsgSelectOrdersActivity picker = Robolectric.buildActivity(MsgSelectOrdersActivity.class, started.intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recycler_msg_orders);
        // The answer arrives off the main thread, so the loop sleeps 25 ms and drains the looper
        // at most 200 times (about 5 seconds), stopping once the adapter holds both rows.
        for (int i = 0; i < 200 && rows.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Adapter items alone are not enough: both rows must exist as child views, or
        // getChildAt(1) below would return null.
        assertTrue("list laid out on screen", rows.getHeight() > 0 && rows.getChildCount() == 2);
        // Another measure and layout pass fixes the child positions before the click.
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        // Index 1 is the second row, order o2; idling afterward runs any work the click queued on
        // the main looper before send reads the selection.
        rows.getChildAt(1).findViewById(R.id.msg_orders_item_selectable).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btn_msg_commit_to_send).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("orders", result.getStringExtra("type"));
        String content = result.getStringExtra("content");
        assertTrue(content, content.contains("o2") && !content.contains("o1"));
    }

    @Test
    public void orderAnswerWithoutAnOrderListShowsNoOrders() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), "mtop.global.im.app.buyer.orderlist.get.arise_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"targetId\":\"2002\"}}".getBytes(StandardCharsets.UTF_8));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MsgSelectOrdersActivity.startWithResult(chat, "2002", 7);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();

        MsgSelectOrdersActivity picker = Robolectric.buildActivity(MsgSelectOrdersActivity.class, started.intent).setup().get();
        View noOrders = picker.findViewById(R.id.msg_orders_no_items_container);
        for (int i = 0; i < 200 && noOrders.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, noOrders.getVisibility());
        // The empty view alone is not enough; the refresh spinner must also have stopped, or the
        // screen would still look like it is loading.
        assertFalse("loading spinner stopped", ((SwipeRefreshLayout) picker.findViewById(R.id.swipe_msg_orders)).isRefreshing());
    }

    @Test
    public void pickedProductGoesBackToTheChat() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // The product picker's first tab lists the wishlist, so this answer fills it with two
        // items.
        Files.write(new File(backend.getRoot(), "mtop.global.im.app.buyer.wishlist.get.arise_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"itemList\":["
                + "{\"itemId\":\"i1\",\"skuId\":\"s1\",\"title\":\"Red shoe\",\"price\":\"$10\"},"
                + "{\"itemId\":\"i2\",\"skuId\":\"s2\",\"title\":\"Green tea\",\"price\":\"$3\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MsgSelectProductsActivity.startWithResult(chat, "2002", 4, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();

        MsgSelectProductsActivity picker = Robolectric.buildActivity(MsgSelectProductsActivity.class, started.intent).setup().get();
        RecyclerView rows = picker.findViewById(R.id.msg_products_recyclerview);
        for (int i = 0; i < 200 && rows.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // As with orders, both rows must be real child views before one of them can be clicked.
        assertTrue("list laid out on screen", rows.getHeight() > 0 && rows.getChildCount() == 2);
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.msg_products_item_selectable).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btn_msg_commit_to_send).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("products", result.getStringExtra("type"));
        String content = result.getStringExtra("content");
        // The product is recognised by its title, so only "Green tea" may appear in the content.
        assertTrue(content, content.contains("Green tea") && !content.contains("Red shoe"));
    }

    @Test
    public void cartAnswerWithoutDataEndsTheCartTabsLoading() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // The answer carries only the status and no data object at all.
        Files.write(new File(backend.getRoot(), "mtop.global.im.app.buyer.cart.get.arise_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"]}".getBytes(StandardCharsets.UTF_8));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MsgSelectProductsActivity.startWithResult(chat, "2002", 4, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();

        MsgSelectProductsActivity picker = Robolectric.buildActivity(MsgSelectProductsActivity.class, started.intent).setup().get();
        ((ViewPager) picker.findViewById(R.id.msg_products_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout cartLoading = null;
        // The cart page is found among the attached fragments, and its swipe container serves as
        // the cart's loading indicator.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page instanceof CartProductsFragment) {
                cartLoading = page.getView().findViewById(R.id.msg_swipe_container);
            }
        }
        // The test polls only while the spinner is running, so it ends as soon as the cart answer
        // has been handled.
        for (int i = 0; i < 200 && cartLoading.isRefreshing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request file is written beside the answers, so its presence shows the cart was
        // really asked for, not that loading never started.
        assertTrue("cart asked", new File(backend.getRoot(), "mtop.global.im.app.buyer.cart.get.arise_1.0.request.json").exists());
        assertFalse("cart tab's loading ended", cartLoading.isRefreshing());
    }
}
