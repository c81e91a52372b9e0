/*
 * Holds the settings lookup payload as a single string field.
 */
package com.taobao.message.ripple.network.getconfig;

import java.io.Serializable;

public class MtopImSettingServiceGetSettingsResponseData implements Serializable {
    public String result;
}
