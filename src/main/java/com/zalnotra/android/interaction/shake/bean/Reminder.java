/*
 * A serializable base for the reminder beans, holding public display fields and a toString that
 * shows six of them.
 */
package com.zalnotra.android.interaction.shake.bean;

import java.io.Serializable;

public class Reminder implements Serializable {
    public long sessionId;
    public String title;
    public String subTitle;
    public String actionLink;
    public String backgroundImg;
    public long duration;
    public long displayTimes;
    public String reminderType;

    @Override
    public String toString() {
        // The text begins with ", " and leaves out sessionId and reminderType.
        return ", title: " + title + ", subTitle: " + subTitle + ", actionLink: " + actionLink + ", backgroundImg: " + backgroundImg + ", duration: " + duration + ", displayTimes: " + displayTimes;
    }

}
