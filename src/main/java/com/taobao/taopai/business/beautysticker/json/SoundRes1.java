/*
 * Sound entry of a sticker, bound by fastjson. The facial action is stored as an int code and is
 * mapped to and from its JSON name through FacialAction. The resource name is read from key "d".
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.android.dingtalk.anrcanary.interfaces.FacialAction;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SoundRes1 implements Serializable {

    static final SoundRes1[] ARRAY = {};

    public String type;

    /**
     * Starts at -1 and is replaced by setAction when an action name is parsed.
     */
    public int actionI = -1;

    @JSONField(name = "bgm_continue")
    public boolean bgmContinue;

    public float delay;

    @JSONField(name = "d")
    public String resourceName;

    @JSONField(name = "solo")
    public boolean solo;

    /**
     * Multiplies delay by 1000 and truncates toward zero, so 1.25 gives 1250.
     */
    public long getDelayDuration() {
        return (long) (delay * 1000);
    }

    @JSONField(name = "action")
    public String getAction() {
        return FacialAction.toActionName(actionI);
    }

    @JSONField(name = "action")
    public void setAction(String actionName) {
        actionI = FacialAction.toActionCode(actionName);
    }

}
