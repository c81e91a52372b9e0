/*
 * Holds one auto-reply action as four strings: an id, a title, an action type and that type's
 * display text. Each has a plain getter and setter with no checks, and since every field is a
 * String, Java serialization needs nothing more.
 */
package com.zalnotra.msg.ui.quickandautoreply.beans;

import java.io.Serializable;

public class AutoReplyAction implements Serializable {
    private String id;
    private String title;
    private String actionType;
    private String actionTypeText;

    public String getActionType(){return this.actionType;}
    public String getActionTypeText(){return this.actionTypeText;}
    public String getId(){return this.id;}
    public String getTitle(){return this.title;}
    public void setActionType(String actionType){this.actionType = actionType;}
    public void setActionTypeText(String actionTypeText){this.actionTypeText = actionTypeText;}
    public void setId(String id){this.id = id;}
    public void setTitle(String title){this.title = title;}
}
