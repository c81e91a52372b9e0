package com.taobao.taopai.stage;

/**
 * Reused object; the host reads it during submitSchedule.
 */
public class ScheduleData {

    /** in nano seconds */
    public long inTimestamp;

    /** in seconds */
    public float outTimestamp;

}
