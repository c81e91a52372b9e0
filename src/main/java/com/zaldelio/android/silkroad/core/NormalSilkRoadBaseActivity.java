/*
 * Activity base that builds a NormalSilkRoadEngine the first time it is asked for and hands out
 * that engine's presenter cast to P; close does nothing.
 */
package com.zaldelio.android.silkroad.core;

import android.content.Context;

import com.zaldelio.android.silkroad.config.SilkRoadConfig;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

public abstract class NormalSilkRoadBaseActivity<P> extends SilkRoadBaseActivity<P, SilkRoadEngine> {

    @Override
    public void close() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected P getPresenter() {
        // The cast is unchecked, so a presenter of another type fails only where the result is
        // used as P.
        return (P) getSilkRoadEngine().getPresenter();
    }

    @Override
    public SilkRoadEngine getSilkRoadEngine() {
        // The engine is created on the first call from this activity and mSilkRoadCustomizer, so
        // the customizer must be set beforehand, as the base onCreate does before binding the page
        // view; later calls reuse it.
        if (mSilkRoadEngine == null) {
            mSilkRoadEngine = new NormalSilkRoadEngine(new SilkRoadConfig(this,
                mSilkRoadCustomizer));
        }
        return mSilkRoadEngine;
    }
}
