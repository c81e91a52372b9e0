/*
 * Presenter for NormalSilkRoadEngine that keeps the engine back-reference set by its constructor
 * and receives split component buckets through onPageStructure when a page structure is
 * configured.
 */
package com.zaldelio.android.silkroad.engine;

import com.zalnotra.android.traffic.omlp.pagestructure.ComponentBuckets;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;

public abstract class NormalAbsSilkRoadPresenter<V extends SilkRoadPageView> extends AbsSilkRoadPresenter<V> {
    private NormalSilkRoadEngine engine;

    public abstract void onPageStructure(ComponentBuckets componentBuckets);

    public NormalSilkRoadEngine getEngine() {
        return engine;
    }

    public void setSilkRoadEngine(NormalSilkRoadEngine engine) {
        this.engine = engine;
    }
}
