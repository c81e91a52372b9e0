/*
 * Carries an spm string and a free-form args JSONObject mapped from userTrack JSON.
 */
package com.zalnotra.android.exchange.mtop.vo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class TrackData {

    @JSONField(name = "spm")
    public String spm;

    @JSONField(name = "args")
    public JSONObject args;
}
