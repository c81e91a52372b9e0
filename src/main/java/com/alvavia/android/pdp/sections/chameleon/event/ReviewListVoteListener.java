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
  final ReviewListEventHandler this$0;
  final DXRuntimeContext val$runtimeContext;

  ReviewListVoteListener(ReviewListEventHandler reviewListEventHandler, DXRuntimeContext dXRuntimeContext) {
    this.this$0 = reviewListEventHandler;
    this.val$runtimeContext = dXRuntimeContext;
  }

  @Override
  public void onError(int arg2, MtopResponse paramMtopResponse, Object paramObject) {
    // Same call as on success and system error, so it runs whichever way the request ends.
    ReviewListEventHandler.access$3200(this.this$0);
  }

  @Override
  public void onSuccess(int arg2, MtopResponse paramMtopResponse, BaseOutDo paramBaseOutDo, Object paramObject) {
    JSONObject dxData;
    // Runs before parsing, so it still happens when the response body is missing or malformed.
    ReviewListEventHandler.access$3200(this.this$0);
    try {
      JSONObject data = this.val$runtimeContext.getData();
      // Works on a copy of the card data, so a failed parse part-way leaves the original data
      // unchanged.
      dxData = new JSONObject(data);
      org.json.JSONObject likeJson = paramMtopResponse.getDataJsonObject();
      dxData.put("isMeLike", likeJson.getString("isMeLike"));
      dxData.put("likeCount", (Object)likeJson.getInt("likeCount"));
      // Any exception above, such as a missing "isMeLike" or "likeCount" key, ends silently and
      // the card keeps its old values.
      ChameleonWidgetUtil.getContainer(this.val$runtimeContext).updateData(dxData, false);
      return;
    }
    catch (Exception exception2) {
      return;
    }
  }

  @Override
  public void onSystemError(int arg2, MtopResponse paramMtopResponse, Object paramObject) {
    ReviewListEventHandler.access$3200(this.this$0);
  }
}
