package com.alvavia.android.address.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
 * The address book as checkout's shipping address entry opens it (the select_address link): the
 * address list request goes out, both answered addresses are rows, a tap on one returns it to
 * checkout, and "add new address" opens the address form's link.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressPickTest {

    /**
     * Both the backend directory and the session are cleared, so a later test in the same JVM
     * neither reads these answers nor starts signed in.
     */
    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        LazAccountProvider.getInstance().clearAll();
    }

    @Test
    public void listsTheAddressesAndReturnsThePickedOne() throws Exception {
        File backend = Files.createTempDirectory("addresses").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // The screen is opened with a session already set, as for a signed-in user.
        LazAccountProvider.getInstance().setSessionId("session-1");
        // The answer file is named after the API and version. Address 8 is the second entry, and
        // it is the one the tap at the end must return.
        Files.write(new File(backend, "mtop.arise.member.address.list_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                        + "{\"addressId\":\"7\",\"fullName\":\"Ana Silva\",\"phone\":\"912345678\",\"detailAddress\":\"Rua Augusta 10\",\"postCode\":\"1100-053\",\"locationTreeName\":\"Lisboa\"},"
                        + "{\"addressId\":\"8\",\"fullName\":\"Rui Costa\",\"phone\":\"934567890\",\"detailAddress\":\"Rua do Carmo 5\",\"postCode\":\"4000-001\",\"locationTreeName\":\"Porto\"}"
                        + "]}}").getBytes("UTF-8"));
        // The link checkout's shipping address entry opens (NavigateToLocationEvent), with its extras.
        Intent intent = new Intent("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION",
                Uri.parse("shopapp://native.m.shop.example/select_address?spm=a2a4p.shippingpage.edit_shipping_address.shipping"));
        intent.putExtra("from", "checkout");
        intent.putExtra("selectAddress", true);
        intent.putExtra("mini_checkout_tag", true);
        intent.putExtra("scene", "checkout_ship_change");
        AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();

        RecyclerView list = book.findViewById(R.id.rv_address_list);
        // The answer arrives off the main thread. This polls at most 50 × 100 ms (about 5 s),
        // idling the main looper each round so the posted adapter update runs.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(backend, "mtop.arise.member.address.list_1.0.request.json").exists());
        assertNotNull("list has a layout manager", list.getLayoutManager());
        // One more idle lets the RecyclerView lay out its rows before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        TextView name = second.findViewById(R.id.tv_recipient_name);
        assertEquals("Rui Costa", name.getText().toString());
        assertTrue(name.getHeight() > 0);
        // The row's edit icon has its size; its swipe menu's delete has its word.
        View edit = second.findViewById(R.id.iv_edit);
        assertTrue(edit.getWidth() > 0 && edit.getHeight() > 0);
        TextView delete = second.findViewById(R.id.tv_delete_address);
        assertEquals("Delete", delete.getText().toString());
        assertTrue(delete.getWidth() > 0 && delete.getHeight() > 0);

        // "Add new address" sends the router to the address form's link (its screen is routed by
        // the link filters).
        book.findViewById(R.id.tv_create_address).performClick();
        // The click only queues the link on the router. getFirst reads the oldest queued URL, so
        // this must stay the first navigation in the test.
        assertEquals("shopapp://native.m.shopapp.example/create_address",
                com.zalnotra.nav.Dragon.getNavUrlQueue().getFirst());

        // This tap finishes the activity, so it comes last. The result is RESULT_OK with the
        // picked row's addressId.
        second.findViewById(R.id.rl_detail).performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        assertEquals("8", shadowOf(book).getResultIntent().getStringExtra("addressId"));
    }
}
