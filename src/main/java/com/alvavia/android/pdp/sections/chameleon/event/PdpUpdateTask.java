/*
 * Applies a review vote result to the Chameleon container: it stores the new approve count and
 * like state in mutable data under keys prefixed by the review id, then refreshes the container
 * with the same JSON object.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.DXContextUtils;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;

final class PdpUpdateTask implements Runnable {
  final DXRuntimeContext context;
  final JSONObject object;

  PdpUpdateTask(DXRuntimeContext context, JSONObject jsonObject) {
    this.context = context;
    this.object = jsonObject;
  }

  @Override
  public void run() {
    ChameleonContainer container = DXContextUtils.getContainer(context);
    HashMap hashMap = new HashMap();
    // For example, reviewId 123 gives the keys 123_approveCount and 123_meLike; values are stored
    // as strings.
    hashMap.put(object.getString("reviewId") + "_approveCount", object.getString("approveCount"));
    hashMap.put(object.getString("reviewId") + "_meLike", object.getString("meLike"));
    container.getChameleon().updateMutableData(null, hashMap);
    container.updateData(object, false);
  }
}
