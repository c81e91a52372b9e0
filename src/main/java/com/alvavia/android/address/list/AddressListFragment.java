/*
 * Shows the user's saved addresses in a pull-to-refresh list and routes row actions to
 * AddressListPresenter. Options arrive as fragment arguments; initData builds the adapter and
 * starts the first load, and each refresh reloads with the same from value. The presenter reports
 * results through the AddressListView callbacks, which stop the spinner, show errors as toasts or
 * update the adapter in place. A picked address is returned to the caller as the activity result,
 * deletes go through a confirmation dialog, and most actions send tracking events.
 */
package com.alvavia.android.address.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.core.basic.AbsFragment;
import com.alvavia.android.address.list.adapter.AddressListAdapter;
import com.alvavia.android.address.list.adapter.decoration.AddressItemDecoration;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.list.presenter.AddressListPresenter;
import com.alvavia.android.address.list.view.AddressListView;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends AbsFragment<AddressListPresenter> implements AddressListView, AddressListAdapter.OnAddressListListener, LazSwipeRefreshLayout.OnRefreshListener{

    private LazSwipeRefreshLayout swipeRefreshLayout;
    private AddressListAdapter addressListAdapter;
    private RecyclerView rvAddressList;
    private FontTextView tvCreateAddress;
    private boolean selectAddress;
    private String fromScene;
    private String from;

    @Override
    protected int getLayoutResId() {
        return R.layout.arise_address_fragment_address_list;
    }

    @Override
    protected void initContentView() {
        swipeRefreshLayout = (LazSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        tvCreateAddress = (FontTextView) findViewById(R.id.tv_create_address);
        rvAddressList = (RecyclerView) findViewById(R.id.rv_address_list);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // relaying itself out on updates.
        rvAddressList.setHasFixedSize(true);
        int size = context.getResources().getDimensionPixelSize(R.dimen.arise_address_add_address_icon_size);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.arise_address_add);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set or the icon
        // draws nothing; the icon sits to the right of the text at the configured icon size.
        drawable.setBounds(0, 0, size, size);
        tvCreateAddress.setCompoundDrawables(null, null, drawable, null);

        swipeRefreshLayout.setOnRefreshListener(this);
        // Clicks land in onClick, which forwards to the superclass first.
        tvCreateAddress.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectAddress = arguments.getBoolean("selectAddress", false);
            fromScene = arguments.getString("scene");
            from = arguments.getString("from");
        }
        rvAddressList.addItemDecoration(new AddressItemDecoration());
        // The adapter receives the select flag, and row actions come back through the
        // OnAddressListListener methods below.
        addressListAdapter = new AddressListAdapter(this, selectAddress);
        addressListAdapter.setOnAddressListListener(this);
        rvAddressList.setAdapter(addressListAdapter);
        showLoading();
        // A myaccount scene without an explicit from loads as addressBook; a from that is set,
        // even to an empty string, is kept.
        if (TextUtils.equals("myaccount", fromScene) && from == null) {
            from = "addressBook";
        }
        // The same from value is later passed to the create and edit screens.
        mPresenter.loadAddressList(from);
    }

    @Override
    protected AddressListPresenter newPresenter(Bundle savedInstanceState) {
        return new AddressListPresenter(this);
    }

    @Override
    public void correctAddressFailed(String errorCode, String errorMsg) {
        // Shows the server's message, and the list keeps the uncorrected address.
        showToast(errorMsg);
    }

    @Override
    public void correctAddressSuccess(UserAddress oldAddress, UserAddress newAddress) {
        // Swaps the corrected address into the list without reloading it.
        addressListAdapter.replaceAddress(oldAddress, newAddress);
    }

    @Override
    public void deleteAddressFailed(String errorCode, String errorMsg) {
        // The row stays, because it is removed only on success.
        showToast(errorMsg);
    }

    @Override
    public void deleteAddressSuccess(UserAddress address) {
        // Tracks the confirmed delete and then removes the row locally; the list is not reloaded.
        AddressTracker2.trackExposure(context.getPageName(), "/lzd_addr.addr_mobile.confirmdelete_confirm_result",
                AddressTracker2.buildSpm(context.getPageName(), "confirmdelete_confirm_result", "exp"),
                AddressTracker2.buildParams(fromScene, null));
        addressListAdapter.removeAddress(address);
    }

    @Override
    public void getAddressListFailed(String errorCode, String errorMsg) {
        // The spinner is cleared on failure as well as on success, so a pull-to-refresh does not
        // stay spinning.
        swipeRefreshLayout.setRefreshing(false);
        showToast(errorMsg);
    }

    @Override
    public void getAddressListSuccess(List<UserAddress> userAddressList) {
        swipeRefreshLayout.setRefreshing(false);
        // A null result leaves the current rows as they were.
        if (userAddressList != null) {
            regroupAddressList(userAddressList);
            addressListAdapter.setAddresses(userAddressList);
        }
    }

    /**
     * Reorders the list in place. Addresses whose disableSelected is "false" come first, then
     * those with "true", each group in its original order, and the first "true" entry is flagged
     * with setShowExp(true). Entries with any other value are dropped, unless no entry matches
     * either string, in which case the list is left untouched. For example, A false, B true, C
     * null, D false becomes A, D, B with B flagged, while a list that is all null stays as it is.
     */
    private void regroupAddressList(List<UserAddress> userAddressList) {
        if (userAddressList != null && !userAddressList.isEmpty()) {
            ArrayList<UserAddress> addressList=new ArrayList<>();
            ArrayList<UserAddress> disableAddressList=new ArrayList<>();
            for(int i=0;i<userAddressList.size();i++){
                // 可用
                if (TextUtils.equals("false", userAddressList.get(i).getDisableSelected())) {
                    addressList.add(userAddressList.get(i));
                }
                // 不可用
                if (TextUtils.equals("true", userAddressList.get(i).getDisableSelected())) {
                    disableAddressList.add(userAddressList.get(i));
                }
            }
            if (addressList.isEmpty() && disableAddressList.isEmpty()) {
                return;
            }
            if (!disableAddressList.isEmpty()){
                disableAddressList.get(0).setShowExp(true);
            }
            userAddressList.clear();
            userAddressList.addAll(addressList);
            userAddressList.addAll(disableAddressList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_create_address) {
            AddressTracker2.trackClick(context.getPageName(), "/lzd_addr.addr_mobile.add_btn_clk",
                    AddressTracker2.buildSpm(context.getPageName(), "add_btn", "clk"),
                    AddressTracker2.buildParams(fromScene, null));
            // The mini checkout flag defaults to false when the activity did not set it.
            mPresenter.openCreateAddress(fromScene, from, getArguments().getBoolean("mini_checkout_tag", false));
        }
    }

    @Override
    public void onRefresh() {
        // Reloads with the same from value as the first load; the success or failure callback
        // stops the spinner.
        mPresenter.loadAddressList(from);
    }

    @Override
    public void onItemSelect(UserAddress address) {
        // Returns the address as a bundle in an OK result and finishes the host activity so that
        // the caller receives it.
        if (address != null) {
            //选择地址
            Intent intent = new Intent();
            intent.putExtras(address.createBundle());
            context.setResult(Activity.RESULT_OK, intent);
            context.finish();
        }

    }

    @Override
    public void onItemEdit(UserAddress address) {
        if (address != null) {
            // Tracked as an edit click, then opened for editing with no recommended address,
            // unlike onItemRecommendEdit.
            AddressTracker2.trackClick(context.getPageName(), "/lzd_addr.addr_mobile.edit_btn_clk",
                    AddressTracker2.buildSpm(context.getPageName(), "edit_btn", "clk"),
                    AddressTracker2.buildParams(fromScene, null));
            //编辑地址
            mPresenter.openEditAddress(fromScene, address,getArguments().getBoolean("mini_checkout_tag", false),null , from);
        }
    }

    @Override
    public void onItemRecommendEdit(UserAddress address) {
        if (address != null) {
            AddressTracker2.trackClick(context.getPageName(), "/lzd_addr.addr_mobile.correct_edit_btn_clk",
                    AddressTracker2.buildSpm(context.getPageName(), "edit_btn", "clk"),
                    AddressTracker2.buildParams(fromScene, null));
            // Hands the address's recommendation to the edit screen along with the address itself.
            mPresenter.openEditAddress(fromScene, address,getArguments().getBoolean("mini_checkout_tag", false),address.getRecommendAddress(), from);
        }
    }

    @Override
    public void onItemDelete(UserAddress address) {
        if (address != null) {
            AddressTracker2.trackClick(context.getPageName(), "/lzd_addr.addr_mobile.delete_btn_clk",
                    AddressTracker2.buildSpm(context.getPageName(), "delete_btn", "clk"),
                    AddressTracker2.buildParams(fromScene, null));
            // Deletion happens only if the dialog's confirm button is pressed.
            showDeleteAddressDialog(address);
        }
    }

    @Override
    public void onItemRecommendOk(UserAddress address) {
        if (address != null) {
            // Accepting a recommendation asks the presenter to correct the address; the outcome
            // arrives in correctAddressSuccess or correctAddressFailed.
            mPresenter.correctAddress(address);
        }
    }

    /**
     * The left button cancels and the right button confirms. Confirm dismisses the dialog and then
     * asks the presenter to delete, and the result arrives in deleteAddressSuccess or
     * deleteAddressFailed. The dialog is built as cancelable, and an exposure is recorded after
     * show is called.
     */
    private void showDeleteAddressDialog(@NonNull final UserAddress address) {
        LazDialog.ButtonClickCallback leftListener = new LazDialog.ButtonClickCallback() {
            @Override
            public void onButtonClick(View view, LazDialog lazDialog) {
                AddressTracker2.trackClick(context.getPageName(), "/lzd_addr.addr_mobile.confirmdelete_cancel_clk",
                        AddressTracker2.buildSpm(context.getPageName(), "dconfirmdelete_cancel", "clk"),
                        AddressTracker2.buildParams(fromScene, null));
                if (lazDialog != null) {
                    lazDialog.dismiss();
                }
            }
        };
        LazDialog.ButtonClickCallback rightListener = new LazDialog.ButtonClickCallback() {
            @Override
            public void onButtonClick(View view, LazDialog lazDialog) {
                AddressTracker2.trackClick(context.getPageName(), "/lzd_addr.addr_mobile.confirmdelete_confirm_clk",
                        AddressTracker2.buildSpm(context.getPageName(), "confirmdelete_confirm", "clk"),
                        AddressTracker2.buildParams(fromScene, null));
                if (lazDialog != null) {
                    lazDialog.dismiss();
                }
                mPresenter.deleteAddress(address);

            }
        };

        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setCancelable(true);
        builder.setTitle(context.getResources().getString(R.string.arise_address_delete_popup_title));
        builder.setMessage(context.getResources().getString(R.string.arise_address_delete_popup_content));
        builder.setLeftButtonText(context.getResources().getString(R.string.arise_address_delete_popup_cancel));
        builder.setRightButtonText(context.getResources().getString(R.string.arise_address_delete_popup_confirm));
        builder.setLeftCallback(leftListener);
        builder.setRightCallback(rightListener);
        builder.create(context).show();
        AddressTracker2.trackExposure(context.getPageName(), "/lzd_addr.addr_mobile.confirmdelete_popup_exp",
                AddressTracker2.buildSpm(context.getPageName(), "confirmdelete_popup", "exp"),
                AddressTracker2.buildParams(fromScene, null));

    }
}
