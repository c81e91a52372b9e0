/*
 * Receives the network reply for a task reward request and routes it. A successful API call that
 * carries a data object goes to handleReward with that object's "data" string. Every other outcome
 * is reported through notifyRewardFail.
 */
package com.zalnotra.aios.base.task;

import com.zalnotra.aios.base.utils.AiosLog;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

class TaskRewardControllerClosure implements MtopCallback.MtopFinishListener {
  final TaskRewardController controller;
  final TaskInfo taskInfo;

  TaskRewardControllerClosure(TaskRewardController controller, TaskInfo taskInfo) {
    this.controller = controller;
    this.taskInfo = taskInfo;
  }

  @Override
  public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
    try {
      String c;
      String m;
      MtopResponse response = mtopFinishEvent == null ? null : mtopFinishEvent.mtopResponse;
      // A missing event or response gives an empty code and message. An API failure passes the
      // server's retCode and retMsg.
      if (response == null) {
        c = "";
        m = c;
      } else if (!response.isApiSuccess()) {
        c = response.getRetCode();
        m = response.getRetMsg();
      } else if (mtopFinishEvent.mtopResponse.getDataJsonObject() != null) {
        TaskRewardController.handleReward(controller, taskInfo.taskUniqueKey, mtopFinishEvent.mtopResponse.getDataJsonObject().getString("data"));
        return;
      } else {
        c = "";
        m = "";
      }
      TaskRewardController.notifyRewardFail(controller, taskInfo.taskUniqueKey, c, m);
      return;
    } catch (Throwable th) {
      AiosLog.errorWithCause("TaskRewardController", "process mtop exception", th);
    }
    TaskRewardController.notifyRewardFail(controller, taskInfo.taskUniqueKey, "unknown", "unknown");
  }
}
