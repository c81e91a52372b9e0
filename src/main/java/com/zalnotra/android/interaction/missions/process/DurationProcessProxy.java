/*
 * Handles LiveStream missions. The params are a JSON string with an integer duration, which is
 * compared against the condition's duration. Only status 2 makes launch send, and the same string
 * is sent unchanged as the request body.
 */
package com.zalnotra.android.interaction.missions.process;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.api.mission.MissionListener;
import com.zalnotra.android.interaction.missions.service.bean.MissionCondition;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.utils.StringUtils2;

public final class DurationProcessProxy extends MissionProcessProxy<String> {

    @Override
    public final int evaluateStatus(MissionsBean missionBean, @Nullable String bizParams, MissionListener listener) {
        int result;
        if (!StringUtils2.isEmpty(bizParams)) {
            // 如果上报的时间已超过或等于任务时间，则发送请求
            JSONObject jsonObject = JSON.parseObject(bizParams);
            // bizParams must be a JSON object with an integer duration field.
            int duration = jsonObject.getInteger("duration");
            MissionCondition condition = missionBean.getMissionCondition();
            if (condition != null) {
                // Example: a condition duration of 30 gives 2 for a reported 30 or more, and 1 for
                // 29.
                if (duration >= condition.getDuration()) {
                    result = 2;
                } else {
                    result = 1;
                }
            } else {
                result = 0;
            }
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    protected String buildParams(MissionsBean mission, @Nullable String bizParams) {
        return bizParams;
    }

    @Override
    public final void start() {

    }

    @Override
    public final void stop() {

    }
}
