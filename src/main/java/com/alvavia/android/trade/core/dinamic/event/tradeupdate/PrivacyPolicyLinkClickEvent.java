/*
 * Opens a link tapped inside a rich text widget in a bottom sheet web page dialog. Only URL click
 * events from DXAriseBaseRichTextWidgetNode are handled, and an empty URL is ignored.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.trade.core.panel.ShippingH5PageBottomSheetDialog;
import com.zalnotra.android.chameleon.view.DXAriseBaseRichTextWidgetNode;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class PrivacyPolicyLinkClickEvent extends TradeUpdateEvent{

    public PrivacyPolicyLinkClickEvent(TradeSilkRoadEngine tradeSilkRoadEngine, EventCenter eventCenter) {
        super("PrivacyPolicyLinkClick", tradeSilkRoadEngine, eventCenter);
    }

    @Override
    public final void handleEvent(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] args) {
        // Other event types, including a null event, are ignored, because the URL can only be read
        // from a UrlClickEvent.
        if (dxEvent != null && dxEvent instanceof DXAriseBaseRichTextWidgetNode.UrlClickEvent) {
            DXAriseBaseRichTextWidgetNode.UrlClickEvent urlClickEvent = (DXAriseBaseRichTextWidgetNode.UrlClickEvent)dxEvent;
            String url = urlClickEvent.getUrl();
            a_2.n("PrivacyPolicyLinkClickE", "url:" + url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            ShippingH5PageBottomSheetDialog shippingH5PageBottomSheetDialog = new ShippingH5PageBottomSheetDialog();
            shippingH5PageBottomSheetDialog.init(url);
            // The sheet takes 0.75 of the available height and can be dismissed by the user, with
            // close button and title shown.
            shippingH5PageBottomSheetDialog.setContentHeightRatio(0.75f);
            shippingH5PageBottomSheetDialog.setCancelable(true);
            shippingH5PageBottomSheetDialog.setCloseVisible(true);
            shippingH5PageBottomSheetDialog.setTitleVisible(true);
            // The root view's context is cast to FragmentActivity to get the fragment manager that
            // shows the dialog; the dialog is added under the tag "paymentProtocol".
            shippingH5PageBottomSheetDialog.show(((FragmentActivity)runtimeContext.getRootView().getContext()).getSupportFragmentManager(), "paymentProtocol");
        }
    }
}
