/*
 * One activity time window. toString formats both startTime and endTime as Date, so both are read
 * as epoch milliseconds.
 */
package com.zalnotra.android.interaction.common.vo;

import java.io.Serializable;
import java.util.Date;

public class Session implements Serializable {

    public long id;
    public long startTime;
    public long endTime;

    public String remindInfo;

    @Override
    public String toString() {
        return super.toString() + " id: " + id + " startTime: " + new Date(startTime) + " endTime: " + new Date(endTime) + " remindInfo: " + remindInfo;
    }
}
