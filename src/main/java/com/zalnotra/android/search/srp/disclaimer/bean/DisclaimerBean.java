package com.zalnotra.android.search.srp.disclaimer.bean;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * The disclaimer module of a search result: the message shown before the results and the texts
 * of its confirm and decline buttons.
 */
public class DisclaimerBean extends BaseTypedBean {
    /**
     * Each text is null when the module has no such key; nothing here checks them before use.
     */
    public String message;
    public String confirmMessage;
    public String declineMessage;

    public String getMessage() {
        return message;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public String getDeclineMessage() {
        return declineMessage;
    }
}
