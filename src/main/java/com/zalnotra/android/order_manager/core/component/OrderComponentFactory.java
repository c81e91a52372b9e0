/*
 * Builds a component object from one JSON node by resolving its "tag" through
 * ComponentTag.fromDesc and choosing a class for that tag. Tags with no special class share a
 * plain Component. Anything the switch does not list falls through to a final check that decides
 * between a plain Component and null. Callers get null for null input, a missing tag, or an
 * unlisted tag that fails that check.
 */
package com.zalnotra.android.order_manager.core.component;

import androidx.preference.f_2;

import com.ali.ha.fulltrace.b_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.basic.EmptyComponent;
import com.zalnotra.android.order_manager.core.component.basic.RootComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazRecalculateToastComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.order_manager.orderdetail.component.OMDetailTitleComponent;
import com.zalnotra.android.order_manager.orderlist.component.LazOMOrderListComponent;
import com.zalnotra.android.order_manager.orderlist.component.OMListTitleComponent;
import com.zalnotra.android.trade.kit.core.component.LazCommonPopupComponent;

public final class OrderComponentFactory implements IComponentFactory {

    public OrderComponentFactory() {
    }

    @Override
    public final Component createComponent(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String tag = f_2.m("tag", (String) null, jsonObject);
        // Without a tag there is nothing to map, so no component is built and fromDesc is never
        // reached with null here.
        if (tag == null) {
            return null;
        }
        // fromDesc returns UNKNOWN rather than null, so the switch cannot throw on an unmatched
        // string. For example, "orderList" yields ORDERLIST and a LazOMOrderListComponent, while
        // "orderShop" matches ORDERSHOP but has no case and reaches default.
        switch (ComponentTag.fromDesc(tag)) {
            case EMPTY: {
                return new EmptyComponent(jsonObject);
            }
            case LISTTITLE:
                return new OMListTitleComponent(jsonObject);
            case DETAILTITLE:
                return new OMDetailTitleComponent(jsonObject);
            case PACKAGE:
            case ORDER:
            case SUMMARYWRAPPER:
            case PICKUPCODEWRAPPER:
            // These tags need no accessors of their own, so they get the base Component over the
            // same JSON.
            case DGENTRANCE: {
                return new Component(jsonObject);
            }
            case ORDERLIST:
                return new LazOMOrderListComponent(jsonObject);
            case ROOT: {
                return new RootComponent(jsonObject);
            }
            case RECALCULATETOAST: {
                return new LazRecalculateToastComponent(jsonObject);
            }
            case ORDEROPERATION: {
                return new LazOrderOperationComponent(jsonObject);
            }
            case Laz_TOAST:
                return new LazToastComponent(jsonObject);
            case LAZ_COMMON_POPUP:
                return new LazCommonPopupComponent(jsonObject);
            default:
                break;
        }
        // unknown tags still get a plain component when they carry a template
        if (b_2.r(jsonObject)) {
            return new Component(jsonObject);
        }
        return null;
    }
}
