/*
 * Holds one popup's settings: its JSON content, when it shows (on first entering the page or on
 * coming back to the top of the stack), how long to wait before showing, how long it stays, and
 * the template and item type to render. toString prints all six fields.
 */
package com.zalnotra.android.search.srp.pop;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.core.IDataObject;
import com.zalnotra.aios.base.dinamic.model.DxTemplateDataObject;

/**
 * Pop srp bean
 *
 */

public class PopBean implements IDataObject {
    /**
     * displayTiming is meant to hold one of these two values; because it is a plain String, any
     * other value matches neither.
     */
    public static final String POP_DISPLAY_TIMING_APPEAR = "appear";//进入页面时
    public static final String POP_DISPLAY_TIMING_BACK = "back";//返回栈顶时

    public JSONObject data;

    //弹窗时机，appear：首次进入页面，back：返回栈顶
    public String displayTiming;

    //弹窗延迟时长
    public long delayTime;

    //弹窗展示持续时长
    public long showDuration;

    public DxTemplateDataObject template;
    public String tItemType;

    @Override
    public String toString() {
        return "PopBean{" +
                "data=" + data +
                ", displayTiming='" + displayTiming + '\'' +
                ", delayTime=" + delayTime +
                ", showDuration=" + showDuration +
                ", template=" + template +
                ", tItemType='" + tItemType + '\'' +
                '}';
    }
}
