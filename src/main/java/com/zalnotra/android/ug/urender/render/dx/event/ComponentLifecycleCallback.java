/*
 * Notified by BaseViewProvider when a component is bound or a view is created.
 */
package com.zalnotra.android.ug.urender.render.dx.event;

import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

public interface ComponentLifecycleCallback {

    void onComponentBound(IDMComponent component);

    void onViewCreated();
}
