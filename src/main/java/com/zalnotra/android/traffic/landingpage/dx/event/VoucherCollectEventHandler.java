/*
 * Handles a voucher tap. args[0] goes with the view holder to the VoucherCollector when one is
 * set, and then a tracking hit is sent from args[1] to args[4] whether or not a collector exists.
 */
package com.zalnotra.android.traffic.landingpage.dx.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.landingpage.page.holder.VoucherCollector;
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender;
import com.zalnotra.easysections.SectionViewHolder;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Map;

public final class VoucherCollectEventHandler extends com.taobao.android.dinamicx.b_2 {
    private VoucherCollector pageHolder;
    private SectionViewHolder holder;

    public VoucherCollectEventHandler(VoucherCollector pageHolder, SectionViewHolder holder) {
        this.holder = holder;
        this.pageHolder = pageHolder;
    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        // Empty argument arrays are ignored. Otherwise the layout is a JSONObject, three strings
        // and a map, all cast without type checks.
        if (args.length != 0) {
            JSONObject js = (JSONObject) args[0];
            if (pageHolder != null)
                pageHolder.onVoucherClick(holder, js);
            Map<String, String> extArg = (Map) args[4];
            // args[2] becomes an int through MiscUtils.parseIntOrDefault with 2101, as in the
            // bonus handler.
            UtHitSender.sendCustomHit((String) args[1], com.alibaba.motu.tbrest.utils.MiscUtils.parseIntOrDefault(2101, (String) args[2]), (String) args[3], extArg);
        }
    }
}
