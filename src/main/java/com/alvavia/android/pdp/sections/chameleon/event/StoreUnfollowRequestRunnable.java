/*
 * Runnable that sends a store unfollow request, API version 3.0, as a session-sensitive POST
 * carrying the event's JSON parameters. The result goes to a StoreUnfollowListener built from the
 * owning update handler alone.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.network.Request;
import com.taobao.android.dinamicx.DXRuntimeContext;

import mtopsdk.mtop.domain.MethodEnum;

final class StoreUnfollowRequestRunnable implements Runnable {
  final JSONObject params;
  final DXArisePdpUpdateEventHandler owner;

  StoreUnfollowRequestRunnable(DXArisePdpUpdateEventHandler owner, DXRuntimeContext context, JSONObject jsonObject) {
    this.owner = owner;
    this.params = jsonObject;
  }

  @Override
  public void run() {
    Request request = new Request("mtop.arise.shop.unfollow", "3.0");
    request.setRequestParams(params);
    request.setMethod(MethodEnum.POST);
    request.setSessionSensitive(true);
    request.setListener(new StoreUnfollowListener(owner)).startRequest();
  }
}
