/*
 * Responds to any update of a subscribed config namespace by posting a ScheduleConfigUpdateTask to
 * the IO executor. The namespace and values are ignored.
 */
package com.zalnotra.android.compat.schedule;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.orange.OConfigListener;

import java.util.Map;

final class ScheduleConfigListener implements OConfigListener {
    @Override
    public final void onConfigUpdate(String namespace, Map<String, String> config) {
        TaskExecutor.postIO(new ScheduleConfigUpdateTask());
    }
}
