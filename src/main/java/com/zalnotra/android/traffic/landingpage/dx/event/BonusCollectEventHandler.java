/*
 * Handles a tap on a bonus element. args[0] is handed, together with the view holder, to the
 * collect implementation when one was given, and then a tracking hit built from args[1] to args[4]
 * is sent.
 */
package com.zalnotra.android.traffic.landingpage.dx.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.landingpage.page.holder.BonusCollectImpl;
import com.zalnotra.android.traffic.landingpage.page.utils.UtHitSender;
import com.zalnotra.easysections.SectionViewHolder;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Map;

public final class BonusCollectEventHandler extends com.taobao.android.dinamicx.b_2 {

    private SectionViewHolder holder;

    private BonusCollectImpl collectImpl;

    public BonusCollectEventHandler(BonusCollectImpl collectImpl, SectionViewHolder holder) {
      this.holder = holder;
      this.collectImpl = collectImpl;
    }

    @Override
    public final void a(Object[] dxData,DXRuntimeContext dxRuntimeContext){

      }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        // An empty argument array ends the call before any collect or tracking work.
        if (args.length == 0) return;

        JSONObject js = (JSONObject) args[0];
       if (collectImpl != null){
         collectImpl.collectBonus(holder,js);
       }

        Map extArg = (Map) args[4];
        // The hit is sent even when collectImpl is null; args[2] is turned into an int by
        // MiscUtils.parseIntOrDefault together with 2101.
        UtHitSender.sendCustomHit((String) args[1], com.alibaba.motu.tbrest.utils.MiscUtils.parseIntOrDefault(2101, (String) args[2]), (String) args[3], extArg);
    }
}
