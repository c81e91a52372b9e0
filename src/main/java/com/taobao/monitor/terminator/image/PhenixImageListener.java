/*
 * Turns image-request callbacks into reports for the "IMAGE" business type. Each callback copies
 * the incoming map, adds the request id and usually the url, and passes the result to
 * ReportDispatcher as a stage, an error or an event.
 */
package com.taobao.monitor.terminator.image;

import com.taobao.monitor.terminator.ReportDispatcher;
import com.taobao.phenix.lifecycle.a_2;

import java.util.HashMap;

/**
 * 图片加载
 */
public final class PhenixImageListener implements a_2 {

    @Override
    public final void a(String sId, String sPath, HashMap hMap) {
        // Copying leaves the caller's map untouched when the id and url keys are added.
        final HashMap hashMap = new HashMap(hMap);
        hashMap.put("requestId", sId);
        hashMap.put("url", sPath);
        ReportDispatcher.reportStage("IMAGE", "onRequest", hashMap);
    }

    @Override
    public final void b(String sId, String sPath, HashMap hMap) {
        final HashMap hashMap = new HashMap(hMap);
        hashMap.put("requestId", sId);
        hashMap.put("url", sPath);
        ReportDispatcher.reportStage("IMAGE", "onFinished", hashMap);
    }

    @Override
    public final void c(String sId, String sPath, HashMap hMap) {
        final HashMap hashMap = new HashMap(hMap);
        hashMap.put("requestId", sId);
        hashMap.put("url", sPath);
        // Cancellation goes through reportError with the fixed reason "cancelled" rather than
        // through reportStage.
        ReportDispatcher.reportError("IMAGE", "onCancel", "cancelled", hashMap);
    }

    @Override
    public final void d(String sId, String sPath, HashMap hMap) {
        final HashMap hashMap = new HashMap(hMap);
        hashMap.put("requestId", sId);

        // The event code comes from the map's "resultCode" entry, so 404 becomes "404", or "error"
        // when the entry is absent; this callback adds no url key.
        Object obj = hashMap.get("resultCode");
        String strCode = obj == null ? "error" : obj.toString();
        ReportDispatcher.reportEvent("IMAGE", "onError", strCode, hashMap);
    }
}
