/*
 * Named background task that runs a compute by alias, under the "BehaviX" tag, with the model name
 * and params fixed at construction. ModelDispatchTask posts it when the task config's isAlias flag
 * is true. Compute errors only trigger MediaLog.logError.
 */
package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.task.ComputeErrorCallback;
import com.taobao.android.behavix.task.DAIComputeHelper;
import com.taobao.android.behavix.utils.NamedTask;
import com.taobao.mediaplay.MediaLog;

import java.util.HashMap;
import java.util.Map;

final class ModelAliasTask extends NamedTask {
    final String tag = "BehaviX";
    final String modelName;
    final Map params;

    ModelAliasTask(String modelName, HashMap params) {
        super("modelAliasTask");
        this.modelName = modelName;
        this.params = params;
    }

    @Override
    public final void run() {
        DAIComputeHelper.runComputeByAlias(this.tag, this.modelName, this.params, new ComputeErrorCallback() {
            @Override
            public final void onError(String scriptId, String errorInfo) {
                MediaLog.logError();
            }
        });
    }
}
