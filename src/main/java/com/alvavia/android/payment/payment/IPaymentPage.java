/*
 * Page contract that ArisePaymentEngine renders into. It covers header, body and sticky-bottom
 * refreshes, the container used as parent for bottom views, loading shown around requests, and
 * close(boolean), which receives true after the engine opens a result URL.
 */
package com.alvavia.android.payment.payment;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.core.component.RootComponent;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

import java.util.List;

public interface IPaymentPage extends ILazTradePage {

    void refreshPageHeader(RootComponent component);

    void refreshPageBody(List<Component> components);

    void refreshStickBottom(List<View> views);

    ViewGroup getBottomContainer();

    void showLoading();

    void dismissLoading();

    void close(boolean toUrl);

    void onPlaceOrderClick(PlaceOrderComponent component);

    void showDdcDialog(boolean show, String text, String message);

    void dismissDdcDialog();

}
