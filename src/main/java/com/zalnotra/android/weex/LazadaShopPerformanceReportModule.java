/*
 * Answers a JS request with four timing values read from the RouterTimeManager singleton. Each
 * value goes into a {type, time} JSON object, the four are packed into a JSON array string, and
 * the manager is reset. An empty string is sent back when no record exists or when anything
 * throws. When ipChange is set and B.a returns true for this call, the work is handed to
 * iSwitcher.b instead.
 */
package com.zalnotra.android.weex;

import com.android.alibaba.ip.B;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnotra.nav.manager.RouterTimeManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.Objects;

public class LazadaShopPerformanceReportModule extends WXModule {
    public static volatile com.android.alibaba.ip.runtime.a_2 ipChange;

    /**
     * 向JS回传路由及渲染各阶段的时间，格式为 [{type, time}, ...]
     */
    @JSMethod(uiThread = true)
    public void performanceReport(Map<String, Object> options, JSCallback callback) {
        com.android.alibaba.ip.runtime.a_2 iSwitcher = com.zalnotra.android.weex.LazadaShopPerformanceReportModule.ipChange;
        if (iSwitcher == null || !B.a(iSwitcher, 13786)) {
            try {
                // With no record, the callback gets an empty string at this point, before any
                // value is read.
                if (!RouterTimeManager.getInstance().hasRecord()) {
                    callback.invoke("");
                }
                Objects.toString(options);
                JsonObject routerJson = new JsonObject();
                routerJson.addProperty("type", "router");
                routerJson.addProperty("time",RouterTimeManager.getInstance().getRouter());

                JsonObject containerCreatJson = new JsonObject();
                containerCreatJson.addProperty("type", "containerCreate");
                containerCreatJson.addProperty("time",RouterTimeManager.getInstance().getContainerCreated());

                JsonObject weexInitJson = new JsonObject();
                weexInitJson.addProperty("type", "weexInited");
                weexInitJson.addProperty("time",RouterTimeManager.getInstance().getWeexInited());

                JsonObject renderJson = new JsonObject();
                renderJson.addProperty("type", "renderSuccess");
                renderJson.addProperty("time",RouterTimeManager.getInstance().getRenderSuccess());

                // reset runs only after all four getters have been read, so every value in this
                // report comes from the same record.
                RouterTimeManager.getInstance().reset();
                // The array order is fixed: router, containerCreate, weexInited, renderSuccess,
                // for example [{"type":"router","time":...}, ...].
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(routerJson);
                jsonArray.add(containerCreatJson);
                jsonArray.add(weexInitJson);
                jsonArray.add(renderJson);

                callback.invoke(jsonArray.toString());
            } catch (Exception e) {
                // Any exception from the manager or from JSON building is answered with an empty
                // string instead of an array.
                callback.invoke("");
            }
        } else {
            iSwitcher.b(13786, new Object[]{this, options, callback});
        }
    }

}
