/*
 * Turns a task reward response into its outcome. handleReward parses the response JSON into
 * TaskRewardInfo. A missing, unparsable or unsuccessful reply goes to onRewardFail, which posts a
 * failure toast on the UI thread and tracks a fail event. On success, any follow-up task is
 * registered with the TaskCenter singleton and a success event is tracked.
 */
package com.zalnotra.aios.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.aios.base.task.action.ActionInfo;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TaskRewardController {

  // 处理接口返回
  static void handleReward(TaskRewardController controller, String taskUniqueKey, String responseString) {
    if (AiosLog.DEBUG) {
      AiosLog.debug("TaskRewardController", "handleReward: responseStr=" + responseString);
    }
    TaskRewardInfo rewardInfo = null;
    if (!TextUtils.isEmpty(responseString)) {
      try {
        // Parse errors are logged and leave rewardInfo null. They therefore take the same fail
        // path as an empty response, with codes rewardFail and responseError.
        rewardInfo = JSON.parseObject(responseString, TaskRewardInfo.class);
      } catch (Throwable e) {
        AiosLog.error("TaskParser", "parse: error=" + e.getMessage());
      }
    }

    if (rewardInfo == null || !rewardInfo.rewardSuccess) {
      onRewardFail(taskUniqueKey, "rewardFail", "responseError");
      return;
    }

    List<ActionInfo> actionInfos = rewardInfo.actions;
    if (actionInfos != null && !actionInfos.isEmpty()) {
      // Rewards that carry actions always throw here
      Iterator<ActionInfo> iterator = rewardInfo.actions.iterator();
      if (iterator.hasNext()) {
        iterator.next();
        throw null;
      }
      rewardInfo.actions.size();
      throw null;
    }
    // Registering the next task also runs its condition through ConditionParser, via Task.create.
    if (rewardInfo.nextTask != null) {
      TaskCenter taskCenter = TaskCenter.InstanceHolder.INSTANCE;
      taskCenter.addTask(rewardInfo.nextTask);
    }
    HashMap tracerParams = new HashMap();
    tracerParams.put("taskUniqueKey", taskUniqueKey);
    // This is zero because this point is reached only when actions is null or empty.
    tracerParams.put("actionNum", String.valueOf(0));
    tracerParams.put("hasNextTask", rewardInfo.nextTask != null ? "1" : "0");
    AiosTracker.trackEvent("page_task", "task_reward_result", "success", "", tracerParams);
  }

  /**
   * The network callback uses this to report failures, passing either the server's code and
   * message or the fallback codes it picks.
   */
  static void notifyRewardFail(TaskRewardController controller, String taskUniqueKey, String errCode, String errMessage) {
    onRewardFail(taskUniqueKey, errCode, errMessage);
  }

  static void onRewardFail(String taskUniqueKey, String errCode, String errMessage) {
    if (AiosLog.DEBUG) {
      AiosLog.debug("TaskRewardController", "onRewardFail: errorCode=" + errCode + ", errorMessage=" + errMessage);
    }

    // The toast is posted to the main thread, but the tracking below runs at once on the calling
    // thread. The fail event may therefore be recorded before the toast appears.
    UiUtils.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        // The toast is built against whichever activity is on top when the runnable executes.
        Context context = UiUtils.getTopActivity();
        String msg = context.getResources().getString(R.string.laz_aios_task_reward_fail_tips);

        ToastBuilder build = new ToastBuilder();
        build.setMessage(msg);
        build.setIconResource(R.drawable.laz_aios_ic_fail);
        build.setDuration(1);
        build.build(context).show(null);
      }
    });

    HashMap params = new HashMap();
    params.put("taskUniqueKey", taskUniqueKey);
    params.put("errorCode", errCode);
    params.put("errorMessage", errMessage);
    AiosTracker.trackEvent("page_task", "task_reward_result", "fail", "", params);
  }
}
