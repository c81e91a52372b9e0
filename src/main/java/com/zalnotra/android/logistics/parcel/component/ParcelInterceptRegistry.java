/*
 * Registers one interceptor for each of seven parcel component tags when initListeners runs, keyed
 * by the ComponentTag desc string. The fragment passes it to the engine config as its component
 * listeners. Tags not listed here, such as notice or orderPay, get no interceptor.
 */
package com.zalnotra.android.logistics.parcel.component;

import com.zalnotra.android.logistics.parcel.component.intercept.AppendDividerInterceptor;
import com.zalnotra.android.logistics.parcel.component.intercept.EnvelopeDividerInterceptor;
import com.zalnotra.android.logistics.parcel.component.intercept.PrependDividerInterceptor;
import com.zalnotra.android.logistics.parcel.component.intercept.SectionDividerInterceptor;
import com.zalnotra.android.logistics.parcel.component.intercept.StickyLinkButtonInterceptor;
import com.zalnotra.android.logistics.parcel.component.intercept.UpcomingDeliveryInterceptor;
import com.zalnotra.android.logistics.parcel.component.intercept.WrapWithDividersInterceptor;
import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

public final class ParcelInterceptRegistry extends ActionListenerRegistry {
    @Override
    public final void initListeners() {
        // The keys are desc strings such as "address", so they must match the tag field of the
        // component JSON exactly.
        registerListener(ComponentTag.ADDRESS.desc, new EnvelopeDividerInterceptor());
        registerListener(ComponentTag.UPCOMING_DELIVERY.desc, new UpcomingDeliveryInterceptor());
        registerListener(ComponentTag.LIVE_UP.desc, new AppendDividerInterceptor());
        registerListener(ComponentTag.ORDER_INFO.desc, new SectionDividerInterceptor());
        registerListener(ComponentTag.PARCEL_STATUS.desc, new PrependDividerInterceptor());
        registerListener(ComponentTag.PACKAGE_SUMMARY.desc, new WrapWithDividersInterceptor());
        registerListener(ComponentTag.STICKY_BOTTOM.desc, new StickyLinkButtonInterceptor());
    }
}
