/*
 * Merges a list of server-side message settings into the presenter's settingDataList. When
 * anything changed, it pushes the result to the view, to the notification settings, to an event
 * bus and to stored preferences. Each incoming item is matched to a local one by switchType:
 * invalid items delete their match, changed items replace it in place, and unmatched items are
 * appended only for a fixed set of known switch types. After the merge the two promo entries are
 * moved to the end of the list. The task mutates presenter.settingDataList directly, with no
 * locking of its own.
 */
package com.zalnotra.msg.setting;

import android.text.TextUtils;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.event.MsgSettingEvent;
import com.zalnotra.msg.utils.NoticationUtils;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步数据任务
 */
final class MessageSettingSyncTask implements Runnable {
    final MessageSettingPresenter presenter;
    /**
     * Raw list from the server; every element is cast to MessageSettingDO in run, so an element of
     * any other type throws ClassCastException.
     */
    final List settings;

    MessageSettingSyncTask(MessageSettingPresenter presenter, final List settings) {
        this.presenter = presenter;
        this.settings = settings;
    }

    @Override
    public final void run() {
        // Set once any item adds, removes or replaces a local entry; while it stays false, the
        // list, the view and the stored data are left untouched.
        boolean isCopied = false;
        for (final Object setting : settings) {
            final MessageSettingDO serverSetting = (MessageSettingDO) setting;
            // An invalid server item can only delete; if nothing local has that switchType, it is
            // skipped without counting as a change.
            if (serverSetting.status == MessageSettingDO.STATUS_INVALID) {
                final MessageSettingDO localSetting = presenter.findSettingBySwitchType(serverSetting.switchType);
                if (localSetting == null) {
                    continue;
                }
                presenter.settingDataList.remove(localSetting);
            } else {
                final MessageSettingDO localSetting = presenter.findSettingBySwitchType(serverSetting.switchType);
                if (localSetting == null) {
                    // 只添加已知类型的新开关
                    final String switchType = serverSetting.switchType;
                    final boolean isKnownSwitch = !TextUtils.isEmpty(switchType)
                            && (TextUtils.equals(switchType, "all") || TextUtils.equals(switchType, "im")
                            || TextUtils.equals(switchType, "order")
                            || TextUtils.equals(switchType, "notification")
                            || TextUtils.equals(switchType, "promotion")
                            || TextUtils.equals(switchType, "promo_email")
                            || TextUtils.equals(switchType, "promo_sms"));
                    // Unknown or empty switch types are dropped, so a new server switch appears
                    // only after its name is added to the check above.
                    if (isKnownSwitch) {
                        presenter.settingDataList.add(serverSetting);
                    } else {
                        continue;
                    }
                } else if (!serverSetting.equals(localSetting)) {
                    // Replacement keeps the position: a changed "order" entry at index 2 is
                    // removed and the server copy is inserted back at index 2, so the order of the
                    // list does not shift.
                    final int index = presenter.settingDataList.indexOf(localSetting);
                    presenter.settingDataList.remove(localSetting);
                    presenter.settingDataList.add(index, serverSetting);
                } else {
                    // Equal items need no change and leave isCopied as it was.
                    continue;
                }
            }
            isCopied = true;
        }
        if (isCopied) {
            // 将promo_email和promo_sms移到列表末尾
            final ArrayList settingList = presenter.settingDataList;
            if (settingList != null) {
                MessageSettingDO emailSetting = null;
                MessageSettingDO smsSetting = null;
                // Scans the whole list; if a type appears more than once, the last occurrence wins
                // and only that one is moved.
                for (int i = 0; i < settingList.size(); i++) {
                    MessageSettingDO item = (MessageSettingDO) settingList.get(i);
                    if (TextUtils.equals("promo_email", item.switchType)) {
                        emailSetting = item;
                    }
                    if (TextUtils.equals("promo_sms", item.switchType)) {
                        smsSetting = item;
                    }
                }
                // Email is moved first, then sms, so with both present the list ends with
                // promo_email followed by promo_sms.
                if (emailSetting != null) {
                    settingList.remove(emailSetting);
                    settingList.add(emailSetting);
                }
                if (smsSetting != null) {
                    settingList.remove(smsSetting);
                    settingList.add(smsSetting);
                }
            }
            if (presenter.mView != null) {
                presenter.mView.showSettingList(presenter.settingDataList);
            }
            NoticationUtils.updateNotificationSettings(presenter.settingDataList);
            final ArrayList channelSettingDataList = presenter.settingDataList;
            // The event and the saved JSON both use the identifier from f_2.g(), and the whole
            // list is stored as one JSON string. Any exception here is swallowed, so the view and
            // notification updates above still stand if posting or saving fails.
            try {
                // 记录更新后的setting数据
                String identifier = f_2.g();
                MsgSettingEvent settingEvent = new MsgSettingEvent();
                settingEvent.setIdentifier(identifier);
                settingEvent.setDatas(channelSettingDataList);
                com.taobao.message.kit.eventbus.EventBusProvider.getEventBus().post(settingEvent);
                com.taobao.message.platform.service.impl.action.messagesetting.MessageSettingPrefs.putPreference(e_2.l(), (identifier + "_setting_data_key"), JSON.toJSONString(channelSettingDataList));
            } catch (Exception e) {
            }
        }
    }
};
