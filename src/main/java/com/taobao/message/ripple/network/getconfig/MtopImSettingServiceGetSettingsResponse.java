/*
 * Wraps the settings lookup reply on top of BaseOutDo, overriding getData so it returns the
 * settings payload type instead of the base type.
 */
package com.taobao.message.ripple.network.getconfig;

import com.taobao.message.kit.network.BaseOutDo;

public class MtopImSettingServiceGetSettingsResponse extends BaseOutDo {
    private MtopImSettingServiceGetSettingsResponseData data;

    @Override
    public MtopImSettingServiceGetSettingsResponseData getData() {
        return this.data;
    }

    public void setData(MtopImSettingServiceGetSettingsResponseData data) {
        this.data = data;
    }
}
