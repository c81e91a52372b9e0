/*
 * Chooses a delivery location in one of two ways. A logged-in user first gets a saved address list
 * from the presenter. The screen shows a location tree starting at the device's country instead
 * when the user is not logged in, when the list comes back null or empty, or when the request
 * fails. Both views are fragments swapped into the same container. A Bundle passed to
 * closeWithResultOk is first sent to the presenter's updateLocation, and the screen closes only
 * when updateLocationSuccess arrives; a null Bundle closes at once.
 */
package com.alvavia.android.address.provider;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alvavia.android.address.core.basic.AbsActivity;
import com.alvavia.android.address.form.component.entity.AreaLevelInfo;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.provider.fragment.DeliveryListFragment;
import com.alvavia.android.address.provider.fragment.LocationTreeFragment;
import com.alvavia.android.address.provider.presenter.DeliveryAddressPresenter;
import com.alvavia.android.address.provider.view.SelectDeliveryView;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zaldelio.android.R;

import java.util.ArrayList;

public class SelectDeliveryAddressActivity extends AbsActivity<DeliveryAddressPresenter>
    implements SelectDeliveryView {

  @Override
  public DeliveryAddressPresenter buildPresenter(Bundle savedInstanceState) {
    return new DeliveryAddressPresenter(this);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.arise_address_activity_select_delivery_address;
  }

  @Override
  public void initViews() {
    toolbar.setTitle(R.string.arise_address_select_delivery_address);
  }

  @Override
  public void startProcess() {
    // Login state decides the first screen; the address list request answers through
    // getAddressListSuccess or getAddressListFailed.
    if (LazAccountProvider.getInstance().isLoggedIn()) {
      mPresenter.loadAddressList();
    } else {
      showLocationTree();
    }
  }

  @Override
  public boolean useDefaultToolBar() {
    return true;
  }

  @Override
  public void closeWithResultOk(Bundle bundle) {
    // A null Bundle skips the update and closes straight away; a non-null Bundle defers closing
    // until updateLocationSuccess.
    if (bundle == null) {
      super.closeWithResultOk(null);
    } else {
      mPresenter.updateLocation(bundle);
    }
  }

  @Override
  public void getAddressListSuccess(ArrayList<UserAddress> deliveryList) {
    // Null and empty lists both fall back to the location tree, so one of the two fragments is
    // shown either way.
    if (deliveryList == null || deliveryList.isEmpty()) {
      showLocationTree();
    } else {
      showDeliveryList(deliveryList);
    }
  }

  @Override
  public void getAddressListFailed(String errorCode, String errorMsg) {
    int debugFlag = DebugFlags.ZERO;
    // The failure is not reported to the user; the screen falls back to the location tree, as it
    // does for an empty list.
    showLocationTree();
  }

  @Override
  public void updateLocationSuccess() {
    int debugFlag = DebugFlags.ZERO;
    // Closes through the base class's no-argument variant, and is reached only after the presenter
    // reports the location update succeeded.
    super.closeWithResultOk();
  }

  public void showDeliveryList(@NonNull ArrayList<UserAddress> deliveryList) {
    Fragment fragment = new DeliveryListFragment();
    Bundle args = new Bundle();
    // UserAddress is Parcelable, which is what lets the whole list go into the fragment arguments.
    args.putParcelableArrayList("deliveryList", deliveryList);
    fragment.setArguments(args);
    FragmentTransaction transaction =
      getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_container, fragment, null);
    // Commits even if the activity state was already saved; the swap may then be lost on restore,
    // but the call does not throw.
    transaction.commitAllowingStateLoss();
  }

  public void showLocationTree() {
    Fragment fragment = new LocationTreeFragment();
    // The tree starts from a single entry at level 1 that holds the device's country code.
    AreaLevelInfo areaLevelInfo = new AreaLevelInfo();
    areaLevelInfo.code = CountryUtils.getCountryCode(LazGlobal.application);
    areaLevelInfo.level = 1;
    ArrayList<AreaLevelInfo> areaList = new ArrayList<>();
    areaList.add(areaLevelInfo);
    Bundle args = new Bundle();
    args.putParcelableArrayList("subAreaList", areaList);
    // This screen passes delivery type 1, while the sub-area picker passes 0 to the same fragment.
    args.putInt("deliveryType", 1);
    args.putString("pageName", getPageName());
    fragment.setArguments(args);
    FragmentTransaction transaction =
      getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_container, fragment, null);
    transaction.commitAllowingStateLoss();
  }

  @Override
  public String getPageName() {
    return "address_delivery";
  }

  @Override
  public String getPageSpmB() {
    return "address_delivery";
  }
}
