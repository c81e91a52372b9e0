/*
 * Handles template events for a CookieChooseDialog, keyed by the name in the first argument:
 * "onDialogButtonClick" maps a button index from the second argument to one of three dialog
 * callbacks, and "onPolicyClick" opens the URL of a clicked rich-text link. Exceptions are
 * reported to MrvLogger, not thrown.
 */
package com.zalnotra.dinamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.chameleon.view.DXAriseBaseRichTextWidgetNode;
import com.zalnotra.nav.Dragon;
import com.zalnotra.userauthorize.authorize.cookie.CookieChooseDialog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class LauncherEventHandler extends b_2 {

    /**
     * Receives the button choices; a null callback would throw inside the try block and be
     * reported.
     */
    private CookieChooseDialog callback;

    public LauncherEventHandler(CookieChooseDialog callback){
        this.callback = callback;
    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        try {
            // An empty argument array drops the event without logging.
            if (objects.length > 0) {
                Object eventType = objects[0];
                if (eventType == null || !(eventType instanceof String)) {
                    return;
                }
                String type = (String) eventType;
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseLauncherEventHandler","handleEvent---type:"+ type);
                if (TextUtils.equals(type, "onDialogButtonClick")) {
                    // Reading the second argument throws if it is absent or not a JSONObject; the
                    // catch below reports that.
                    JSONObject map = (JSONObject) objects[1];
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseLauncherEventHandler","getBizItemComponentByJson" + map);
                    if (map != null) {
                        // fastjson's getIntValue yields 0 for a missing key, so a map without
                        // onButtonIndex selects the custom option.
                        int onButtonIndex = map.getIntValue("onButtonIndex");

                        // Index 0 means custom select, 1 agree all, 2 reject all; any other value
                        // does nothing.
                        if (onButtonIndex == 0 ) {
                            callback.onCustomSelect();
                        } else if (onButtonIndex == 1) {
                            callback.onAgreeAll();
                        } else if (onButtonIndex == 2) {
                            callback.onRejectAll();
                        }
                    }
                }else if(TextUtils.equals(type,"onPolicyClick")){
                    // Only this path uses the event object itself rather than the argument array.
                    openUrl(dxEvent,dxRuntimeContext);
                }
            }
        } catch (Exception e) {
           MrvLogger.reportException("launcher","DXAriseLauncherEventHandler.handleEvent",e);
        }
    }

    /**
     * Acts only on a UrlClickEvent with a non-empty URL, passing it with the runtime context's
     * Context to Dragon.fromUrl and starting it.
     */
    private static void openUrl(DXEvent dxEvent, DXRuntimeContext dxRuntimeContext) {
        if((null != dxEvent)&&(dxEvent instanceof DXAriseBaseRichTextWidgetNode.UrlClickEvent)){
            DXAriseBaseRichTextWidgetNode.UrlClickEvent urlClickEvent = (DXAriseBaseRichTextWidgetNode.UrlClickEvent)dxEvent;
            String url = urlClickEvent.getUrl();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXAriseLauncherEventHandler","url:"+ url);

            if(!TextUtils.isEmpty(url)){
                Dragon.fromUrl(dxRuntimeContext.getContext(),url).start();
            }

        }
    }
}
