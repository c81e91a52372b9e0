/*
 * Tests the cart tab's fragment under Robolectric with the gateway reading answers from a
 * temporary folder: each test writes the cart query's answer, sets mtop.backend.dir, signs in,
 * adds the fragment as the tab host would (created by class name, "from" = "maintab"), then polls
 * the main looper until the request file or the expected text appears. freshInstall runs before
 * and after each test, and tearDown clears the property, the session and the cart cache. item
 * builds one cart item component's JSON, while findText and viewTexts search the rendered views.
 */
package com.alvavia.android.trade.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.provider.login.LazAccountProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.rocket.app.NewProcess;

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

    /** A new process (a fresh install here), and none left for the next test (NewProcess). */
    @Before
    @After
    public void freshInstall() throws Exception {
        // Annotated both @Before and @After, so every test starts from and leaves a fresh install.
        NewProcess.freshInstall();
    }

    @After
    public void tearDown() {
        // Every test sets this property to its own folder; clearing it stops a later test reading
        // this one's answers.
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
        // The cart answer a test leaves in the cart cache would turn the next test's errors into toasts.
        com.alvavia.android.trade.shopping.structure.CartRepo.clearCartCache();
    }

    @Test
    public void cartTabPageComesUpQueriesAndRendersTheCart() throws Exception {
        // A new directory for each test keeps answers and request files apart.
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
        // The gateway reads the answer from the API name plus ".json".
        Files.write(new File(backend, "mtop.lazada.carts.ultron.query.arise_1.0.json").toPath(),
                answer.getBytes("UTF-8"));
        // Signing in before the page comes up lets the presenter send the query.
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tab host creates the fragment by the name CartTab gives, with "from" = "maintab".
        AriseShoppingCartFragment fragment = (AriseShoppingCartFragment) activity.getClassLoader()
                .loadClass("com.alvavia.android.trade.shopping.AriseShoppingCartFragment")
                .getDeclaredConstructor().newInstance();
        // The argument the tab host gives; isAttachedTab is asserted true below.
        Bundle args = new Bundle();
        args.putString("from", "maintab");
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so its view exists when the next lines read
        // it.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "CART").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The page view is built on the cart layout and bound to the engine.
        View root = fragment.getView();
        assertNotNull(root);
        assertSame(root, fragment.getContentView());
        assertNotNull(root.findViewById(R.id.recycler_laz_shopping_cart));
        CartPresenter presenter = fragment.getPresenter();
        // The engine's trade page is the fragment itself, which shows the fragment bound itself to
        // the engine.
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
        // Polls at most 50 times with 100 ms sleeps (about five seconds), stopping as soon as the
        // request file appears.
        for (int i = 0; i < 50 && !request.exists(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("cart query sent", request.exists());
        // The recorded request body names currentBuCode.
        assertTrue(new String(Files.readAllBytes(request.toPath()), "UTF-8").contains("currentBuCode"));

        // The answer is rendered: the title is the cart's, the list shows the empty-cart row, and
        // the page tells the trade holders that the cart is empty.
        TextView title = root.findViewById(R.id.tv_laz_laz_cart_toolbar_center_title);
        // The title changes only after the answer was parsed on a background thread and posted
        // back, so it is polled too.
        for (int i = 0; i < 50 && !"My Cart".equals(title.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("My Cart", title.getText().toString());
        assertTrue(fragment.isCartEmpty());
        RecyclerView list = root.findViewById(R.id.recycler_laz_shopping_cart);
        // The empty-cart row, then the recommendations the view appends at the end of the cart.
        assertEquals(2, list.getAdapter().getItemCount());
        // An exact 1080x1920 measure and layout makes the list bind and attach its rows, so the
        // empty title can be found among them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView emptyTitle = list.findViewById(R.id.laz_tv_empty_title);
        assertNotNull(emptyTitle);
        assertEquals("There are no items in this cart", emptyTitle.getText().toString());
    }

    /** The cart tab's fragment as the tab host makes it, in an activity, signed in. */
    private static AriseShoppingCartFragment openCartTab(FragmentActivity activity) throws Exception {
        // The same steps as the first test: sign in, create by class name, add with "from" =
        // "maintab", then run the looper once.
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        AriseShoppingCartFragment fragment = (AriseShoppingCartFragment) activity.getClassLoader()
                .loadClass("com.alvavia.android.trade.shopping.AriseShoppingCartFragment")
                .getDeclaredConstructor().newInstance();
        Bundle args = new Bundle();
        args.putString("from", "maintab");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "CART").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Checks the condition before each of at most 50 rounds of 100 ms; it returns quietly on
        // timeout, so callers assert the condition afterwards.
        for (int i = 0; i < 50 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Exact 1080x1920 specs, so a detached view gets a size and its children are laid out.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String item(int n, String title, String sku) {
        // For example, item(1, "Blue shirt", "Size: M") gives key item_1, id "1", itemId "101",
        // cartItemId "c1", skuId "s1" and price "EUR 11.00", with one in the cart, limits 1 to 5
        // and the row selected.
        return "\"item_" + n + "\":{\"id\":\"" + n + "\",\"tag\":\"item\",\"type\":\"native\",\"fields\":{"
                + "\"title\":\"" + title + "\",\"itemId\":\"10" + n + "\",\"cartItemId\":\"c" + n + "\","
                + "\"valid\":true,\"checkbox\":{\"enable\":true,\"selected\":true},"
                + "\"sku\":{\"skuId\":\"s" + n + "\",\"skuText\":\"" + sku + "\"},"
                + "\"price\":{\"currentPrice\":\"EUR 1" + n + ".00\"},"
                + "\"quantity\":{\"quantity\":1,\"min\":1,\"max\":5},"
                + "\"operations\":[\"wishlist\",\"delete\"]}}";
    }

    /**
     * Two items in the cart: each shows as the native item row (title, sku, price), and the
     * order total's checkout button opens checkout with the cart's submit data.
     */
    @Test
    public void cartRowsShowAndCheckoutButtonOpensCheckout() throws Exception {
        File backend = Files.createTempDirectory("cart-items").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // Root count 2, two items and an order total, in that order under page_0.
        String answer = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{\"title\":\"My Cart\",\"count\":2}},"
                + item(1, "Blue shirt", "Size: M") + "," + item(2, "Red mug", "Colour: Red") + ","
                + "\"orderTotal_3\":{\"id\":\"3\",\"tag\":\"orderTotal\",\"type\":\"native\",\"fields\":{"
                + "\"title\":\"Total\",\"totalAmount\":\"EUR 23.00\","
                + "\"button\":{\"text\":\"Check Out (2)\",\"enable\":true}}}},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_0\",\"item_1\",\"item_2\",\"orderTotal_3\"]}},"
                + "\"linkage\":{}}}";
        Files.write(new File(backend, "mtop.lazada.carts.ultron.query.arise_1.0.json").toPath(),
                answer.getBytes("UTF-8"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        AriseShoppingCartFragment fragment = openCartTab(activity);
        View root = fragment.getView();
        TextView title = root.findViewById(R.id.tv_laz_laz_cart_toolbar_center_title);
        // The title joins the root's title with its count: "My Cart" and 2 give "My Cart (2)".
        waitFor(() -> "My Cart (2)".equals(title.getText().toString()));
        assertEquals("My Cart (2)", title.getText().toString());
        RecyclerView list = root.findViewById(R.id.recycler_laz_shopping_cart);
        layout(list);
        // The list holds the two items (drawn by their DinamicX template, which this host does
        // not download) and the order total.
        java.util.List<com.alibaba.android.ultron.component.Component> rows =
                ((com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter) list.getAdapter()).getComponents();
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Only ItemComponents are kept, so the root and order total are skipped and the list order
        // is kept.
        for (com.alibaba.android.ultron.component.Component c : rows) {
            if (c instanceof com.alvavia.android.trade.core.component.ItemComponent) {
                titles.add(((com.alvavia.android.trade.core.component.ItemComponent) c).getTitle());
            }
        }
        assertEquals(java.util.Arrays.asList("Blue shirt", "Red mug"), titles);
        // The native item row: title, sku, price, and the swipe row with its menu.
        com.alvavia.android.trade.core.holder.CartItemHolder holder =
                com.alvavia.android.trade.core.holder.CartItemHolder.FACTORY.createViewHolder(activity, fragment.getPresenter().getEngine());
        View row = holder.obtainView(list);
        holder.setData(rows.get(0));
        layout(row);
        assertEquals("Blue shirt", ((TextView) row.findViewById(R.id.tv_laz_trade_item_title)).getText().toString());
        assertEquals("Size: M", ((TextView) row.findViewById(R.id.tv_laz_trade_item_sku)).getText().toString());
        assertEquals("EUR 11.00", ((TextView) row.findViewById(R.id.tv_laz_trade_item_current_price)).getText().toString());
        // The item part of the swipe row is as wide as the screen; the menu lies past it.
        assertEquals(com.huawei.secure.android.common.encrypt.aes.a_2.i(activity),
                row.findViewById(R.id.container_laz_trade_item_content).getWidth());

        // The order total's native row (the page draws it by its template): its checkout button.
        com.alvavia.android.trade.core.holder.OrderTotalViewHolder total =
                com.alvavia.android.trade.core.holder.OrderTotalViewHolder.FACTORY
                        .createViewHolder(activity, fragment.getPresenter().getEngine());
        View totalRow = total.obtainView(list);
        // Picks the OrderTotalComponent out of the engine's parsed output; with several, the last
        // one would be bound.
        for (Object c : fragment.getPresenter().getEngine().getUltronContext().getOutput()) {
            if (c instanceof com.alvavia.android.trade.core.component.OrderTotalComponent) {
                total.setData(c);
            }
        }
        View button = totalRow.findViewById(R.id.btn_laz_trade_order_total_proceed_next);
        assertEquals("Check Out (2)", ((TextView) button).getText().toString());
        // The click starts checkout on the main looper, which idle then runs.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("checkout opened", next);
        assertEquals("com.alvavia.android.trade.shipping.LazShippingToolActivity",
                activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // Checkout opens on the path /checkout with the cart's submit data, which names
        // ultronVersion, in cart_params.
        assertEquals("/checkout", next.getData().getPath());
        assertTrue(next.getStringExtra("cart_params").contains("ultronVersion"));
    }

    /** An error answer to the cart query shows the retry page with the answer's message. */
    @Test
    public void errorAnswerShowsTheRetryPage() throws Exception {
        File backend = Files.createTempDirectory("cart-error").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // A FAIL_ code in ret with empty data; the words after "::" are what the retry page shows.
        Files.write(new File(backend, "mtop.lazada.carts.ultron.query.arise_1.0.json").toPath(),
                "{\"ret\":[\"FAIL_BIZ_CART_BUSY::The cart is busy, try again\"],\"data\":{}}".getBytes("UTF-8"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AriseShoppingCartFragment fragment = openCartTab(activity);
        View retry = fragment.getView().findViewById(R.id.retry_layout_view);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Every text under the retry layout is collected, so the message may sit in any child.
        assertTrue(viewTexts(retry).contains("The cart is busy, try again"));
    }

    /**
     * A second tap on the launcher's cart tab, which the server refuses while the cart shows its items: the page
     * keeps them and a toast bar shows the answer's words.
     */
    @Test
    public void refusedRefreshFromTheTabShowsTheAnswersWords() throws Exception {
        File backend = Files.createTempDirectory("cart-refresh").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // Three items and no order total; the "}," after the third item closes the inner data
        // object.
        String answer = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"root_0\":{\"id\":\"0\",\"tag\":\"root\",\"type\":\"root\",\"fields\":{\"title\":\"My Cart\",\"count\":3}},"
                + item(1, "Blue shirt", "Size: M") + "," + item(2, "Red mug", "Colour: Red") + "," + item(3, "Green hat", "Size: L") + "},"
                + "\"hierarchy\":{\"root\":\"page_0\",\"structure\":{\"page_0\":[\"root_0\",\"item_1\",\"item_2\",\"item_3\"]}},"
                + "\"linkage\":{}}}";
        File query = new File(backend, "mtop.lazada.carts.ultron.query.arise_1.0.json");
        Files.write(query.toPath(), answer.getBytes("UTF-8"));
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        // The onboarding of a fresh install: "Get started", Portugal, English, Next: the home tabs.
        FragmentActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        activity.findViewById(R.id.opening_screen_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.country_list)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.language_list)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fourth tab, index 3, is the cart tab.
        View cartTab = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3);
        cartTab.performClick();
        // cartTitle stays null until the cart page is in the activity, so the wait keeps polling
        // until then.
        waitFor(() -> "My Cart (3)".equals(cartTitle(activity)));
        assertEquals("My Cart (3)", cartTitle(activity));

        // Replaces the answer with a refusal before the second tap, so the refresh that tap
        // triggers gets it.
        Files.write(query.toPath(), "{\"ret\":[\"FAIL_BIZ_CART_LIMIT::Your cart is full (200 items max)\"],\"data\":{}}".getBytes("UTF-8"));
        cartTab.performClick();
        View window = activity.getWindow().getDecorView();
        // The whole window is searched, because the toast bar may be outside the cart fragment's
        // view.
        waitFor(() -> findText(window, "Your cart is full (200 items max)") != null);
        TextView words = findText(window, "Your cart is full (200 items max)");
        assertNotNull("toast bar with the answer's words", words);
        assertTrue(words.isShown() && words.getHeight() > 0);
        // The title keeps the count 3, so the refused refresh left the items shown.
        assertEquals("My Cart (3)", cartTitle(activity));
    }

    private static String cartTitle(FragmentActivity activity) {
        TextView title = activity.findViewById(R.id.tv_laz_laz_cart_toolbar_center_title);
        // Null while the cart page's toolbar is not in the activity.
        return title == null ? null : title.getText().toString();
    }

    private static TextView findText(View view, String text) {
        // Depth-first search for a TextView whose text equals the string exactly; the first match
        // wins and null means none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static java.util.List<String> viewTexts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Buttons are TextViews too, so their labels are collected, in depth-first order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(viewTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
