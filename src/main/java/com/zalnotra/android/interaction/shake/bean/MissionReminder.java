/*
 * A Reminder that adds the MissionsBean it refers to; the two browse reminders extend it.
 */
package com.zalnotra.android.interaction.shake.bean;

import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;

public class MissionReminder extends Reminder {
    public MissionsBean missionsBean;
}
