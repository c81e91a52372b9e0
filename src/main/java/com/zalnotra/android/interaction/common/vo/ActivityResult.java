/*
 * Activity list response carrying server and local times and shake config content. toString adds
 * only serverTime and activities.
 */
package com.zalnotra.android.interaction.common.vo;

import java.util.List;

public class ActivityResult extends BaseResult {
    public long serverTime;
    public long localTime;

    public ShakeConfigContent content;

    public List<ActivityBean> activities;

    @Override
    public String toString() {
        return super.toString() + "{serverTime: " + serverTime + " activities: " + activities + "}";
    }
}
