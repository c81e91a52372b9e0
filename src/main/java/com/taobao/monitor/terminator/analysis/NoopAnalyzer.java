/*
 * Records nothing and returns null from getReasons. Because CompositeAnalyzer checks for null,
 * adding one contributes no keys.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public final class NoopAnalyzer implements StageAnalyzer {

    @Override
    public final void onElement(StageElement stageElement) {
    }

    @Override
    public final Reasons getReasons() {
        return null;
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }

}
