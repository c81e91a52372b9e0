package com.zalnotra.msg.setting;

import android.text.TextUtils;

import com.zalnotra.msg.setting.datasource.MessageSettingDataSource;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the message settings list (one MessageSettingDO per switch type). The list is kept
 * here; MessageSettingSyncTask merges server answers into it and redraws mView,
 * OrderSettingCheckTask asks for the order notification authorization when an "order" switch
 * is listed. The settings screen itself (the view) is not in the tree.
 */
public class MessageSettingPresenter {

    /** What the settings screen shows. */
    public interface SettingView {
        void showSettingList(List<MessageSettingDO> settings);
    }

    /**
     * Package-visible so MessageSettingSyncTask can merge answers into it.
     */
    ArrayList<MessageSettingDO> settingDataList = new ArrayList<>();
    /**
     * MessageSettingSyncTask redraws this view after a merge.
     */
    SettingView mView;

    public MessageSettingPresenter(SettingView view) {
        this.mView = view;
    }

    /** The listed switch of that type, or null. */
    MessageSettingDO findSettingBySwitchType(String switchType) {
        for (MessageSettingDO setting : settingDataList) {
            // TextUtils.equals treats two nulls as equal, so a null type finds a setting that has
            // no type.
            if (TextUtils.equals(setting.switchType, switchType)) {
                // If a type is listed twice, the first match wins.
                return setting;
            }
        }
        return null;
    }

    /**
     * Asks the authorization status of the account-alert and order notify types; a granted
     * answer (notification and order switched on) is merged into the list like a server answer.
     * A refusal leaves the list as it is.
     */
    void checkOrderSetting() {
        MessageSettingDataSource.subscribeAuthorizeChanges(new GetResultListener<List, Object>() {
            @Override
            public void onSuccess(List data, Object callContext) {
                // A null answer is dropped, but an empty list still runs the merge.
                if (data != null) {
                    // The merge runs directly on whatever thread delivers the answer.
                    new MessageSettingSyncTask(MessageSettingPresenter.this, data).run();
                }
            }
        });
    }
}
