/*
 * Runnable for a store review vote: it calls the same API name and version as the item review vote
 * request, again as a session-sensitive POST. Its StoreReviewVoteListener receives the original
 * request parameters as well as the owner handler and runtime context.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.network.Request;
import com.taobao.android.dinamicx.DXRuntimeContext;

import mtopsdk.mtop.domain.MethodEnum;

final class StoreReviewVoteRequestRunnable implements Runnable {
  final DXRuntimeContext context;
  final DXArisePdpUpdateEventHandler owner;
  final JSONObject params;

  StoreReviewVoteRequestRunnable(DXArisePdpUpdateEventHandler owner, DXRuntimeContext context, JSONObject jsonObject) {
    this.owner = owner;
    this.params = jsonObject;
    this.context = context;
  }

  @Override
  public void run() {
    Request request = new Request("mtop.lazada.review.item.vote", "1.0");
    request.setRequestParams(params);
    request.setMethod(MethodEnum.POST);
    request.setSessionSensitive(true);
    request.setListener(new StoreReviewVoteListener(owner, context, params)).startRequest();
  }
}
