/*
 * Builds a DXEvent with a fixed numeric id whose arguments are a map of expression variables. The
 * map holds eventId when the given id is non-empty, and args as a JSON array of every element of
 * the given array when that array is non-null.
 */
package com.zalnotra.android.chameleon.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;

import java.util.HashMap;

public final class ChameleonEvent extends DXEvent {
    private Object[] args;

    public ChameleonEvent(String eventId, Object[] args) {
        super(-4041010974353757936L);
        // The raw array is stored before the map is built, so it is kept even if building the map
        // fails. Any such exception is ignored, and the event is then left without the map.
        this.args = args;
        try {
            HashMap<String, DXExprVar> map = new HashMap<>();
            if (!TextUtils.isEmpty(eventId)) {
                map.put("eventId", DXExprVar.K(eventId));
            }

            JSONArray arrayArgs = new JSONArray();
            if (args != null) {
                Object[] array = args;
                int length = args.length;

                for(int i = 0; i < length; ++i) {
                    Object element = array[i];
                    arrayArgs.add(element);
                }
                map.put("args", DXExprVar.C(arrayArgs));
            }
            this.setArgs(map);
        } catch (Exception ex) {

        }
    }
}
