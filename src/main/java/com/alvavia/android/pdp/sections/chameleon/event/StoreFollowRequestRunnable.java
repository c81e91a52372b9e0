/*
 * Runnable that sends a store follow request, API version 3.0, as a session-sensitive POST
 * carrying the event's JSON parameters. The result goes to a StoreFollowListener built from the
 * owning update handler and the runtime context.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.network.Request;
import com.taobao.android.dinamicx.DXRuntimeContext;

import mtopsdk.mtop.domain.MethodEnum;

final class StoreFollowRequestRunnable implements Runnable {
  final DXRuntimeContext context;
  final DXArisePdpUpdateEventHandler owner;
  final JSONObject params;

  StoreFollowRequestRunnable(DXArisePdpUpdateEventHandler owner, DXRuntimeContext context, JSONObject jsonObject) {
    this.owner = owner;
    this.params = jsonObject;
    this.context = context;
  }

  @Override
  public void run() {
    Request request = new Request("mtop.arise.shop.follow", "3.0");
    request.setRequestParams(params);
    request.setMethod(MethodEnum.POST);
    request.setSessionSensitive(true);
    request.setListener(new StoreFollowListener(owner, context)).startRequest();
  }
}
