/*
 * Turns the result of a message-setting subscription into a success or failure report for
 * destination 2 of the permission guide, then saves the received settings locally.
 */
package com.zalnotra.msg.permission;

import android.text.TextUtils;

import com.zalnotra.msg.msgcompat.datasource.BaseDataListener;
import com.zalnotra.msg.utils.NoticationUtils;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;

import java.util.List;

final class MessageSettingCallback extends BaseDataListener {
    final PermissionGuideHelper.GuideResultCallback callback;

    MessageSettingCallback(PermissionGuideHelper.GuideResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Success means at least one received setting is push-enabled while its local switch is still
     * off; entries that are null or have no switchType are skipped.
     */
    @Override
    public void onDataUpdate(Object obj, Object arg) {
        List<MessageSettingDO> settings = (List<MessageSettingDO>) obj;
        if (settings != null && !settings.isEmpty()) {
            boolean hasValidSettings = false;
            for (MessageSettingDO setting : settings) {
                if (setting == null || TextUtils.isEmpty(setting.switchType)) {
                    continue;
                }
                if (setting.pushStatus && !NoticationUtils.isSwitchOn(setting.switchType)) {
                    hasValidSettings = true;
                    break;
                }
            }
            // 2: 消息设置
            if (hasValidSettings) {
                if (callback != null) {
                    callback.onSuccess(2);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(2);
                }
            }
            // Saved only after the check, so the comparison above runs against the previously
            // stored switch states; an empty or null list is never saved.
            NoticationUtils.saveSwitchSettings(settings);
        } else {
            if (callback != null) {
                callback.onFailure(2);
            }
        }
    }

    @Override
    public void onFailure(Object arg1, String arg2, String arg3) {
        if (callback != null) {
            callback.onFailure(2);
        }
    }
}
