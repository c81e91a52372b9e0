/*
 * Runnable that sends a review vote as a session-sensitive POST request carrying the event's JSON
 * parameters. It attaches a ReviewVoteListener, built from the owning update handler and the
 * runtime context, to receive the result.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.network.Request;
import com.taobao.android.dinamicx.DXRuntimeContext;

import mtopsdk.mtop.domain.MethodEnum;

final class ReviewVoteRequestRunnable implements Runnable {
  final DXRuntimeContext context;
  final DXArisePdpUpdateEventHandler owner;
  final JSONObject params;

  ReviewVoteRequestRunnable(DXArisePdpUpdateEventHandler owner, DXRuntimeContext context, JSONObject jsonObject) {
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
    // The listener is set before startRequest is called, so it is in place before the request
    // starts.
    request.setListener(new ReviewVoteListener(owner, context)).startRequest();
  }
}
