/*
 * Answers PopLayer's multi-process questions from the LazLayerMgrAdapter switches and
 * OrangeConfigManager. Binding is allowed only after the first config update and while the bind
 * switch is on. A process counts as a sub process only when the multi-process switch is on and the
 * process is not the main one.
 */
package com.zalnotra.android.poplayer;

import com.alibaba.poplayer.norm.IMultiProcessAdapter;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.poplayer.info.OrangeConfigManager;

/**
 * 多进程适配器实现，决定子进程是否可以弹出，以及是否绑定.
 */
public final class LazMultiProcessAdapter implements IMultiProcessAdapter {

    /**
     * Whether this process is the app's main one (its name is the package name).
     */
    private boolean mainProcessFlag = LazGlobal.isMainProcess();

    @Override
    public final boolean isShouldBind() {
        return LazLayerMgrAdapter.getInstance().isConfigLoaded()
                && LazLayerMgrAdapter.getInstance().isMultiProcessBindEnabled();
    }

    @Override
    public final boolean isSubProcess() {
        if (!LazLayerMgrAdapter.getInstance().isMultiProcessEnabled()) {
            return false;
        }
        // The process role is read once, when this adapter is constructed.
        return !mainProcessFlag;
    }

    @Override
    public final boolean isSubProcessShouldPop() {
        return OrangeConfigManager.getInstance().isSubProcessShouldPop();
    }

    /**
     * 单例生成.
     */
    static final class MultiProcessAdapterHolder {
        static LazMultiProcessAdapter instance = new LazMultiProcessAdapter();
    }
}
