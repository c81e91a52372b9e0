/*
 * Handles the reply to an unfollow-store request. Errors are ignored. On success it shows the
 * server's msg as a toast. It then takes the container's current biz data, sets isFollow to false
 * on a copy, lowers the follower count by one, and pushes the copy back to the same container.
 * Unlike the follow path, it reads from the container itself rather than from a DX runtime
 * context. Any exception ends it silently.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.PageContext;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Unfollow success: acts only on a PageContext and edits the container registered as
 * "store_v220630".
 */
class StoreUnfollowListener implements IRemoteBaseListener {
    final DXArisePdpUpdateEventHandler handler;

    StoreUnfollowListener(DXArisePdpUpdateEventHandler handler) {
        this.handler = handler;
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
            // Any other page context type gets no toast and no update.
            if (this.handler.pageContext instanceof PageContext) {
                String result = mtopResponse.getDataJsonObject().getString("msg");
                ToastBuilder toastBuilder = new ToastBuilder();
                toastBuilder.setBottomMargin(DimenUtils.dpToPx(96.0f));
                toastBuilder.setMessage(result);
                toastBuilder.build(this.handler.pageContext.getActivity()).show(null);
                ChameleonContainer container = ((PageContext) this.handler.pageContext).getChameleonContainer("store_v220630");
                // With no such container the toast still shows, but the follow state stays as it
                // was.
                if (container != null) {
                    JSONObject runtimeData = container.getBizData();
                    // A shallow copy, so the nested "followers" object change below also reaches
                    // the container's current data.
                    JSONObject newData = new JSONObject(runtimeData);
                    newData.put("isFollow", (Object) false);
                    try {
                        // A missing valueMaps or followers object is absorbed by the inner catch,
                        // so isFollow is still pushed.
                        JSONObject valueMaps = newData.getJSONObject("valueMaps");
                        JSONObject followers = valueMaps.getJSONObject("followers");
                        // The count is written back as an Integer, while the follow path writes a
                        // String. getIntValue reads a missing value as 0, which gives -1.
                        followers.put("value", Integer.valueOf(followers.getIntValue("value") - 1));
                    } catch (Exception e) {
                    }
                    // The copy already holds isFollow false, and through the shared object it also
                    // holds the lowered count.
                    container.updateBizData(newData, false);
                }
            }
        } catch (Exception e2) {
        }
    }
}
