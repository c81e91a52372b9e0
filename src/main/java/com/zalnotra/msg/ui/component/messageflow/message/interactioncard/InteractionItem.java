/*
 * Holds one action row of an interaction card: the label shown on the row and the code sent when
 * the row is tapped. Either one may be null.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interactioncard;

import java.io.Serializable;

public class InteractionItem implements Serializable {
    private String actionTxt;
    private String actionCode;

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionTxt(String actionTxt) {
        this.actionTxt = actionTxt;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionTxt() {
        return actionTxt;
    }

}
