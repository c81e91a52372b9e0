/*
 * Completes a like request on a review card. Every callback clears the handler's vote-in-progress
 * flag. On success, "isMeLike" and "likeCount" from the response are put into a copy of the card
 * data, and that copy goes to the card's container. Errors change nothing else. Because the flag
 * is cleared before any parsing, it never stays set after a response.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Network listener for the like request on a review card; it copies the returned like state into
 * the card's data.
 */
class ReviewListVoteListener implements IRemoteBaseListener {
  final ReviewListEventHandler handler;
  /**
   * Identifies the card whose data is copied and whose container is updated.
   */
  final DXRuntimeContext runtimeContext;

  ReviewListVoteListener(ReviewListEventHandler handler, DXRuntimeContext runtimeContext) {
    this.handler = handler;
    this.runtimeContext = runtimeContext;
  }

  @Override
  public void onError(int arg2, MtopResponse paramMtopResponse, Object paramObject) {
    // Same call as on success and system error, so it runs whichever way the request ends.
    ReviewListEventHandler.clearVoteInProgress(this.handler);
  }

  @Override
  public void onSuccess(int arg2, MtopResponse paramMtopResponse, BaseOutDo paramBaseOutDo, Object paramObject) {
    JSONObject dxData;
    // Runs before parsing, so it still happens when the response body is missing or malformed.
    ReviewListEventHandler.clearVoteInProgress(this.handler);
    try {
      JSONObject data = this.runtimeContext.getData();
      // Works on a copy of the card data, so a failed parse part-way leaves the original data
      // unchanged.
      dxData = new JSONObject(data);
      // A null data object from the response makes the next line throw, and the card keeps its old
      // values.
      org.json.JSONObject likeJson = paramMtopResponse.getDataJsonObject();
      dxData.put("isMeLike", likeJson.getString("isMeLike"));
      // isMeLike is stored as a string and likeCount as an int, matching how each is read. For
      // example, likeCount 7 is stored as the number 7.
      dxData.put("likeCount", (Object)likeJson.getInt("likeCount"));
      // Any exception above, such as a missing "isMeLike" or "likeCount" key, ends silently and
      // the card keeps its old values.
      ChameleonWidgetUtil.getContainer(this.runtimeContext).updateData(dxData, false);
      return;
    }
    catch (Exception exception2) {
      return;
    }
  }

  @Override
  public void onSystemError(int arg2, MtopResponse paramMtopResponse, Object paramObject) {
    ReviewListEventHandler.clearVoteInProgress(this.handler);
  }
}
