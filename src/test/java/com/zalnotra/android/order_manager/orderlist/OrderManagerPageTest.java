/*
 * Opens the order list while signed in, either by its app link or by a web link through the
 * router. It checks the request, the tabs, the orders' rows and buttons, and the error page,
 * against answer files in a temporary folder. A list answer is a flat map of components keyed as
 * tag_id, plus a hierarchy that says which components sit under which; the page builds its rows
 * from that tree. settle() alternates sleeps with main looper idles to give work on other threads
 * time to post its results. Each test writes its answers before opening the page, because the
 * first request is made during setup.
 */
package com.zalnotra.android.order_manager.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order list opened by its link ("order_manage?tab=all"), signed in: it asks for the tab's orders,
 * shows the answer's tabs (with the waiting count) over a pager whose page lists the orders and their
 * buttons; "Pay" opens the order's pay link through the router, "Cancel" asks to cancel the order.
 * An error answer shows the retry page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerPageTest {

    /**
     * The list API's file stem: its .json file is the answer, and its .request.json file is the
     * last request.
     */
    private static final String LIST = "mtop.lazada.om.orderlist.cutover.arise_1.0";
    /**
     * The cancel API's file stem; the Cancel button's request is read back from its .request.json
     * file.
     */
    private static final String CANCEL = "mtop.global.reverse.order.buyer.msite.render.cancel.arise_1.0";
    /**
     * The template block every orderItem carries, so item rows are drawn by that named template.
     */
    private static final String ITEM = "\"endConfig\":{\"template\":{\"type\":\"dinamicx\",\"name\":\"om_item\"}}";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        // Signs out, so the session set by open() does not reach other tests.
        LazAccountProvider.getInstance().clearAll();
    }

    private LazOrderManagerActivity open() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // The session and user id make the page treat the user as signed in, so they are set
        // before the activity is built.
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setId("u1");
        // The link's tab=all is what the page must send as its tab.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("zaldelio://native.m.zaldelio.com/order_manage?tab=all"))
                .setClass(RuntimeEnvironment.getApplication(), LazOrderManagerActivity.class);
        LazOrderManagerActivity activity = Robolectric.buildActivity(LazOrderManagerActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() throws InterruptedException {
        // 20 rounds of 50 ms, about one second in all, each of which drains the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void buttons(View v, List<TextView> out) {
        // Matched by simple class name, and only shown buttons count. The walk is depth first,
        // which the tests rely on as top-to-bottom order.
        if (v.getClass().getSimpleName().equals("LazStateButton") && v.isShown()) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                buttons(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private File file(String name) {
        return new File(backend.getRoot(), name);
    }

    @Test
    public void listsTheTabsOrdersAndTheirButtons() throws Exception {
        // Two orders: T1 has a pay link, while T2 has Order Received plus a reversible cancel
        // step, which adds a Cancel button.
        Files.write(file(LIST + ".json").toPath(), ("{\"data\":{"
                + "\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{}},"
                + "\"orderList_1\":{\"tag\":\"orderList\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"selected\":\"all\","
                + "\"tabs\":[{\"id\":\"all\",\"text\":\"All\"},{\"id\":\"topay\",\"text\":\"To Pay\",\"count\":\"1\"}]}},"
                + "\"order_1\":{\"tag\":\"order\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"tradeOrderId\":\"T1\"}},"
                + "\"orderItem_1\":{\"tag\":\"orderItem\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"Shoe\"," + ITEM + "}},"
                + "\"orderOperation_1\":{\"tag\":\"orderOperation\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"operations\":["
                + "{\"type\":\"PAY_NOW\",\"btn\":\"Pay\",\"link\":\"https://checkout-m.shop.example/cashier-polaris?checkoutOrderId=T1\"}]}},"
                + "\"order_2\":{\"tag\":\"order\",\"type\":\"biz\",\"id\":\"2\",\"fields\":{\"tradeOrderId\":\"T2\"}},"
                + "\"orderItem_2\":{\"tag\":\"orderItem\",\"type\":\"biz\",\"id\":\"2\",\"fields\":{\"title\":\"Hat\"," + ITEM + "}},"
                + "\"orderOperation_2\":{\"tag\":\"orderOperation\",\"type\":\"biz\",\"id\":\"2\",\"fields\":{\"operations\":["
                + "{\"type\":\"CONFIRM_ORDER\",\"btn\":\"Order Received\"}],\"reversible\":{\"status\":\"enable\","
                + "\"step\":\"cancel\",\"action\":true,\"desc\":\"Cancel\",\"tradeOrderId\":\"T2\",\"tradeOrderLineId\":\"L2\"}}}},"
                + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderList_1\",\"order_1\",\"order_2\"],"
                + "\"order_1\":[\"orderItem_1\",\"orderOperation_1\"],\"order_2\":[\"orderItem_2\",\"orderOperation_2\"]}},"
                + "\"lifecycle\":{\"pageNum\":1,\"totalPageNum\":1}}}").getBytes(StandardCharsets.UTF_8));
        // An empty success for the cancel call, so its click completes.
        Files.write(file(CANCEL + ".json").toPath(), "{\"data\":{\"module\":{}}}".getBytes(StandardCharsets.UTF_8));
        LazOrderManagerActivity activity = open();

        String sent = new String(Files.readAllBytes(file(LIST + ".request.json").toPath()), StandardCharsets.UTF_8);
        // data is a JSON string inside the request object, hence the two parses.
        assertEquals("all", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("tab"));
        // the app's version (the manifest's versionName) goes with it
        assertEquals("1.0.0", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("appVersion"));

        // The list fragment sits in the activity's container, and its view holds both the tabs and
        // the pager.
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.laz_om_list_container);
        View page = container.getView();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // The tabs use a custom view, and the label is its tab_text.
        assertEquals("To Pay", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        TextView bubble = tabs.getTabAt(1).getCustomView().findViewById(R.id.bubble_tv);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // The second tab's count field, 1, appears in its bubble.
        assertEquals("1", bubble.getText().toString());

        ViewPager pager = page.findViewById(R.id.view_pager);
        // One page for each tab in the answer.
        assertEquals(2, pager.getAdapter().getCount());
        LazOMTabBaseFragment all = (LazOMTabBaseFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = all.getView().findViewById(R.id.list_view);
        assertTrue(list.getHeight() > 0);
        // two orders: item and buttons each, the closing divider, then the recommendations
        assertEquals(6, list.getAdapter().getItemCount());

        List<TextView> shown = new ArrayList<>();
        buttons(list, shown);
        // Pay comes from T1, then Cancel and Order Received from T2: the reversible Cancel comes
        // before T2's own operation.
        assertEquals(3, shown.size());
        assertEquals("Pay", shown.get(0).getText().toString());
        assertEquals("Cancel", shown.get(1).getText().toString());
        assertEquals("Order Received", shown.get(2).getText().toString());
        for (TextView button : shown) {
            // laid out in the window as tall as a line of its text (LazButton forces its size's height)
            assertTrue(button.getText() + " " + button.getHeight(), button.getHeight() >= button.getLineHeight());
        }

        shown.get(0).performClick();
        settle();
        // The router's start is read from the application's shadow, not from a calling activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        // Resolving the intent shows which activity handles the pay link.
        assertEquals("com.alvavia.android.payment.payment.PaymentActivity", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // The data string may carry the link encoded twice; decoding it twice exposes the order id
        // from the answer.
        assertTrue(Uri.decode(Uri.decode(started.getDataString())).contains("checkoutOrderId=T1"));

        shown.get(1).performClick();
        settle();
        // The cancel request carries T2, the order whose reversible block produced the button.
        String cancel = new String(Files.readAllBytes(file(CANCEL + ".request.json").toPath()), StandardCharsets.UTF_8);
        assertEquals("T2", JSON.parseObject(JSON.parseObject(cancel).getString("data")).getString("tradeOrderId"));

        // "Order Received" opens its confirmation through the page's Chameleon (it had none).
        shown.get(2).performClick();
        // Settling runs the click's posted work, and any exception from it fails the test.
        settle();
    }

    /** Tapping another tab asks for that tab's orders (not the link's tab again) and lists them on its page. */
    @Test
    public void tappingATabAsksForItsOwnOrders() throws Exception {
        // %s is the selected tab id; here the second tab's id is unpaid.
        String head = "{\"data\":{\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{}},"
                + "\"orderList_1\":{\"tag\":\"orderList\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"selected\":\"%s\","
                + "\"tabs\":[{\"id\":\"all\",\"text\":\"All\"},{\"id\":\"unpaid\",\"text\":\"Belum Bayar\",\"count\":\"1\"}]}},";
        // %1$s repeats the one argument in every key and id, so a single format call builds all
        // three components of an order.
        String order = "\"order_%1$s\":{\"tag\":\"order\",\"type\":\"biz\",\"id\":\"%1$s\",\"fields\":{\"tradeOrderId\":\"T%1$s\"}},"
                + "\"orderItem_%1$s\":{\"tag\":\"orderItem\",\"type\":\"biz\",\"id\":\"%1$s\",\"fields\":{\"title\":\"Item %1$s\"," + ITEM + "}},"
                + "\"orderOperation_%1$s\":{\"tag\":\"orderOperation\",\"type\":\"biz\",\"id\":\"%1$s\",\"fields\":{\"operations\":["
                + "{\"type\":\"PAY_NOW\",\"btn\":\"Pay\"}]}}";
        String tail = "\"lifecycle\":{\"pageNum\":1,\"totalPageNum\":1}}}";
        // The first answer: the all tab, with orders 1 and 2.
        Files.write(file(LIST + ".json").toPath(), (String.format(head, "all") + String.format(order, "1") + ","
                + String.format(order, "2") + "},\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderList_1\",\"order_1\",\"order_2\"],"
                + "\"order_1\":[\"orderItem_1\",\"orderOperation_1\"],\"order_2\":[\"orderItem_2\",\"orderOperation_2\"]}}," + tail)
                .getBytes(StandardCharsets.UTF_8));
        LazOrderManagerActivity activity = open();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.laz_om_list_container).getView();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        ViewPager pager = page.findViewById(R.id.view_pager);

        // Rewritten before the tap, so the second request gets the unpaid answer, which holds only
        // order 3.
        Files.write(file(LIST + ".json").toPath(), (String.format(head, "unpaid") + String.format(order, "3")
                + "},\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderList_1\",\"order_3\"],"
                + "\"order_3\":[\"orderItem_3\",\"orderOperation_3\"]}}," + tail).getBytes(StandardCharsets.UTF_8));
        // Clicks the tab's view, as a touch would, rather than selecting the tab in code.
        tabs.getTabAt(1).view.performClick();
        settle();

        String sent = new String(Files.readAllBytes(file(LIST + ".request.json").toPath()), StandardCharsets.UTF_8);
        // The last request names the tapped tab, not the all tab from the link.
        assertEquals("unpaid", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("tab"));
        assertEquals(1, tabs.getSelectedTabPosition());
        LazOMTabBaseFragment unpaid = (LazOMTabBaseFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView list = unpaid.getView().findViewById(R.id.list_view);
        assertTrue(list.isShown() && list.getHeight() > 0);
        // one order: its item and buttons, the closing divider, then the recommendations
        assertEquals(4, list.getAdapter().getItemCount());
        List<TextView> shown = new ArrayList<>();
        buttons(list, shown);
        // Order 3 has one Pay operation and no reversible block, so there is one button.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).getHeight() > 0);
    }

    @Test
    public void webLinkOpensItsTab() throws Exception {
        // selected is toship, and there are no orders, only the tab list.
        Files.write(file(LIST + ".json").toPath(), ("{\"data\":{\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{}},"
                + "\"orderList_1\":{\"tag\":\"orderList\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"selected\":\"toship\","
                + "\"tabs\":[{\"id\":\"all\",\"text\":\"All\"},{\"id\":\"toship\",\"text\":\"To Ship\"}]}}},"
                + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderList_1\"]}}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setId("u1");
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A web link through the router: it must land on the order list and carry tab=toship.
        com.zalnotra.nav.Dragon.navigation(caller, "https://my-m.shop.example/order/order-management?tab=toship").start();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the router started, read from the caller's shadow, is used to build the page.
        LazOrderManagerActivity activity = Robolectric.buildActivity(LazOrderManagerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        settle();

        String sent = new String(Files.readAllBytes(file(LIST + ".request.json").toPath()), StandardCharsets.UTF_8);
        assertEquals("toship", JSON.parseObject(JSON.parseObject(sent).getString("data")).getString("tab"));
        TabLayout tabs = activity.getSupportFragmentManager().findFragmentById(R.id.laz_om_list_container).getView()
                .findViewById(R.id.tab_layout);
        // Reads the selected tab's label rather than a fixed index, so the check shows the
        // answer's selection was applied.
        assertEquals("To Ship", ((TextView) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView()
                .findViewById(R.id.tab_text)).getText().toString());
    }

    /**
     * A search placeholder with a lone '%' ("Save 50% on orders") goes to the list's (hidden) search box;
     * the list still opens and shows the answer's tabs.
     */
    @Test
    public void placeholderWithAPercentSignStillOpensTheList() throws Exception {
        // The placeholder carries the lone percent sign, and the tabs below must still show.
        Files.write(file(LIST + ".json").toPath(), ("{\"data\":{\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{}},"
                + "\"orderList_1\":{\"tag\":\"orderList\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"selected\":\"all\","
                + "\"searchPlaceHolder\":\"Save 50% on orders\",\"tabs\":[{\"id\":\"all\",\"text\":\"All\"},{\"id\":\"toship\",\"text\":\"To Ship\"}]}}},"
                + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderList_1\"]}}}}").getBytes(StandardCharsets.UTF_8));
        LazOrderManagerActivity activity = open();
        TabLayout tabs = activity.getSupportFragmentManager().findFragmentById(R.id.laz_om_list_container).getView()
                .findViewById(R.id.tab_layout);
        assertTrue(tabs.isShown());
        assertEquals(2, tabs.getTabCount());
        assertEquals("To Ship", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());
    }

    @Test
    public void errorAnswerShowsTheRetryPage() throws Exception {
        // A FAIL ret code, whose text after the :: is the message the error page shows.
        Files.write(file(LIST + ".json").toPath(), "{\"ret\":[\"FAIL_BIZ_ORDER_LIST::Try again later\"],\"data\":{}}"
                .getBytes(StandardCharsets.UTF_8));
        LazOrderManagerActivity activity = open();
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.laz_om_list_container);
        ViewPager pager = container.getView().findViewById(R.id.view_pager);
        LazOMTabBaseFragment tab = (LazOMTabBaseFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(tab.isInErrorState());
        TextView retry = tab.getView().findViewById(R.id.retry_view);
        assertTrue(retry.isShown());
        assertEquals("Try again", retry.getText().toString());
        // At least one line tall, so the button's text is not clipped.
        assertTrue(retry.getHeight() + " px", retry.getHeight() >= retry.getLineHeight());
        // the page reads from the top: its image, title, the answer's message, then "Try again"
        View image = tab.getView().findViewById(R.id.view_center);
        TextView title = tab.getView().findViewById(R.id.title_view);
        TextView message = tab.getView().findViewById(R.id.message_view);
        assertEquals("Try again later", message.getText().toString());
        assertTrue(image.getHeight() > 0 && title.getHeight() > 0 && message.getHeight() > 0);
        // Comparing window y positions pair by pair gives the top-to-bottom order.
        assertTrue(top(image) < top(title) && top(title) < top(message) && top(message) < top(retry));
    }

    private static int top(View v) {
        // getLocationInWindow fills x and then y, so index 1 is the view's top edge.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
