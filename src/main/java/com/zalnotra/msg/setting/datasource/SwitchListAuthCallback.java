/*
 * Converts the result of a notification authorization request into switch-list callbacks. Any
 * granted code yields two synthetic settings, "notification" and "order", both with pushStatus
 * true. An empty result or a failed request calls onFailure instead.
 */
package com.zalnotra.msg.setting.datasource;

import com.zalnotra.android.userauthorize.AuthorizeResultCallback;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;

import java.util.ArrayList;

final class SwitchListAuthCallback implements AuthorizeResultCallback {
    final GetResultListener listener;

    SwitchListAuthCallback(GetResultListener listener) {
        this.listener = listener;
    }
    /**
     * 权限授权结果回调
     *
     * @param codes 成功授权的 type list
     */
    @Override
    public final void onAuthorizeSuccess(ArrayList codes) {
        // Only the count matters: the codes are not inspected, so a single granted type turns both
        // switches on.
        if (codes.size() > 0) {
            //有授权时，将notification和order两个setting模拟成开启数据
            MessageSettingDO settingDONotification = new MessageSettingDO();
            settingDONotification.switchType = "notification";
            settingDONotification.pushStatus = true;
            MessageSettingDO settingDOOrder = new MessageSettingDO();
            settingDOOrder.switchType = "order";
            settingDOOrder.pushStatus = true;

            ArrayList switchList  = new ArrayList();
            switchList.add(settingDONotification);
            switchList.add(settingDOOrder);
            listener.onSuccess(switchList,null);
        }else {
            // An empty grant is reported as a failure with code "401" and a fixed message, and no
            // error object.
            listener.onFailure(null,"401","Network response error");
        }

    }

    /**
     * 权限授权结果失败回调
     *
     * @param code   错误码
     * @param errMsg 描述
     */
    @Override
    public final void onAuthorizeFailed(int code, String errMsg) {
        // The numeric error code is passed on as a string; for example, 5 becomes "5".
        listener.onFailure(null,code+"",errMsg);
    }

};
