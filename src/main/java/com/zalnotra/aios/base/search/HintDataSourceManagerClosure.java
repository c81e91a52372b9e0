/*
 * Remote-call listener for hint data that captures, at construction, a cache flag, the scene and
 * sub-scene, and a HintDataListener. On success it converts the response JSON into HintData with
 * fastjson and logs both. On error it logs the mtop response and the message.
 */
package com.zalnotra.aios.base.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class HintDataSourceManagerClosure extends LazAbsRemoteListener {

   SearchBoxConstants outer;
   final boolean needCache;

   final String scene;

   final String subScene;

   final HintDataListener listener;

   HintDataSourceManagerClosure(final SearchBoxConstants outer,
                                final boolean needCache,
                                final String scene,
                                final String subScene,
                                final HintDataListener listener) {
      this.needCache = needCache;
      this.scene = scene;
      this.subScene = subScene;
      this.listener = listener;
   }

   @Override
   public void onResultSuccess(JSONObject jsonObject) {
      HintData hintData = null;
      // A parse failure is caught and only logged, leaving hintData null, so the next log line
      // shows null beside the raw JSON.
      try {
         hintData = JSON.toJavaObject(jsonObject, HintData.class);
      } catch (Throwable e) {
         AiosLog.debug("HintDataSourceManager", "onResultSuccess: parse exception jsonObject = " + jsonObject);
      }

      AiosLog.debug("HintDataSourceManager", "onResultSuccess: jsonObject = " + jsonObject + ", hintData = " + hintData);

      if (needCache) {
         throw null;
      }
      throw null;
   }

   @Override
   public void onResultError(MtopResponse mtopResponse, String message) {
      AiosLog.debug("HintDataSourceManager", "onResultError: mtopResponse = " + mtopResponse + ", message = " + message);
      throw null;
   }
}
