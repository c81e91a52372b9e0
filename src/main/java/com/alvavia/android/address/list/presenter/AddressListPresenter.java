/*
 * Drives the address list screen. It asks the model to load, delete or correct addresses and
 * reports each result to the view, wrapping every request in the view's loading indicator. Create
 * and edit screens are opened through the router with request codes 1000 and 1001. When either
 * returns RESULT_OK, the list is reloaded with the scene remembered from the last load. Every
 * callback checks that a view is still attached before touching it, so a result arriving with no
 * view is dropped.
 */
package com.alvavia.android.address.list.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.core.basic.BaseNavigator;
import com.alvavia.android.address.form.search.recommend.RecommendCache;
import com.alvavia.android.address.list.model.AddressListModel;
import com.alvavia.android.address.list.model.callback.AddressListCallback;
import com.alvavia.android.address.list.model.callback.CorrectAddressCallback;
import com.alvavia.android.address.list.model.callback.DeleteAddressCallback;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.list.router.AddressListRouter;
import com.alvavia.android.address.list.view.AddressListView;

import java.util.ArrayList;

public final class AddressListPresenter extends AbsPresenter<AddressListView, AddressListModel, AddressListRouter> {

  /**
   * Scene from the most recent loadAddressList call, reused for reloads after create or edit; it
   * is null until the first load.
   */
  private String listScene;

  public AddressListPresenter(AddressListView view) {
    super(view);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode) {
    // 1000: create address, 1001: edit address
    if ((requestCode == 1000
      || requestCode == 1001)
      && Activity.RESULT_OK == resultCode) {
      if (getView() != null) {
        getView().showLoading();
        loadAddressList(listScene);
      }
    }
  }

  /**
   * Unlike the callbacks, the showLoading call here does not check getView() for null, so this
   * must be called while a view is attached.
   */
  public void correctAddress(UserAddress address) {
    getView().showLoading();
    model.correctAddress(address.getAddressId(), new CorrectAddressCallback() {
      @Override
      public void onCorrectSuccess(UserAddress newAddress) {
        if (getView() != null) {
          getView().dismissLoading();
          // Passes the address the caller gave alongside the corrected one returned by the model.
          getView().correctAddressSuccess(address, newAddress);
        }
      }

      @Override
      public void onFailed(String error, String errorMsg) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().correctAddressFailed(error, errorMsg);
        }
      }
    });
  }

  public void openCreateAddress(String listScene, String from, boolean isMiniCheckout) {
    BaseNavigator navigator = router;
    Bundle bundle = new Bundle();
    bundle.putString("scene", listScene);
    bundle.putString("from", from);
    bundle.putBoolean("mini_checkout_tag", isMiniCheckout);
    // Request code 1000 is what onActivityResult matches to trigger a reload after creation.
    navigator.openForResult("shopapp://native.m.shopapp.example/create_address", bundle, 1000);
  }

  public void deleteAddress(UserAddress address) {
    getView().showLoading();
    model.deleteAddress(address.getAddressId(), new DeleteAddressCallback() {
      @Override
      public void onSuccess() {
        if (getView() != null) {
          getView().dismissLoading();
          getView().deleteAddressSuccess(address);
        }
      }

      @Override
      public void onFailed(String error, String errorMsg) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().deleteAddressFailed(error, errorMsg);
        }
      }
    });
  }

  public void openEditAddress(String listScene, UserAddress address, boolean isMiniCheckout,
                              UserAddress recommendAddress, String from) {
    BaseNavigator navigator = router;
    String addressId = address.getAddressId();
    Bundle bundle = new Bundle();
    bundle.putString("scene", listScene);
    bundle.putString("from", from);
    bundle.putString("addressId", addressId);
    bundle.putBoolean("mini_checkout_tag", isMiniCheckout);
    // The suggestion is optional: when there is none, the key is left out entirely rather than
    // stored as null.
    if (recommendAddress != null) {
      bundle.putParcelable("recommendAddress", recommendAddress);
    }
    // Request code 1001 pairs with the edit branch of onActivityResult.
    navigator.openForResult("shopapp://native.m.shopapp.example/edit_address", bundle, 1001);
  }

  public void loadAddressList(String listScene) {
    // Stored before the query, so a later onActivityResult reload reuses this scene.
    this.listScene = listScene;
    model.queryAddressList(new AddressListCallback() {
      @Override
      public void onAddressListSuccess(ArrayList<UserAddress> addressList) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().getAddressListSuccess(addressList);
          // Caching runs after the view is updated and only when a view is attached; a result that
          // arrives with no view is neither shown nor cached.
          RecommendCache.cacheAddresses(addressList);
        }
      }

      @Override
      public void onFailed(String error, String errorMsg) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().getAddressListFailed(error, errorMsg);
        }
      }
    }, listScene);
  }

}
