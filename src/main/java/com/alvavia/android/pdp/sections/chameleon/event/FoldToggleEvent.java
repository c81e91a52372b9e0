/*
 * Flips the fold state held in a template's data and re-renders the template. The runtime data is
 * copied, its "fold" string is inverted and "foldType" is set. The copy is then written to the
 * tagged SectionModel and rebound to the enclosing container. When the second argument is "true",
 * a tracking event built from arguments 2 to 5 is sent before the rebind. Unfolding a template
 * whose id contains "delivery" also records a flag in private shared preferences.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to toggle the section event
 *
 */
public final class FoldToggleEvent extends com.taobao.android.dinamicx.b_2 {

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        // Serialising and reparsing gives a separate JSONObject, so the edits below do not touch
        // the runtime's own data object until it is bound back.
        JSONObject data = JSON.parseObject(dxRuntimeContext.getData().toJSONString());
        if (data == null) {
            return;
        }
        // Worked values: a missing or empty fold becomes "false" and then flips to "true"; "true"
        // becomes "false"; any other text, such as "yes", passes through unchanged.
        String fold = data.getString("fold");
        if (TextUtils.isEmpty(fold)) {
            fold = "false";
        }
        if ("true".equals(fold)) {
            fold = "false";
        } else if ("false".equals(fold)) {
            fold = "true";
        }
        data.put("fold", fold);
        data.put("foldType", "true");

        // Tracking and re-rendering happen only when a container is found; the delivery preference
        // below is written either way.
        ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
        if (container != null) {
            // Argument layout when tracking: [1] the "true" flag, [2] spm C, [3] spm D, [4] event
            // type, and an optional JSONObject [5] of extra fields. A missing or null argument
            // throws, and the catch drops only the tracking, so the toggle itself still runs.
            try {
                Object objectIsTrack = objects[1];
                boolean isTrack = "true".equals(objectIsTrack.toString());
                if(isTrack)
                {
                    Object eventType = objects[4];
                    String eventTypeStr = eventType.toString();
                    Object spmC = objects[2];
                    Object spmD = objects[3];
                    String spmCStr = spmC.toString();
                    String spmDStr = spmD.toString();
                    JSONObject extra = new JSONObject();
                    if(objects.length >= 6 && objects[5] instanceof JSONObject) {
                        extra = (JSONObject)objects[5];
                    }
                    String spm = TrackingHelper.buildSpm(spmCStr, spmDStr);
                    Map<String, String> fields = new HashMap<>();
                    PdpTracker.putJsonIntoMap(fields, extra);
                    TrackingHelper.trackEvent("page_pdp", eventTypeStr, fields, spm);
                }
            } catch (Throwable ignore){}

            View dinamicView = dxRuntimeContext.getRootView();
            SectionModel sectionModel = null;
            if(dinamicView.getTag(R.id.pdp_dx_tag_section_models) instanceof SectionModel) {
                sectionModel = (SectionModel)dinamicView.getTag(R.id.pdp_dx_tag_section_models);
            }
            // The model and the container get the same updated object, so both see the new fold
            // value.
            if (sectionModel != null) sectionModel.setData(data);
            container.bindData(data, false);
        }

        // Only the unfold of a template whose id contains "delivery" sets the flag; folding it
        // again leaves the stored value as it was.
        if("false".equals(fold) && dxRuntimeContext.getTemplateId().contains("delivery"))
        {
            SharedPreferences sp = dxRuntimeContext.getContext().getSharedPreferences("pdp", Context.MODE_PRIVATE);
            sp.edit().putBoolean("delivery_new_shown", true).apply();
        }

    }

    /**
     * Left empty; all the work happens in the event handler above.
     */
    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }
}
