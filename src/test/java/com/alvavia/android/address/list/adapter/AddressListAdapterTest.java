/*
 * Builds one row of AddressListAdapter from a UserAddress parsed from server JSON. It checks which
 * address fields the row's text views show and how some of them are joined. It then taps the row's
 * edit, detail and delete views and checks that each tap reaches the matching listener method with
 * the row's address. Last, it removes the address using a different object that carries only the
 * same addressId, and the list must end up empty.
 */
package com.alvavia.android.address.list.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.zaldelio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The address book's list: a server address becomes a row, and the row's taps reach the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressListAdapterTest {

    @Test
    public void showsTheAddressAndHandsItsTapsToTheScreen() {
        UserAddress address = new UserAddress(JSON.parseObject("{\"addressId\":\"7\",\"fullName\":\"Ana Silva\","
                + "\"phone\":\"912345678\",\"detailAddress\":\"Rua Augusta 10\",\"addressAddition\":\"2 Esq\","
                + "\"postCode\":\"1100-053\",\"locationTreeName\":\"Lisboa\",\"countryName\":\"Portugal\","
                + "\"addressTag\":\"Home\"}"));
        final List<String> taps = new ArrayList<>();
        // Each callback appends a label with the address's user name. The order of the labels in
        // taps shows which views fired which callbacks, and in what sequence.
        AddressListAdapter adapter = new AddressListAdapter(new AddressListAdapter.OnAddressListListener() {
            @Override public void onItemEdit(UserAddress a) { taps.add("edit " + a.getUserName()); }
            @Override public void onItemDelete(UserAddress a) { taps.add("delete " + a.getUserName()); }
            @Override public void onItemRecommendOk(UserAddress a) { taps.add("ok"); }
            @Override public void onItemRecommendEdit(UserAddress a) { taps.add("recommend edit"); }
            @Override public void onItemSelect(UserAddress a) { taps.add("select " + a.getUserName()); }
        }, true);
        adapter.setAddresses(Collections.singletonList(address));
        assertEquals(1, adapter.getItemCount());

        // The holder is inflated into a plain FrameLayout parent with view type 0, so no
        // RecyclerView is needed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals("Ana Silva", text(row, R.id.tv_recipient_name));
        // detailAddress and addressAddition are shown on one line joined by ", ", and postCode and
        // locationTreeName on the next line joined by a space. countryName does not appear in any
        // of the asserted views.
        assertEquals("Rua Augusta 10, 2 Esq", text(row, R.id.tv_detail_address));
        assertEquals("1100-053 Lisboa", text(row, R.id.tv_location_tree));
        assertEquals("Home", text(row, R.id.tv_default_type));

        // iv_edit leads to onItemEdit, rl_detail leads to onItemSelect, and tv_delete_address
        // leads to onItemDelete.
        row.findViewById(R.id.iv_edit).performClick();
        row.findViewById(R.id.rl_detail).performClick();
        row.findViewById(R.id.tv_delete_address).performClick();
        assertEquals(List.of("edit Ana Silva", "select Ana Silva", "delete Ana Silva"), taps);

        // The address removed here is a new object holding only addressId "7". The count drops to
        // 0, so removal must find the row by something the two objects share rather than by the
        // same instance.
        adapter.removeAddress(new UserAddress(JSON.parseObject("{\"addressId\":\"7\"}")));
        assertEquals(0, adapter.getItemCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
