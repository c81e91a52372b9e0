/*
 * Holds one quick-reply button: its label text, codes, id, and either an href link or an action
 * code. Instances come from a JSON object or the setters, and the presenter reads actionType, href
 * and actionCode to decide what a tap does.
 */
package com.zalnotra.msg.ui.component.quickreplypanel.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class QuickReplyInfo implements Serializable {

    /**
     * An actionType matching this value, ignoring case, makes a tap open href as a page instead of
     * posting actionCode.
     */
    public static final String ACTION_TYPE_HREF = "href";
    private String txt;
    private String actionCode;
    private String mdsCode;
    private String id;
    private String actionType;
    private String href;

    public QuickReplyInfo(){}

    /**
     * optString yields an empty string for a missing key, so {"txt":"Hi"} gives txt "Hi" and five
     * empty strings rather than nulls.
     */
    public QuickReplyInfo(JSONObject demoBean) {
        this.txt = demoBean.optString("txt");
        this.actionCode = demoBean.optString("actionCode");
        this.mdsCode = demoBean.optString("mdsCode");
        this.id = demoBean.optString("id");
        this.actionType = demoBean.optString("actionType");
        this.href = demoBean.optString("href");
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionType() {
        return actionType;
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    public String getMdsCode() {
        return mdsCode;
    }

    public String getTxt() {
        return txt;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMdsCode(String mdsCode) {
        this.mdsCode = mdsCode;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
