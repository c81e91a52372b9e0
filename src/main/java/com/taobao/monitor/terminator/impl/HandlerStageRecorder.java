/*
 * Wraps another StageRecorder so that analyze and addElement are posted to the handler from
 * AppContext2 and run later, while the setters and hasErrors run at once on the caller's thread.
 * If AppContext2 has no handler, analysis and added elements are silently dropped. Because
 * hasErrors reads the delegate right away, errors from elements whose posted task has not yet run
 * are not counted.
 */
package com.taobao.monitor.terminator.impl;

import android.os.Handler;

import com.taobao.monitor.terminator.common.AppContext2;

import java.util.HashMap;

final class HandlerStageRecorder implements StageRecorder {
    /**
     * Only the constructor assigns this; every call ends up here, either directly or through a
     * posted Runnable.
     */
    private final StageRecorder delegate;

    public HandlerStageRecorder(StageRecorderImpl stage) {
        this.delegate = stage;
    }

    @Override
    public final void analyze() {
        Runnable analyzeTask = new Runnable() {
            @Override
            public final void run() {
                delegate.analyze();
            }
        };
        Handler handler = AppContext2.getInstance().getHandler();
        if (handler != null) {
            handler.post(analyzeTask);
        }
    }

    @Override
    public final void addElement(final StageElement element) {
        Runnable recordTask = new Runnable() {
            @Override
            public final void run() {
                delegate.addElement(element);
            }
        };
        Handler handler = AppContext2.getInstance().getHandler();
        if (handler != null) {
            handler.post(recordTask);
        }
    }

    /**
     * Not posted, so this can take effect before elements that were added earlier but are still
     * queued.
     */
    @Override
    public final void setDuration(long duration) {
        delegate.setDuration(duration);
    }

    @Override
    public final void setPageType(String pageType) {
        delegate.setPageType(pageType);
    }

    @Override
    public final void setRedirectUrl(String redirectUrl) {
        delegate.setRedirectUrl(redirectUrl);
    }

    @Override
    public final void setAppearance(HashMap appearance) {
        delegate.setAppearance(appearance);
    }

    @Override
    public final boolean hasErrors() {
        return delegate.hasErrors();
    }
}
