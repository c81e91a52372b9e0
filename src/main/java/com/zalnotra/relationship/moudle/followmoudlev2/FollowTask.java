/*
 * Runs the follow action once LoginHelper lets it through from FollowModuleV2.onClick. It sends
 * the follow request and raises the shared status at once, without waiting for the reply. It then
 * reports the click, notifies the listener, and shows either the delayed voucher popup or a
 * snackbar. Finally it broadcasts the new status so every module with the same target updates.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.relationship.mtop.FollowService;
import com.zalnotra.relationship.utils.ControlEventTracker;
import com.zaldelio.android.R;

import java.util.HashMap;

final class FollowTask implements Runnable {

    final FollowModuleV2 module;
    final HashMap params;

    FollowTask(FollowModuleV2 module, HashMap params) {
        this.module = module;
        this.params = params;
    }

    @Override
    public final void run() {
        FollowService service = module.followService;
        int influencerType = module.state.influencerType;
        String targetId = module.state.targetId;
        String pageName = module.state.pageName;
        String extra = module.state.extra;
        LazMtopRequest request = new LazMtopRequest(service.FOLLOW_API_NAME, service.FOLLOW_API_VERSION);
        request.sessionSensitive = true;
        JSONObject object = new JSONObject();
        object.put("influencerType", Integer.valueOf(influencerType));
        object.put("influencerId", targetId);
        request.setRequestParams(object);
        service.send(request);

        //临时处理,数据视图显示效果优先处理
        module.state.status.followersNumber = (module.state.status.followersNumber + 1);
        module.state.status.isFollow = true;

        // 上报数据
        //follow和params都存在时，优先取params;
        ControlEventTracker.sendControlEvent(module.state.pageName, "followClick",
                params != null && !params.isEmpty() ? params : module.state.trackParams);

        //如果配置了数据，数据监听控制
        if (module.state.followListener != null) {
            module.state.followListener.onStatus(module.state.status);
        }

        //配置处理
        if (module.state.config != null && module.state.config.showFollowerVoucherAnimation) {
            //延时处理
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FollowModuleV2.sendFollowVoucherPopup(module);
                    } catch (Exception ignored) {

                    }
                }
            }, 1000);
        } else if (module.state.popupGate == null || module.state.popupGate.enabled) {
            //弹出提示

            View view = module.getView();
            try {
                Snackbar.make(view, view.getResources().getText(R.string.laz_relationship_follow_success_message_new),
                        Snackbar.LENGTH_SHORT)
                        .show();
            } catch (Exception ignored) {
            }
        }

        // 广播通知
        module.broadcastFollowState();
    }
}
