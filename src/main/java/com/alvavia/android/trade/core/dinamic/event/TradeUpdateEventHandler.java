/*
 * Routes DinamicX trade-update events to a fixed, ordered chain of TradeUpdateEvent objects built
 * in the constructor; the event name is the first argument. Each handler's dispatch is tried in
 * order, and the first one returning true ends the chain. Before dispatch, events on data flagged
 * as prediction rendering are dropped, except "BackPreviousPage". A config switch chooses whether
 * the flag is looked up in two places or only at the top level. All exceptions in b are swallowed,
 * so neither a bad payload nor a failing handler escapes to the caller.
 */
package com.alvavia.android.trade.core.dinamic.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.BackPreviousPageEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ChangeSelectStatusEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.CheckoutButtonEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ChangeSkuEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ClickBackEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.DialogButtonClickEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.GeneralAsyncEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.NavigateToLocationEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.NavigateToUrlEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.NormalAsyncUpdateEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.PerformPlaceOrderButtonEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.PrivacyPolicyLinkClickEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ReloadContainerViewEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ScrollToTopAndShakeEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ShowLocationSelectEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ShowPromotionDetailsEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ShowVoucherAppliedDialogEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ShowVoucherAppliedDialogV2Event;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.SizeGuideClickEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.SelectInvalidGroupOperationEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.TradeUpdateEvent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.VatTaxTipButtonClickEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.Iterator;

public final class TradeUpdateEventHandler extends com.taobao.android.dinamicx.b_2 {

    /**
     * Order is precedence: the first handler whose dispatch returns true wins.
     * NormalAsyncUpdateEvent and ShowLocationSelectEvent appear several times, each bound to a
     * different event name.
     */
    private ArrayList<TradeUpdateEvent> handlers = new ArrayList();

    private EventCenter eventCenter;

    private TradeSilkRoadEngine tradeEngine;

    /**
     * Does nothing unless the first argument is a String. The remaining arguments, the event and
     * the runtime context are passed unchanged to each handler.
     */
    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        try {
            if (objects.length > 0 && objects[0] instanceof String) {
                String eventName = ((String)objects[0]);

                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseTradeUpdateEvent", "handleEvent---type:"+eventName);
                // 由配置开关决定预测数据的读取方式
                boolean dropEmptyData = true;
                JSONObject data = dxRuntimeContext.getData();
                ConfigService service = ServiceLocator.getService(ConfigService.class);
                if (service != null) {
                    // Only the exact string "true" keeps dropEmptyData on. If ConfigService is
                    // absent, it stays true.
                    String result = service.resolveConfig("arise_trade_config", "trade_update_event_ignore_empty_data", "true");
                    dropEmptyData = TextUtils.equals(result, "true");
                }
                if (dropEmptyData) {
                    // Checks the top-level key first and then the copy under "fields". For
                    // example, data {"fields":{"prediction_20230730":true}} with event "ChangeSku"
                    // returns here without dispatching.
                    Boolean predicate = SafeJsonUtil.getValue(data, Boolean.class, new String[]{"prediction_20230730"});
                    if (predicate == null) {
                        predicate = SafeJsonUtil.getValue(data, Boolean.class, new String[]{"fields", "prediction_20230730"});
                    }
                    if (predicate != null && predicate) {
                        if (!"BackPreviousPage".equals(eventName)) {
                            // 预测渲染不执行事件，除非是返回上页
                            return;
                        }
                    }
                } else if (data.getBooleanValue("prediction_20230730")) {
                    if (!"BackPreviousPage".equals(eventName)) {
                        // 预测渲染不执行事件，除非是返回上页
                        return;
                    }
                }

                if (handlers != null && handlers.size() > 0) {
                    for (TradeUpdateEvent checkoutEvent : handlers) {
                        // If no handler returns true, the event is dropped with no log.
                        if (checkoutEvent.dispatch(eventName, objects, dxEvent, dxRuntimeContext)) {
                            String msg = "is interceptor by : " + eventName;
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseTradeUpdateEvent", msg);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Empty; event handling happens only in b.
     */
    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    /**
     * tradeEngine must be non-null, since its event center is read at once and shared by every
     * handler in the chain.
     */
    public TradeUpdateEventHandler(TradeSilkRoadEngine tradeEngine) {
        this.tradeEngine = tradeEngine;
        eventCenter = tradeEngine.getEventCenter();
        handlers.clear();
        handlers.add(new PrivacyPolicyLinkClickEvent(this.tradeEngine, eventCenter));
        handlers.add(new PerformPlaceOrderButtonEvent(this.tradeEngine, eventCenter));
        handlers.add(new ChangeSkuEvent(this.tradeEngine, eventCenter));
        handlers.add(new DialogButtonClickEvent(this.tradeEngine, eventCenter));
        handlers.add(new CheckoutButtonEvent(this.tradeEngine, eventCenter));
        handlers.add(new ShowPromotionDetailsEvent(this.tradeEngine, eventCenter));
        handlers.add(new GeneralAsyncEvent(this.tradeEngine, eventCenter));
        handlers.add(new NavigateToUrlEvent(this.tradeEngine, eventCenter));
        handlers.add(new NavigateToLocationEvent(this.tradeEngine, eventCenter));
        handlers.add(new BackPreviousPageEvent(this.tradeEngine, eventCenter));
        handlers.add(new NormalAsyncUpdateEvent("PrivacyPolicyClose", this.tradeEngine, eventCenter));
        handlers.add(new NormalAsyncUpdateEvent("ChangeDeliveryOption", this.tradeEngine, eventCenter));
        handlers.add(new NormalAsyncUpdateEvent("ChangQuantity", this.tradeEngine, eventCenter));
        // This handler and the next take an extra code constant in addition to their event name.
        handlers.add(new NormalAsyncUpdateEvent(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80005, "DeleteItem", this.tradeEngine, eventCenter));
        handlers.add(new NormalAsyncUpdateEvent(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80004, "AddToWishList", this.tradeEngine, eventCenter));
        handlers.add(new ChangeSelectStatusEvent(this.tradeEngine, eventCenter));
        handlers.add(new SizeGuideClickEvent(this.tradeEngine, eventCenter));
        handlers.add(new ShowVoucherAppliedDialogEvent(this.tradeEngine, eventCenter));
        handlers.add(new ShowVoucherAppliedDialogV2Event(this.tradeEngine, eventCenter));
        // The same class is registered for two dialog event names, select and change, as separate
        // chain entries.
        handlers.add(new ShowLocationSelectEvent("ShowSelectPUDODialog", this.tradeEngine, eventCenter));
        handlers.add(new ShowLocationSelectEvent("ShowChangePUDODialog", this.tradeEngine, eventCenter));
        handlers.add(new VatTaxTipButtonClickEvent(this.tradeEngine, eventCenter));
        handlers.add(new SelectInvalidGroupOperationEvent(this.tradeEngine, eventCenter));
        handlers.add(new ClickBackEvent(this.tradeEngine, eventCenter));
        handlers.add(new ScrollToTopAndShakeEvent(this.tradeEngine, eventCenter));
        handlers.add(new ReloadContainerViewEvent(this.tradeEngine, eventCenter));
    }
}
