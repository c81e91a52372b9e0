/*
 * Named background task that runs a compute directly, not by alias, under the "BehaviX" tag, with
 * the model name and params fixed at construction. ModelDispatchTask posts it when isAlias is
 * false. Compute errors only trigger MediaLog.logError.
 */
package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.task.ComputeErrorCallback;
import com.taobao.android.behavix.task.DAIComputeHelper;
import com.taobao.android.behavix.utils.NamedTask;
import com.taobao.mediaplay.MediaLog;

import java.util.HashMap;
import java.util.Map;

final class ModelTask extends NamedTask {
    final String tag = "BehaviX";
    final String modelName;
    final Map params;

    ModelTask(String modelName, HashMap params) {
        super("modelTask");
        this.modelName = modelName;
        this.params = params;
    }

    @Override
    public final void run() {
        DAIComputeHelper.runCompute(this.tag, this.modelName, this.params, new ComputeErrorCallback() {
            @Override
            public final void onError(String scriptId, String errorInfo) {
                MediaLog.logError();
            }
        });
    }
}
