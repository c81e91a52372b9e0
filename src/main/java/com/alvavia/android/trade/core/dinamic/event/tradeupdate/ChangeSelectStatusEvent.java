/*
 * Reacts to a selection change in a template item by refreshing the matching widget and posting a
 * queued update event. The component is built from the payload's new_bizData, and its tag selects
 * the branch. "declarationBanner" and "orderTotal" post event 80003, and "item" posts 80006. Any
 * other tag does nothing. The payload's userId, when present, names the widget to refresh, and
 * otherwise a fixed widget id is used for each branch.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.shopping.CartPresenter;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ChangeSelectStatusEvent extends TradeUpdateEvent {
    @Override
    final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objArr) {
        // The payload is read from index 1, so a call with fewer than two arguments does nothing.
        if (objArr.length >= 2) {
            Object payload = objArr[1];
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("ChangSelectStatusEvent",
                    "updateUIItemComponent---params:" + payload);
            // The tag read from this component decides which branch below runs. The payload's
            // userId is only used as a widget id.
            Component param = TradeUpdateEvent.buildItemComponent(payload);
            String userId = null;
            if (payload != null && (payload instanceof JSONObject)) {
                userId = ((JSONObject) payload).getString("userId");
                android.taobao.windvane.extra.uc.a_2.b("getBizItemComponentByJson---userId:", userId,
                        "ChangSelectStatusEvent");
            }
            EventCenter eventCenter;
            Context context;
            int eventId;
            if (TextUtils.equals("declarationBanner", param.getTag())) {
                // An empty userId falls back to "checkboxAgePolicy". For example, a payload with
                // userId "w1" refreshes widget "w1" instead.
                ChameleonWidgetUtil.invokeWidgetMethod(new Object[]{TextUtils.isEmpty(userId) ? "checkboxAgePolicy" : userId, "refresh"}, dxRuntimeContext);
                eventCenter = this.eventCenter;
                context = this.engine.getContext();
                eventId = com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003;
            } else if (TextUtils.equals("item", param.getTag())) {
                String widgetId = TextUtils.isEmpty(userId) ? "trade_item_select_checkbox" : userId;
                // The item branch pushes the new component data into the container before the
                // checkbox widget is refreshed, so the refresh draws the updated data.
                ChameleonWidgetUtil.getContainer(dxRuntimeContext).updateData(param.getComponentData(), false);
                ChameleonWidgetUtil.invokeWidgetMethod(new Object[]{widgetId, "refresh"}, dxRuntimeContext);
                eventCenter = this.eventCenter;
                context = this.engine.getContext();
                eventId = com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80006;
            } else {
                // Any tag other than the three handled ones returns here, so no event is posted.
                if (!TextUtils.equals("orderTotal", param.getTag())) {
                    return;
                }
                ChameleonWidgetUtil.invokeWidgetMethod(new Object[]{TextUtils.isEmpty(userId) ? "trade_item_select_checkbox" : userId, "refresh"}, dxRuntimeContext);
                ((CartPresenter) this.engine.getOrCreatePresenter()).hidePromotionPopup();
                eventCenter = this.eventCenter;
                context = this.engine.getContext();
                eventId = com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003;
            }
            // Each of the three branches ends here, posting a single queued event that carries the
            // component built from the payload.
            LazEvent.Builder of = LazEvent.Builder.of(eventId, context);
            of.setData(param);
            eventCenter.postQueued(of.build());
        }
    }

    public ChangeSelectStatusEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
        // dispatch compares incoming names against "ChangSelectStatus" exactly as spelled here.
        super("ChangSelectStatus", engine, eventCenter);
    }
}
