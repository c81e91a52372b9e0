/*
 * A Reminder carrying a TrafficflowBean, with no behavior of its own.
 */
package com.zalnotra.android.interaction.shake.bean;

import com.zalnotra.android.interaction.missions.service.bean.TrafficflowBean;

public class MissionTrafficflowReminder extends Reminder {

    public TrafficflowBean trafficflowBean;
}
