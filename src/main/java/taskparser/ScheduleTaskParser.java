package taskparser;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.task.LazScheduleTask;
import com.zalnotra.android.compat.schedule.task.mtop.LazScheduleMtopTask;
import com.zalnotra.android.compat.schedule.task.mtop.LazScheduleMtopTaskContext;

/**
 * Builds a scheduled task from one entry of the "schedule_config" remote config: the entry's
 * fields (type, bizCode, version, trigger, needLogin, params) fill the task context. Only the
 * "mtop" type is known; other entries give null.
 */
public final class ScheduleTaskParser {
    private ScheduleTaskParser() {
    }

    public static LazScheduleTask parseTask(JSONObject task, String configKey) {
        // A missing type also gives null, because "mtop".equals(null) is false.
        if (task == null || !"mtop".equals(task.getString("type"))) {
            return null;
        }
        try {
            // fastjson fills the context's fields from the entry's keys of the same name.
            LazScheduleMtopTaskContext context = task.toJavaObject(LazScheduleMtopTaskContext.class);
            // An entry without a bizCode takes the config key in its place.
            if (TextUtils.isEmpty(context.bizCode)) {
                context.bizCode = configKey;
            }
            return new LazScheduleMtopTask("background", context);
        } catch (Throwable e) {
            AppLogger.error("LazSchedule.TaskParser", "parse task of " + configKey + " failed: " + e.getMessage());
            return null;
        }
    }
}
