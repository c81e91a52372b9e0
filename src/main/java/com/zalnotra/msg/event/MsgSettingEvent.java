/*
 * Carries an account identifier and its list of message settings. PushSwitchFilter caches the list
 * under that identifier when the event arrives and ignores events whose identifier is empty.
 */
package com.zalnotra.msg.event;

import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;

import java.util.List;

public class MsgSettingEvent {
    private String identifier;


    private List<MessageSettingDO> datas;

    public List<MessageSettingDO> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageSettingDO> datas) {
        this.datas = datas;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
