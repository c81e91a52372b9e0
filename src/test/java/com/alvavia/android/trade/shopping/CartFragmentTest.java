package com.alvavia.android.trade.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The cart tab's page: the fragment that the tab bar names comes up in an activity with the
 * arguments the tab host gives it, its page view is bound to the cart layout, it is the trade
 * engine's CartPage, on resume the presenter sends the cart query to the gateway (the local
 * answers folder), and the answer is rendered: the title and the empty-cart row.
 */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    @Test
    public void cartTabPageComesUpQueriesAndRendersTheCart() throws Exception {
        File backend = Files.createTempDirectory("cart-backend").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // The gateway's answer to the cart query: the page root (title, item count) and the
        // empty-cart component, both under a page node (the Ultron parser in the tree hands on
        // only the leaves of the hierarchy).
        String answer = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"data\":{\"root_1\":{\"id\":\"1\",\"tag\":\"root\",\"type\":\"root\","
                + "\"fields\":{\"title\":\"My Cart\",\"count\":0}},"
                + "\"empty_2\":{\"id\":\"2\",\"tag\":\"empty\",\"type\":\"native\","
                + "\"fields\":{\"title\":\"There are no items in this cart\"}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_1\",\"empty_2\"]}},"
                + "\"linkage\":{}}}";
        Files.write(new File(backend, "mtop.lazada.carts.ultron.query.arise_1.0.json").toPath(),
                answer.getBytes("UTF-8"));
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tab host creates the fragment by the name CartTab gives, with "from" = "maintab".
        AriseShoppingCartFragment fragment = (AriseShoppingCartFragment) activity.getClassLoader()
                .loadClass("com.alvavia.android.trade.shopping.AriseShoppingCartFragment")
                .getDeclaredConstructor().newInstance();
        Bundle args = new Bundle();
        args.putString("from", "maintab");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "CART").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The page view is built on the cart layout and bound to the engine.
        View root = fragment.getView();
        assertNotNull(root);
        assertSame(root, fragment.getContentView());
        assertNotNull(root.findViewById(R.id.recycler_laz_shopping_cart));
        CartPresenter presenter = fragment.getPresenter();
        assertSame(fragment, presenter.getEngine().getTradePage());
        assertNotNull(presenter.getView());
        assertSame(activity, presenter.getView().getContext());
        assertTrue(presenter.isAttachedTab);
        // In the tab: no back button, the centred title.
        assertEquals(View.GONE, root.findViewById(R.id.icf_laz_cart_toolbar_back).getVisibility());
        assertEquals(View.VISIBLE,
                root.findViewById(R.id.tv_laz_laz_cart_toolbar_center_title).getVisibility());

        // The presenter was asked to load: the cart query reached the gateway.
        File request = new File(backend, "mtop.lazada.carts.ultron.query.arise_1.0.request.json");
        for (int i = 0; i < 50 && !request.exists(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("cart query sent", request.exists());
        assertTrue(new String(Files.readAllBytes(request.toPath()), "UTF-8").contains("currentBuCode"));

        // The answer is rendered: the title is the cart's, the list shows the empty-cart row, and
        // the page tells the trade holders that the cart is empty.
        TextView title = root.findViewById(R.id.tv_laz_laz_cart_toolbar_center_title);
        for (int i = 0; i < 50 && !"My Cart".equals(title.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("My Cart", title.getText().toString());
        assertTrue(fragment.isCartEmpty());
        RecyclerView list = root.findViewById(R.id.recycler_laz_shopping_cart);
        // The empty-cart row, then the recommendations the view appends at the end of the cart.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView emptyTitle = list.findViewById(R.id.laz_tv_empty_title);
        assertNotNull(emptyTitle);
        assertEquals("There are no items in this cart", emptyTitle.getText().toString());
    }
}
