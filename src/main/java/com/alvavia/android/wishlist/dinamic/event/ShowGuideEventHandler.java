/*
 * Dismisses a one-time guide. It stores showGuide = 1 in the "sp_wl_common" preferences. When the
 * runtime context has data, it sets showGuide to "false" on a JSONObject built from that data and
 * hands it to the enclosing Chameleon container. Any exception is ignored.
 */
package com.alvavia.android.wishlist.dinamic.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ShowGuideEventHandler extends b_2 {
    @Override
    public void a(Object[] args, DXRuntimeContext context) {

    }

    @Override
    public void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            SharedPreferences sharedPreferences =
                    LazGlobal.application.getSharedPreferences("sp_wl_common", Context.MODE_PRIVATE);
            // apply() writes in the background, so the flag may not yet be on disk when this
            // method returns.
            sharedPreferences.edit().putInt("showGuide", 1).apply();

            if (context.getData() != null) {
                com.alibaba.fastjson.JSONObject newData = new JSONObject(context.getData());
                newData.put("showGuide", "false");
                ChameleonContainer container = ChameleonWidgetUtil.getContainer(context);
                // If no container is found for the context, only the preference is updated.
                if (container != null) {
                    container.s(newData, false);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
