/*
 * Handles events fired from DinamicX templates in the logistics pages, choosing a branch by the
 * event name passed as the first argument. "GeneralAsync" builds a Component from the payload's
 * new_bizData and runs a delivery status query through the engine. "RefreshNativeLayout" queues a
 * refresh event on the engine's event center. "ImageBrowser" opens the image gallery route at a
 * chosen position, and any other name is ignored.
 */
package com.zalnotra.android.logistics.core.event;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.core.dinamic.engine.LogisticsDinamicEngine;
import com.zalnotra.android.logistics.delivery.contract.QueryDeliveryStatusContract;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.msg.constants.MsgConstants;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

public final class DeliveryDxEventHandler extends com.taobao.android.dinamicx.b_2 {
    private final LogisticsDinamicEngine engine;

    public DeliveryDxEventHandler(LogisticsDinamicEngine engine) {
        this.engine = engine;
    }

    @Override
    public void a(Object[] objects, DXRuntimeContext context) {

    }

    @Override
    public void b(DXRuntimeContext context, DXEvent dxEvent, Object[] objects) {
        try {
            // objects[0] must be the event name String, and for the first and third branches
            // objects[1] must be a JSONObject payload; a wrong type or a too-short array throws,
            // and the outer catch drops the event.
            String eventType = (String) objects[0];
            if ("GeneralAsync".equals(eventType)) {
                JSONObject obj = (JSONObject) objects[1];
                JSONObject bizData = obj.getJSONObject("new_bizData");
                Component component = new Component(bizData);
                // A new contract is built for each event and bound to the same engine, so no query
                // state carries over between events.
                QueryDeliveryStatusContract contract = new QueryDeliveryStatusContract(engine);
                contract.queryDeliveryStatusWithToast(component);

            } else if ("RefreshNativeLayout".equals(eventType)) {
                // refresh page
                EventCenter eventCenter = engine.getEventCenter();
                // THIRD_CODE is the code the delivery status fragment subscribes to in order to
                // re-bind its list adapter.
                eventCenter.postQueued(LazEvent.Builder.of(MsgConstants.THIRD_CODE, engine.getContext()).build());

            } else if ("ImageBrowser".equals(eventType)) {
                JSONObject gallery = (JSONObject) objects[1];
                JSONArray imgArray = gallery.getJSONArray("images");
                // Starts at the first image; the inner try keeps 0 when fromIndex is absent, null
                // or not readable as an integer, without dropping the rest of the event.
                int fromIndex = 0;
                try {
                    Object object = objects[1];
                    if (object instanceof JSONObject && ((JSONObject) object).containsKey("fromIndex")) {
                        fromIndex = ((JSONObject) objects[1]).getInteger("fromIndex");
                    }
                } catch (Exception e) {
                }
                ArrayList<String> urls = new ArrayList<>();
                // Each entry of images is cast to String; a missing images array or a non-string
                // entry throws, and the gallery is not opened.
                for (int i = 0; i < imgArray.size(); i++) {
                    urls.add((String)imgArray.get(i));
                }
                Dragon dragon = Dragon.fromUrl(context.getContext(), "shopapp://native.m.shop.example/pdpGallery");
                dragon.putInt(fromIndex, "EXTRA_START_POSITION");
                dragon.putSerializable("EXTRA_URLS", urls);
                dragon.start();
            }
        } catch (Exception e) {
        }
    }


}
