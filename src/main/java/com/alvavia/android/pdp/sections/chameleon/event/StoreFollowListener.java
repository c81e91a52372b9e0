/*
 * Handles the reply to a follow-store request. Errors and system errors are ignored, with no
 * feedback to the user. On success the server's msg is shown as a toast. The runtime data is then
 * marked as followed and its follower count goes up, and a copy is handed to the widget's
 * Chameleon container. Any exception ends the handler silently, so a failure while building the
 * toast also skips the data change.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Follow-store success: shows the server message, marks the store as followed and raises the
 * follower count by one.
 */
class StoreFollowListener implements IRemoteBaseListener {
    final DXArisePdpUpdateEventHandler handler;
    final DXRuntimeContext context;

    StoreFollowListener(DXArisePdpUpdateEventHandler handler, DXRuntimeContext context) {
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
            String result = mtopResponse.getDataJsonObject().getString("msg");
            ToastBuilder toastBuilder = new ToastBuilder();
            // The bottom margin is 96 dp, converted to pixels through DimenUtils.
            toastBuilder.setBottomMargin(DimenUtils.dpToPx(96.0f));
            toastBuilder.setMessage(result);
            toastBuilder.build(this.handler.pageContext.getActivity()).show(null);
            JSONObject runtimeData = this.context.getData();
            // The runtime data is changed in place before the copy is sent to the container.
            runtimeData.put("isFollow", (Object) true);
            try {
                // A missing valueMaps or followers object throws inside this inner catch, so only
                // the count update is skipped.
                JSONObject valueMaps = runtimeData.getJSONObject("valueMaps");
                JSONObject followers = valueMaps.getJSONObject("followers");
                // The count is stored as a string. For example, "12" becomes "13". A value that is
                // missing or not a number leaves the count unchanged but still updates "isFollow".
                followers.put("value", String.valueOf(Integer.parseInt(followers.getString("value")) + 1));
            } catch (Exception e) {
            }
            // When no container is found, the runtime data stays changed but nothing is refreshed.
            ChameleonContainer container = ChameleonWidgetUtil.getContainer(this.context);
            if (container != null) {
                // The copy is shallow, so valueMaps and followers are the same objects as in the
                // runtime data.
                container.updateBizData(new JSONObject(runtimeData), false);
            }
        } catch (Exception e2) {
        }
    }
}
