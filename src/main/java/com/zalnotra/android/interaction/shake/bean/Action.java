/*
 * A serializable shake action bean: actionType is compared against the two constants, with the
 * pages it fires on, its tracking data and a raw JSON config.
 */
package com.zalnotra.android.interaction.shake.bean;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.common.vo.Track;

import java.io.Serializable;

/**
 * 事件
 */

public class Action implements Serializable {
    public static final String ACTION_TYPE_JUMP = "jump";
    public static final String ACTION_TYPE_POPLAYER = "poplayer";


    public String actionType;
    public String[] triggerPages;
    public Track userTrack;
    public JSONObject actionConfig;
    @Override
    public String toString() {
        // triggerPages is concatenated as an array, so its default object text appears rather than
        // the page names; actionConfig's value is not printed.
        return super.toString() + "[ actionTyactionConfigpe: " + actionType + " triggerPages: " + triggerPages + " actionConfig: ]";
    }
}
