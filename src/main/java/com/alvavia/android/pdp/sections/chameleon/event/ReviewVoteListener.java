/*
 * Applies the server's answer to a review vote to the review widget. When the request succeeds,
 * the widget's data from the DinamicX context is wrapped in a new JSONObject, and the like flag
 * and like count from the response are written into it. If the user is logged in, that object goes
 * to the widget's container on the UI thread. Error and system-error callbacks do nothing.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

class ReviewVoteListener implements IRemoteBaseListener {
    final DXArisePdpUpdateEventHandler handler;
    final DXRuntimeContext context;

    ReviewVoteListener(DXArisePdpUpdateEventHandler handler, DXRuntimeContext context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        try {
            JSONObject data = this.context.getData();
            JSONObject newData = new JSONObject(data);
            org.json.JSONObject responseData = mtopResponse.getDataJsonObject();
            // If "isMeLike" or "likeCount" is missing, or "likeCount" is not numeric, a
            // JSONException is thrown before the login check, so no update is posted.
            newData.put("meLike", responseData.getString("isMeLike"));
            newData.put("approveCount", Integer.valueOf(responseData.getInt("likeCount")));
            if (LoginHelper.isLoggedIn()) {
                // The container is looked up from the stored context only when the posted task
                // runs.
                TaskExecutor.postUi(() -> com.zalnotra.android.chameleon.util.ChameleonWidgetUtil.getContainer(this.context).updateBizData(newData, false));
            }
        } catch (JSONException e) {
            // An answer without the like flag or count leaves the review as it is.
        }
    }
}
