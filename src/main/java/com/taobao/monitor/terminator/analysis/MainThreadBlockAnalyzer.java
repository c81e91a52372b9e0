/*
 * Reports MainThreadBlocked true once any H5 element named MainThread_Block has been seen, and
 * false otherwise.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import android.taobao.windvane.jsbridge.HashMapFactory;

import java.util.HashMap;

/**
 * 鱼鹰侦听白屏UI异常
 */

public final class MainThreadBlockAnalyzer implements StageAnalyzer {


    /**
     * The flag is sticky: no method clears it, so one block marks every later result.
     */
    private boolean mainThreadBlocked = false;

    @Override
    public final Reasons getReasons() {
        if (mainThreadBlocked) {
            HashMap reasons = HashMapFactory.of("MainThreadBlocked", "true");
            // When blocked, the same map serves as object and value details. The false case has
            // null value details, so it reaches only the object details when merged.
            return new Reasons(reasons, reasons);
        }
        HashMap reasons = HashMapFactory.of("MainThreadBlocked","false");
        return new Reasons(reasons,null);
    }

    @Override
    public final void onElement(StageElement stageElement) {

        final String bizType = stageElement.getBizType();
        final String stageName = stageElement.getStageName();

        if ("H5".equals(bizType)) {
            if ("MainThread_Block".equals(stageName)) {
                mainThreadBlocked = true;
            }
        }
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }

}
