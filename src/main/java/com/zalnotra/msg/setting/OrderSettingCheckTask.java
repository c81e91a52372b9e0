/*
 * Runs the presenter's order-setting check only when settingDataList holds at least one entry
 * whose switchType is "order"; a null list, an empty list or a list without that type does
 * nothing.
 */
package com.zalnotra.msg.setting;

import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;

/**
 * 检查订单通知权限状态
 */
final class OrderSettingCheckTask implements Runnable {
    final MessageSettingPresenter presenter;

    OrderSettingCheckTask(MessageSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.settingDataList != null && !presenter.settingDataList.isEmpty() ) {
            for (final MessageSettingDO msgSetting : presenter.settingDataList) {
                if ("order".equals(msgSetting.switchType)) {
                    presenter.checkOrderSetting();
                    break;
                }
            }
        }
    }
}
