package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/**
 * A voucher card: a rounded, bordered shape holding the voucher's text nodes; a tap on it (collect
 * the voucher) posts the bound event.
 */
public class CouponWidgetNode extends ShapeWidgetNode {

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
        // The click listener is set after the base binding. Every tap posts a new DXEvent with the
        // bound id, so repeated taps post repeated events.
        view.setOnClickListener(v -> postEvent(new DXEvent(eventId)));
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new CouponWidgetNode();
    }

    public static final class CouponWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new CouponWidgetNode();
        }
    }
}
