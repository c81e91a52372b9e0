/*
 * Dismisses a dialog in response to a DinamicX event. The first argument, when it is a String,
 * becomes the dialog's method, and an optional JSONObject second argument becomes its body data.
 * Both travel in a DialogTemplateParams to the dialog center of the Chameleon found from the
 * runtime context. Any Throwable is reported to ChameleonMonitor rather than thrown.
 */
package com.zalnotra.android.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.CMLDialogCenter;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.chameleon.monitor.ChameleonMonitor;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class HideDialogEventHandler extends BaseViewEventHandler {
    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            if (args.length < 1) {
                return;
            }

            // A non-String first argument leaves method null, and the dismiss request is still
            // sent with it.
            String method = null;
            if (args[0] instanceof String) {
                method = (String) args[0];
            }

            JSONObject prop =null;
            if (args.length > 1 && args[1] instanceof JSONObject) {
                prop = (JSONObject) args[1];
            }

            Chameleon cml = ChameleonWidgetUtil.getChameleon(context);
            CMLDialogCenter dialogCenter = null != cml ? cml.getDialogCenter() : null;

            // A context with no Chameleon or no dialog center ends the event quietly.
            if (null == dialogCenter) return;

            DialogTemplateParams params = new DialogTemplateParams(method);
            params.setBodyData(prop);
            dialogCenter.dismissDialog(params);
        } catch (Throwable e) {
            ChameleonMonitor.commitHandleEventException("DXLazHideDialogEventHandler", e.toString());
        }
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
        super.a(args, context);
    }
}
