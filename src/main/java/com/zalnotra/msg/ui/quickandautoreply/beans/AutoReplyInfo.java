/*
 * Holds a seller's auto-reply settings: four on/off switches, three texts named like the holiday,
 * welcome and work-time switches, and a list of AutoReplyAction entries. Every accessor only
 * stores or returns a value, with no checks or copies, so a caller that edits the list returned by
 * getActionTable edits this object's list.
 */
package com.zalnotra.msg.ui.quickandautoreply.beans;

import java.io.Serializable;
import java.util.List;

public class AutoReplyInfo implements Serializable {
    private boolean actionSwitch;
    private boolean holidaySwitch;
    private boolean welcomeSwitch;
    private boolean workTimeSwitch;
    private String holidayText;
    private String welcomeText;
    private String workTimeText;
    /**
     * Java serialization of this object succeeds only if the List set here is itself serializable,
     * as ArrayList is; a null list is written as null.
     */
    private List<AutoReplyAction> actionTable;

    public List<AutoReplyAction> getActionTable(){return this.actionTable;}
    public String getHolidayText(){return this.holidayText;}
    public String getWelcomeText(){return this.welcomeText;}
    public String getWorkTimeText(){return this.workTimeText;}
    public boolean isActionSwitch(){return this.actionSwitch;}
    public boolean isHolidaySwitch(){return this.holidaySwitch;}
    public boolean isWelcomeSwitch(){return this.welcomeSwitch;}
    public boolean isWorkTimeSwitch(){return this.workTimeSwitch;}
    public void setActionSwitch(boolean actionSwitch){this.actionSwitch = actionSwitch;}
    public void setActionTable(List<AutoReplyAction> actionTable){this.actionTable = actionTable;}
    public void setHolidaySwitch(boolean holidaySwitch){this.holidaySwitch = holidaySwitch;}
    public void setHolidayText(String holidayText){this.holidayText = holidayText;}
    public void setWelcomeSwitch(boolean welcomeSwitch){this.welcomeSwitch = welcomeSwitch;}
    public void setWelcomeText(String welcomeText){this.welcomeText = welcomeText;}
    public void setWorkTimeSwitch(boolean workTimeSwitch){this.workTimeSwitch = workTimeSwitch;}
    public void setWorkTimeText(String workTimeText){this.workTimeText = workTimeText;}

}
