/*
 * Reports a successful user open-status edit by queuing a change_user_open_status event with the
 * params that were sent; errors are dropped without feedback.
 */
package com.alvavia.android.wishlist.boarddetail.view;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boarddialog.BoardOperationEvent;
import com.alvavia.android.wishlist.core.net.MrvFavoritesRequest;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class BoardUserStatusCallback implements MrvFavoritesRequest.ResultCallback {
  final JSONObject statusParams;

  @Override
  public final void onSuccess(JSONObject resultData) {
    // The reply body is not inspected, so every success callback posts the event.
    EventCenter.getDefault().postQueued(new BoardOperationEvent("change_user_open_status", statusParams));
  }

  @Override
  public final void onError(String errorCode, String errorMsg) {
  }
  BoardUserStatusCallback(JSONObject statusParams) {
    this.statusParams = statusParams;
  }
}
