/*
 * Abstract loader base that keeps the listener and callback given to it in fields, returning the
 * stored listener unchanged from getLoaderListener. getLoadConfig returns null unless a subclass
 * overrides it, and the type parameter M is not used in this class.
 */
package com.zalnotra.android.malacca.core.loader;

import com.zalnotra.android.malacca.io.ICallback;

import java.util.Map;

public abstract class AbsLoader<M> implements ILoader {
    private ILoaderListener loaderListener;
    protected ICallback callback;

    public Map<String, Object> getLoadConfig() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /** {@inheritDoc} */
    @Override
    public void setLoaderListener(ILoaderListener listener) {
        this.loaderListener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public ILoaderListener getLoaderListener() {
        return this.loaderListener;
    }
}
