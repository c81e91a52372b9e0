/*
 * Drives three logistics activities under Robolectric against a request layer backed by files.
 * answer() writes the canned reply for an API into a temp folder, named through a system property.
 * sent() reads back the request file the layer is expected to leave next to it. Each test builds
 * an activity from an intent: the order id extra, a tracking link, or a ReceivedInfo extra. It
 * then lets background work and the main looper run through settle(), and checks the order id sent
 * and what the RecyclerView shows. texts() flattens the visible TextViews of a view tree into one
 * string, so a single assertion fixes both the set and the order of the shown texts.
 */
package com.zalnotra.android.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zaldelio.android.R;
import com.zalnotra.android.logistics.delivery.component.entity.ReceivedInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tracking an order: the parcel page and the delivery detail page ask for the order's delivery by its
 * id and list the answer's rows; the received-parcel page shows the courier's note, the time and the
 * photos.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPagesTest {

    /**
     * A fresh folder per test, so a request file written in one test can never be read by another.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared after each test so a later test in the same JVM never points the backend at a
        // folder already deleted by the rule.
        System.clearProperty("mtop.backend.dir");
    }

    /**
     * Must be called before the activity is built, since the request can go out during setup().
     * The property is set again on each call, so the tearDown clearing does not matter for the
     * next test.
     */
    private void answer(String api, String body) throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), api + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The request file is JSON whose "data" field is itself a JSON string, hence the double parse.
     * For example {"data":"{\"tradeOrderId\":\"T5\"}"} yields "T5" for key tradeOrderId.
     */
    private String sent(String api, String key) throws Exception {
        String request = new String(Files.readAllBytes(new File(backend.getRoot(), api + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        return JSON.parseObject(JSON.parseObject(request).getString("data")).getString(key);
    }

    /**
     * Twenty rounds of a 50 ms sleep followed by a main-looper idle, about one second in all.
     * Results that other threads post to the main thread late still get run; a single idle could
     * pass before the answer arrives.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The first two tests send order T5 through this extra; the tracking-link test instead gets
     * its id from the URL.
     */
    private static Intent intent(Class<?> page) {
        return new Intent().setClass(RuntimeEnvironment.getApplication(), page).putExtra("tradeOrderId", "T5");
    }

    /**
     * The parcel page's native rows (status, summary) show their texts; the address and the order item are
     * templates of the engine's preset configuration, drawn empty here.
     */
    @Test
    public void parcelPageQueriesTheOrderAndListsItsRows() throws Exception {
        String api = "mtop.lazada.om.renderDeliveryInfo_1.0";
        // The root lists four children. Per the test's Javadoc, address_1 and orderItem_1 are
        // template rows drawn empty, so only packageStatus and packageDetails contribute text.
        answer(api, "{\"data\":{\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{}},"
                + "\"packageStatus_1\":{\"tag\":\"packageStatus\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"Package 1\",\"status\":\"Shipped\",\"info\":\"Arrives Friday\"}},"
                + "\"address_1\":{\"tag\":\"address\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"consignee\":\"Ana\",\"address\":\"1 Main St\"}},"
                + "\"orderItem_1\":{\"tag\":\"orderItem\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"Shoe\"}},"
                + "\"packageDetails_1\":{\"tag\":\"packageDetails\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"Summary\","
                + "\"fee\":[{\"title\":\"Subtotal\",\"value\":\"Rp 100\"},{\"title\":\"Shipping\",\"value\":\"Rp 10\"}],\"itemsText\":\"1 item\",\"total\":\"Rp 110\"}}},"
                + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"packageStatus_1\",\"address_1\",\"orderItem_1\",\"packageDetails_1\"]}}}}");
        // Resuming the page (onVisible) threw: the page fragment had no view, so no engine.
        LazLogisticsActivity activity = Robolectric.buildActivity(LazLogisticsActivity.class, intent(LazLogisticsActivity.class))
                .setup().get();
        // The request and its answer complete on other threads; without settle() the list would
        // still be empty here.
        settle();
        assertEquals("T5", sent(api, "tradeOrderId"));
        RecyclerView list = activity.findViewById(R.id.recycler_logistics_delivery_parcel);
        StringBuilder shown = new StringBuilder();
        texts(list, shown);
        // The expected string holds the status row's title, status and info, then the summary
        // title, each fee's title and value in array order, itemsText and total. Every entry ends
        // in a bare ";", so a text laid out with zero height would show up as "(0 px);" and fail.
        assertEquals("Package 1;Shipped;Arrives Friday;Summary;Subtotal;Rp 100;Shipping;Rp 10;1 item;Rp 110;", shown.toString());
    }

    @Test
    public void deliveryDetailListsItsRowsAtFullHeight() throws Exception {
        // The same API serves the tracking-link test; both tests write their own answer into their
        // own temp folder.
        String api = "mtop.lazada.ld.buyer.trade.detail.arise_1.0";
        answer(api, "{\"data\":{\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{\"title\":\"Track\"}},"
                + "\"infoPageHeader_1\":{\"tag\":\"infoPageHeader\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"On the way\"}},"
                + "\"timeLine_1\":{\"tag\":\"timeLine\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"trackingList\":["
                + "{\"title\":\"Out for delivery\",\"isActive\":true},{\"title\":\"Packed\"}]}}},"
                + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"infoPageHeader_1\",\"timeLine_1\"]}}}}");
        LazDeliveryDetailActivity activity = Robolectric.buildActivity(LazDeliveryDetailActivity.class,
                intent(LazDeliveryDetailActivity.class)).setup().get();
        settle();
        assertEquals("T5", sent(api, "tradeOrderId"));
        RecyclerView list = activity.findViewById(R.id.recycler_logistics_delivery_info);
        // the header, the timeline and the recommendations under them
        assertEquals(3, list.getAdapter().getItemCount());
        // A non-zero height and bound children show the list was actually laid out and populated,
        // not just that the adapter reports items.
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() > 0);
    }

    /** The texts of a view tree that are shown, in order. */
    private static void texts(android.view.View v, StringBuilder out) {
        // GONE or INVISIBLE views are skipped together with their whole subtree, so hidden texts
        // never reach the string.
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, which is why template rows drawn empty leave no trace in
        // the expected strings.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Appends the text and then ";" if the view has height; otherwise "(0 px);" so a
            // collapsed view is visible in the assertion message.
            out.append(((TextView) v).getText()).append(v.getHeight() > 0 ? ";" : "(0 px);");
        }
        // Depth-first over children in index order, which gives the on-screen order the assertions
        // rely on.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void trackingLinkShowsTheOrdersDeliveryNoteAndHelp() throws Exception {
        String api = "mtop.lazada.ld.buyer.trade.detail.arise_1.0";
        answer(api, "{\"data\":{\"data\":{\"root_1\":{\"tag\":\"root\",\"type\":\"root\",\"id\":\"1\",\"fields\":{\"title\":\"Track\"}},"
                + "\"infoPageHeader_1\":{\"tag\":\"infoPageHeader\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"On the way\"}},"
                + "\"deliveryNotes_1\":{\"tag\":\"deliveryNotes\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"chat\":{\"prefix\":\"Questions? \","
                + "\"im\":{\"text\":\"Chat with us\",\"imHost\":\"https://www.shop.example\",\"imUrl\":\"/chat\"}}}},"
                + "\"timeLine_1\":{\"tag\":\"timeLine\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"trackingList\":["
                + "{\"title\":\"Out for delivery\",\"isActive\":true},{\"title\":\"Packed\"}]}},"
                + "\"needHelp_1\":{\"tag\":\"needHelp\",\"type\":\"biz\",\"id\":\"1\",\"fields\":{\"title\":\"Ask FastPost\",\"url\":\"https://help.example/ld\"}}},"
                + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"infoPageHeader_1\",\"deliveryNotes_1\",\"timeLine_1\",\"needHelp_1\"]}}}}");
        // A plain activity to start the navigation from, so the started intent can be read back
        // from its shadow.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The link carries tradeOrderId=T9, which differs from the T5 of intent(). The request
        // must therefore get its id from the routed URL.
        com.zalnotra.nav.Dragon.navigation(caller, "https://www.shop.example/order/progress-tracking?tradeOrderId=T9").start();
        // Runs the queued start so the shadow records the intent the router produced.
        shadowOf(Looper.getMainLooper()).idle();
        // The detail page is built from the router's own intent, so this covers the link-to-page
        // mapping as well as the page.
        LazDeliveryDetailActivity activity = Robolectric.buildActivity(LazDeliveryDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("T9", sent(api, "tradeOrderId"));

        RecyclerView list = activity.findViewById(R.id.recycler_logistics_delivery_info);
        assertTrue(list.getHeight() > 0);
        // the header and timeline are templates (drawn empty here); the note row shows its chat line
        StringBuilder shown = new StringBuilder();
        texts(list, shown);
        // Only the notes row contributes text: its chat prefix and im text appear together as one
        // entry. The needHelp title does not appear inside the list.
        assertEquals("Questions? Chat with us;", shown.toString());
    }

    @Test
    public void receivedParcelShowsNoteTimeAndPhotos() throws Exception {
        ReceivedInfo info = new ReceivedInfo();
        info.receiveTime = "12 May 10:30";
        info.receiverName = "Ana";
        info.courierNote = "Left at the door";
        info.consigneeProof = "Proof of delivery";
        // Two receiver images plus the single signature give the three previews asserted below.
        info.receiverImage = Arrays.asList("https://img.example/1.jpg", "https://img.example/2.jpg");
        info.receiverSignature = Arrays.asList("https://img.example/sign.jpg");
        info.receiverSignatureTitle = "Signature";
        LazReceivedActivity activity = Robolectric.buildActivity(LazReceivedActivity.class,
                new Intent().setClass(RuntimeEnvironment.getApplication(), LazReceivedActivity.class)
                        .putExtra("ReceivedInfo", info)).setup().get();
        settle();
        String note = ((TextView) activity.findViewById(R.id.courier_note_text_view)).getText().toString();
        // Only the start (time, newline, receiver name) and the end (courier note) are fixed;
        // whatever lies between is not checked.
        assertTrue(note.startsWith("12 May 10:30\nAna"));
        assertTrue(note.endsWith("Left at the door"));
        assertEquals("Proof of delivery", ((TextView) activity.findViewById(R.id.proof_title_text_view)).getText().toString());
        RecyclerView previews = activity.findViewById(R.id.recycler_previews);
        assertEquals(3, previews.getAdapter().getItemCount());
        // A child count equal to the item count means all three previews were bound as views, not
        // only counted by the adapter.
        assertEquals(3, previews.getChildCount());
    }
}
