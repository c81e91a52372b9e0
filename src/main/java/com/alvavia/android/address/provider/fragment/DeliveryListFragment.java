/*
 * Shows the delivery addresses passed in the arguments and either closes with the chosen one or
 * hands over to a location tree. initContentView builds the list with its divider and wires two
 * actions: the choose-address text records a click and asks a SelectDeliveryAddressActivity host
 * to show the location tree, and the adapter callback records a click and finishes with the
 * address's delivery bundle. initData needs initContentView to have run first, because it uses the
 * adapter created there. It reorders the list so selectable addresses come first, loads it and
 * records an exposure.
 */
package com.alvavia.android.address.provider.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.core.basic.AbsFragment;
import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.provider.SelectDeliveryAddressActivity;
import com.alvavia.android.address.provider.adapter.DeliveryListAdapter;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.alvavia.android.address.widget.decoration.SlideLineDecoration;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryListFragment extends AbsFragment<AbsPresenter> {

    private RecyclerView recyclerView;
    private FontTextView tvChooseAddress;
    private DeliveryListAdapter deliveryListAdapter;

    @Override
    protected void initContentView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvChooseAddress = (FontTextView) findViewById(R.id.tv_choose_address);

        tvChooseAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other host makes the tap do nothing, not even the tracking call.
                if ((context instanceof SelectDeliveryAddressActivity)) {
                    String pageName = context.getPageName();
                    AddressTracker2.trackClick(pageName, "/arise_buyer_address.address_delivery.changeanotheraddress_clk", AddressTracker2.buildSpm(pageName, "changeanotheraddress", "clk"), AddressTracker2.buildCommonParams());
                    ((SelectDeliveryAddressActivity)context).showLocationTree();
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));

        // The Rect holds the page horizontal padding as left and right, zero top, and the 0.5dp
        // dimension as bottom.
        recyclerView.addItemDecoration(new SlideLineDecoration(context.getResources().getColor(R.color.colour_slideline),
                new Rect(context.getResources().getDimensionPixelSize(R.dimen.arise_address_page_horizontal_padding), 0,
                        context.getResources().getDimensionPixelSize(R.dimen.arise_address_page_horizontal_padding),
                        context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_0_5dp)), true));
        deliveryListAdapter = new DeliveryListAdapter();
        deliveryListAdapter.setOnSelectDeliveryAddressCallback(new DeliveryListAdapter.OnSelectDeliveryAddressCallback() {
            @Override
            public final void onSelectAddress(UserAddress address) {
                // A null address leads to no tracking and no close.
                if (address != null) {
                    String pageName = context.getPageName();
                    AddressTracker2.trackClick(pageName, "/arise_buyer_address.address_delivery.address_delivery_addresslist_click", AddressTracker2.buildSpm(pageName, "addresslist", "clk"), AddressTracker2.buildCommonParams());
                    Bundle bundle = address.createDeliveryBundle();
                    closeWithResultOk(bundle);
                }
            }
        });
        recyclerView.setAdapter(deliveryListAdapter);
    }

    /**
     * Reorders the list in place: addresses whose flag is "false" come first, then those whose
     * flag is "true", each group in its original order. Any other flag value is dropped. Example:
     * [A true, B false, C null, D true] becomes [B, A, D], with A given showExp so only that row
     * shows the disable layout.
     */
    private void regroupAddressList(List<UserAddress> addressList) {
        if (addressList != null && !addressList.isEmpty()) {

            List<UserAddress> allEnable = new ArrayList<>();
            List<UserAddress> allDisable = new ArrayList<>();
            for (int i = 0; i < addressList.size(); i++) {
                if (TextUtils.equals("false", addressList.get(i).getDisableSelected())) {
                    allEnable.add(addressList.get(i));
                }
                if (TextUtils.equals("true", addressList.get(i).getDisableSelected())) {
                    allDisable.add(addressList.get(i));
                }
            }

            // When no address has either flag value, the list is left untouched rather than
            // emptied.
            if (allEnable.isEmpty() && allDisable.isEmpty()) {
                return;
            }

            if (!allDisable.isEmpty()) {
                allDisable.get(0).setShowExp(true);
            }

            addressList.clear();
            addressList.addAll(allEnable);
            addressList.addAll(allDisable);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.arise_address_fragment_delivery_list;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // May be null; regroupAddressList and replaceItems both skip a null or empty list, but
            // the exposure below is still recorded.
            ArrayList<UserAddress> list = bundle.getParcelableArrayList("deliveryList");
            // Must run before replaceItems because it reorders the same list object the adapter
            // then copies.
            regroupAddressList(list);
            deliveryListAdapter.replaceItems(list);
            String pageName = context.getPageName();
            AddressTracker2.trackExposure(pageName, "/arise_buyer_address.address_delivery.address_delivery_addresslist_exp", AddressTracker2.buildSpm(pageName, "addresslist", "exp"), AddressTracker2.buildCommonParams());
        }
    }

    @Override
    protected AbsPresenter newPresenter(Bundle savedInstanceState) {
        // No presenter is used; this fragment works only from its arguments.
        return null;
    }
}
