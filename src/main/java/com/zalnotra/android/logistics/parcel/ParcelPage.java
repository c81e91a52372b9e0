/*
 * Page contract the parcel engine drives: on top of ILazTradePage it exposes the sticky bottom
 * container and refresh calls for the bottom views and the body components.
 */
package com.zalnotra.android.logistics.parcel;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

import java.util.List;

public interface ParcelPage extends ILazTradePage {
    ViewGroup getStickBottomContainer();
    void refreshStickyBottom(List<View> views);
    void refreshPageBody(List<Component> components);
}
