/*
 * Split-screen effect entry holding a type and segment data. The facial action is kept as an int
 * code and is converted from and to its JSON name through FacialAction.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.android.dingtalk.anrcanary.interfaces.FacialAction;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitScreenRes1 implements Serializable {

    static final SplitScreenRes1[] ARRAY = {};

    public int type;


    public SplitData1[] d = SplitData1.ARRAY;

    @JSONField(name = "d")
    public SplitData1[] data;

    /**
     * Starts at -1 and is replaced by setActionName with the code FacialAction returns for the
     * parsed name.
     */
    public int actionI = -1;

    /**
     * Exposes actionI under the JSON key "action" as a name rather than a number.
     */
    @JSONField(name = "action")
    public String getActionName() {
        return (FacialAction.toActionName(actionI));
    }

    @JSONField(name = "action")
    public void setActionName(String actionName) {
        actionI = FacialAction.toActionCode(actionName);
    }

}
