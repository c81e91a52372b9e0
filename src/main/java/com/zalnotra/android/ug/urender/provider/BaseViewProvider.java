/*
 * Base for component view adapters that keeps the ViewEngine and an optional lifecycle callback.
 * It notifies that callback from bindView and createView. The base createView returns null, and
 * DinamicXProvider calls super first in both overrides so that the callback still fires before it
 * builds or binds its own view.
 */
package com.zalnotra.android.ug.urender.provider;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnotra.android.ug.ultron.common.model.IDMComponent;
import com.zalnotra.android.ug.urender.ComponentViewAdapter;
import com.zalnotra.android.ug.urender.ViewEngine;
import com.zalnotra.android.ug.urender.render.dx.event.ComponentLifecycleCallback;

import java.util.Map;

abstract class BaseViewProvider implements ComponentViewAdapter {
    /**
     * Protected so that subclasses can replace it, as DinamicXProvider.attachEngine does.
     */
    protected ViewEngine viewEngine;
    protected ComponentLifecycleCallback lifecycleCallback;

    BaseViewProvider(ViewEngine viewEngine) {
        this.viewEngine = viewEngine;
    }

    @Override
    public void bindView(IDMComponent resData, Object holder) {
        // When no callback is set, both notifications are skipped.
        if (lifecycleCallback != null) {
            getExtra();
            lifecycleCallback.onComponentBound(resData);
        }
    }

    @Override
    public Object createView(IDMComponent resData, ViewGroup viewGroup, int viewType) {
        if (lifecycleCallback != null) {
            getExtra();
            lifecycleCallback.onViewCreated();
        }
        return null;
    }

    @Nullable
    public abstract Object getProviderEngine();

    public ComponentLifecycleCallback getComponentLifecycleCallback() {
        return lifecycleCallback;
    }

    public void setComponentLifecycleCallback(ComponentLifecycleCallback callback) {
        this.lifecycleCallback = callback;
    }

    @Nullable
    public abstract Map<String, Object> getExtra();
}
