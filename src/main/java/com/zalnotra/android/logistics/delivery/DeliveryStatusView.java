/*
 * Page contract that LazDeliveryStatusFragment implements and passes to DeliveryStatusTradePage.
 * It replaces the list body, fills the sticky bottom bar, updates the toolbar title and forwards
 * tracking arguments to the host activity.
 */
package com.zalnotra.android.logistics.delivery;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.logistics.delivery.component.basic.ToolbarComponent;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

import java.util.List;
import java.util.Map;

public interface DeliveryStatusView extends ILazTradePage {

    void refreshPageBody(List<Component> newBody);

    void refreshStickyBottom(List<View> globalViews);


    ViewGroup getStickBottomContainer();

    void refreshToolbar(ToolbarComponent component);

    void refreshTrackArgs(@NonNull Map<String, String> trackInfo);
}
