/*
 * Copies the first argument to the system clipboard, shows a success notice, and can then send one
 * custom tracking hit. Arguments are positional: text, notice and a flag string come first, then
 * page name, event name, spm, scm, a JSON property object, a JSON string, and a dialog flag at
 * index 9. Copying always runs before tracking, so a bad tracking argument never stops the copy.
 * Any exception is caught and reported through DisplayTypeMonitor under this handler's name.
 */
package com.zalnotra.android.chameleon.event;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class CopyToClipboardEventHandler extends com.taobao.android.dinamicx.b_2 {

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            // At least three arguments are needed; a null args array throws here and ends up in
            // the catch at the bottom.
            if (context.getContext() == null || args.length < 3) {
                return;
            }
            // These casts throw ClassCastException for non-String arguments, which aborts the
            // whole event before anything is copied.
            String copyText = (String) args[0];
            String copySuccessNotice = (String) args[1];
            String isDialogStr = (String) args[2];
            // 默认值为false
            boolean isDialog = false;
            // The dialog flag is read from index 9, so it only takes effect when ten or more
            // arguments are passed. parseBoolean gives true only for "true" in any case, and null
            // gives false.
            if (args.length > 9) {
                try {
                    isDialog = Boolean.parseBoolean((String) args[9]);
                } catch (Exception e) {
                    // ignore
                }
            }
            ClipboardManager clipboard = (ClipboardManager) context.getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
            // The copied text is used as both the clip label and its content.
            ClipData clip = ClipData.newPlainText(copyText, copyText);
            clipboard.setPrimaryClip(clip);

            // show toast
            Context toastContext = context.getContext();
            // The notice is shown only for an Activity context. With any other context the text is
            // still copied, but no notice appears.
            if (toastContext instanceof Activity) {
                MrvLogger.logInfo("DXLazCopyToClipboardEve", "handleEvent---isDialog:" + isDialog);
                if (isDialog) {
                    Toast toast = Toast.makeText(toastContext, copySuccessNotice, Toast.LENGTH_SHORT);
                    toast.show();
                }else {
                    Activity activity = (Activity) toastContext;
                    ToastBuilder toastBuilder = new ToastBuilder();
                    toastBuilder.setIconType(0);
                    toastBuilder.setMessage(copySuccessNotice);
                    toastBuilder.setDuration(1);
                    toastBuilder.build(activity).show(null);
                }
            }

            // Tracking needs non-empty copied text and at least a page name at index 3. With
            // exactly four arguments, reading index 4 throws, and the catch reports it, so no hit
            // is sent.
            if (TextUtils.isEmpty(copyText) || args.length <= 3) {
                return;
            }

            String pageName = (String) args[3];
            String eventName = (String) args[4];

            Map<String, String> properties = new HashMap();

            // Indexes 3 and 4 were already read above, and index 9 is the dialog flag, so only
            // cases 5 to 8 add anything to properties.
            for (int i = 3; i < args.length; i++) {
                switch (i) {
                    case 5: {
                        String spmValue = (String) args[5];
                        properties.put("spm", spmValue);
                        break;
                    }

                    case 6: {
                        String scmValue = (String) args[6];
                        properties.put("scm", scmValue);
                        break;
                    }

                    // Index 7 may be any object; its toString is parsed as a JSON object. Because
                    // it runs after cases 5 and 6, keys named spm or scm overwrite them. For
                    // example, {"spm":"x"} replaces the value from index 5.
                    case 7: {
                        Object paramsObj = args[7];
                        String paramsJson = null;
                        if (paramsObj != null) {
                            paramsJson = paramsObj.toString();
                        }

                        if (TextUtils.isEmpty(paramsJson)) {
                            break;
                        }

                        JSONObject object = JSON.parseObject(paramsJson);
                        for (String key : object.keySet()) {
                            String valueStr = object.getString(key);
                            properties.put(key, valueStr);
                        }
                        break;
                    }
                    case 8: {
                        String json = (String) args[8];
                        // The raw string at index 8 and the properties map are passed to d_2.k.
                        com.taobao.highway.d_2.k(json, properties);
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(eventName)) {
                return;
            }

            // The same map is given to the constructor and again through setProperties before the
            // hit is sent with event id 2101.
            UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName,
                    2101, eventName, "", "", properties);
            hitBuilder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());


        } catch (Exception e) {
            DisplayTypeMonitor.commitHandleEventException("DXLazCopyToClipboardEventHandler", e.toString());
        }
    }

    /**
     * Nothing is prepared before handling.
     */
    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
        //do nth
    }
}
