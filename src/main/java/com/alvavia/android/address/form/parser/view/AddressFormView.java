/*
 * Contract for the address form page, on top of the trade page interface: refresh one or all
 * components, replace the page body, show or hide loading, report a save result (a URL on success,
 * a code and message on failure), check a component by tag and scroll to it.
 */
package com.alvavia.android.address.form.parser.view;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

import java.util.List;

public interface AddressFormView extends ILazTradePage {
  void refreshComponent();

  void refreshComponent(@NonNull UserAddress address);

  void refreshPageBody(List<Component> components);

  void showLoading();

  void dismissLoading();

  void saveAddressSuccess(String url);

  void saveAddressFailed(String errorCode, String message);

  boolean validateComponent(String tag);

  void scrollToTop(String tag, boolean withAnim);
}
