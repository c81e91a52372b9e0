/*
 * Describes a notice banner, with its theme status, text, icon, title, popup texts and an optional
 * action, all read from the data given to the base constructor. It also tracks whether the user
 * closed the notice, a flag kept outside that data.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class NoticeComponent extends Component {
    public static final String THEME_TIP = "TIP";
    public static final String THEME_WARN = "WARN";
    public static final String THEME_INFO = "INFO";
    public static final String THEME_ERROR = "ERROR";

    public static final String ACTION_POP_OUT = "popout";
    public static final String ACTION_POP_UP = "popup";

    /**
     * Not stored in fields, and this class does not override reload, so a dismissal stays recorded
     * for the life of this object.
     */
    private boolean isClosedByUser = false;

    public NoticeComponent(JSONObject data) {
        super(data);
    }

    public String getStatus() {
        return getString("status");
    }

    public String getText() {
        return getString("text");
    }

    public String getIcon() {
        return getString("icon");
    }

    /**
     * Passes false as the default value for the closable key.
     */
    public boolean closable() {
        return getBoolean("closable", false);
    }

    public String getActionType() {
        return getString("actionType");
    }

    public String getActionUrl() {
        return getString("actionUrl");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getPopupBtnText() {
        return getString("popupBtnText");
    }

    public String getPopupTitle() {
        return getString("popupTitle");
    }

    public boolean isClosedByUser() {
        return isClosedByUser;
    }

    public void setClosedByUser(boolean closedByUser) {
        isClosedByUser = closedByUser;
    }
}
