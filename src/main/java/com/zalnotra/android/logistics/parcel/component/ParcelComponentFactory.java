/*
 * Turns one component JSON object into a parcel Component by reading its tag string, resolving it
 * through ComponentTag and choosing the matching subclass. A null object, a missing tag or an
 * unrecognised tag yields null, so callers must handle a null component.
 */
package com.zalnotra.android.logistics.parcel.component;

import com.ali.ha.fulltrace.b_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.parcel.component.basic.RootComponent;
import com.zalnotra.android.logistics.parcel.component.basic.StickyBottonComponent;
import com.zalnotra.android.logistics.parcel.component.biz.AddressComponent;
import com.zalnotra.android.logistics.parcel.component.biz.DeliveryCancelComponent;
import com.zalnotra.android.logistics.parcel.component.biz.LinkButtonComponent;
import com.zalnotra.android.logistics.parcel.component.biz.LiveUpComponent;
import com.zalnotra.android.logistics.parcel.component.biz.NoticeComponent;
import com.zalnotra.android.logistics.parcel.component.biz.OrderInfoComponent;
import com.zalnotra.android.logistics.parcel.component.biz.OrderPayComponent;
import com.zalnotra.android.logistics.parcel.component.biz.OrderSubtotalComponent;
import com.zalnotra.android.logistics.parcel.component.biz.ParcelStatusComponent;
import com.zalnotra.android.logistics.parcel.component.biz.ParcelSummaryComponent;
import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;

public final class ParcelComponentFactory implements IComponentFactory {
    @Override
    public final Component createComponent(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        // getString gives null when the key is absent, so an object without a tag is rejected
        // before any lookup.
        String componentTag = jsonObject.getString("tag");
        if (null == componentTag) {
            return null;
        }

        // For example a tag of "packageDetails" resolves to PACKAGE_SUMMARY and builds a
        // ParcelSummaryComponent.
        ComponentTag type = ComponentTag.fromDesc(componentTag);
        // The literal tag "unknown" also resolves to UNKNOWN and is rejected here.
        if (ComponentTag.UNKNOWN == type) {
            return null;
        }

        switch (type) {
            case NOTICE:
                return new NoticeComponent(jsonObject);
            case ADDRESS:
                return new AddressComponent(jsonObject);
            case ROOT:
                return new RootComponent(jsonObject);
            case PARCEL_STATUS:
                return new ParcelStatusComponent(jsonObject);
            case UPCOMING_DELIVERY:
                return new UpcomingDeliveryComponent(jsonObject);
            case ORDER_INFO:
                return new OrderInfoComponent(jsonObject);
            // Order items have no subclass of their own and are built as the base Component.
            case ORDER_ITEM:
                return new Component(jsonObject);
            case ORDER_SUBTOTAL:
                return new OrderSubtotalComponent(jsonObject);
            case ORDER_PAY:
                return new OrderPayComponent(jsonObject);
            case PACKAGE_SUMMARY:
                return new ParcelSummaryComponent(jsonObject);
            case LIVE_UP:
                return new LiveUpComponent(jsonObject);
            case STICKY_BOTTOM:
                return new StickyBottonComponent(jsonObject);
            case LINK_BUTTON:
                return new LinkButtonComponent(jsonObject);
            case DELIVERY_CANCEL:
                return new DeliveryCancelComponent(jsonObject);
            default:
                if (b_2.r(jsonObject)) {
                    return new Component(jsonObject);
                } else {
                    return null;
                }
        }
    }
}
