/*
 * Receives the result of an ANR confirmation and acts on the stored record. It first clears the
 * confirming flag so ANRCanaryStatisticTask.run can resume. A confirmed ANR is reported through
 * the sync path with the callback's anrInfo. OTHER deletes the file keyed by the constructor's
 * info time. Any other result leaves the file for a later run.
 */
package com.zalnotra.android.launcher.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;

final class AnrConfirmListener extends com.alibaba.android.dingtalk.anrcanary.confirm.ConfirmCallback {
    final ANRCanaryInitTask.ConfirmOwner owner;
    /**
     * Its anrTime locates the file to delete in the OTHER case.
     */
    final ANRInfo info;

    @Override
    public final void onConfirmFinish(ANRConfirmResult anrConfirmResult, ANRInfo anrInfo) {
        // Cleared before branching, so the flag resets whatever the result.
        ANRCanaryStatisticTask.setANRConfirming(false);
        ACLog.b("onConfirmFinish, anrConfirmResult=" + anrConfirmResult);
        switch (anrConfirmResult) {
            case ANR:
                ANRCanaryStatisticTask.reportSyncAnrError(owner.outer.context, anrInfo);
                break;

            case OTHER: {
                String filePath = ANRCanaryStatisticTask.getBizErrorFilePath(info.getAnrTime());
                com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.deleteFileOrDir(filePath);
                ACLog.e("clearANRCanaryBizError, file=" + filePath);
                break;
            }

            default:
                break;
        }
    }

    AnrConfirmListener(ANRCanaryInitTask.ConfirmOwner confirmowner, ANRInfo anrinfo) {
        owner = confirmowner;
        info = anrinfo;
    }
}
