/*
 * Lifecycle object that ViewEngine passes itself to during its construction, through attachEngine.
 */
package com.zalnotra.android.ug.urender;

public interface ViewEngineAware extends ViewLifecycle {
    void attachEngine(ViewEngine viewEngine);
}
