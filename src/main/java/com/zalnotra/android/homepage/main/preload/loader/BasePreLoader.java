/*
 * Shared base for preloaders that cache one Serializable result with a timestamp and report it to
 * a weakly held IPreLoadCallback. run() uses an atomic compare-and-set, so only one action() runs
 * at a time. A subclass returns true from action() when its work continues asynchronously; the
 * loading flag then stays set until the subclass calls setLoading(false). Cache freshness is
 * judged against mMaxAge in milliseconds.
 */
package com.zalnotra.android.homepage.main.preload.loader;

import androidx.annotation.CallSuper;

import com.zalnotra.android.homepage.main.preload.IPreLoadCallback;
import com.zalnotra.android.homepage.main.preload.IPreLoader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePreLoader<T extends Serializable> implements IPreLoader<T> {

    /**
     * Weak, so the loader does not keep the callback alive. It is null when the no-argument
     * constructor is used.
     */
    private final WeakReference<IPreLoadCallback<T>> mCallback;
    protected final AtomicBoolean mLoading = new AtomicBoolean(false);

    final int mMaxAge;
    private final IPreLoader.Type mType;
    volatile T mCacheData;
    long mCacheTime;
    protected String appId;


    public BasePreLoader() {
        mCallback = null;
        mMaxAge = 0;
        mType = Type.Any;
    }

    public BasePreLoader(IPreLoadCallback<T> callback, IPreLoader.Type type, int maxAge) {
        mCallback = new WeakReference<>(callback);
        mMaxAge = maxAge;
        mType = type;
    }

    @Override
    public T getCache() {
        return mCacheData;
    }

    @CallSuper
    @Override
    public void clearCache() {
        mCacheData = null;
        mCacheTime = 0;
    }

    @Override
    public IPreLoader.Type getType() {
        return mType;
    }

    @Override
    public boolean hasValidData() {
        // Example: with mMaxAge 5000, a cache stored 5000 ms ago is still valid and one stored
        // 5001 ms ago is not. A null cache is never valid.
        return getCache() != null && System.currentTimeMillis() - mCacheTime <= mMaxAge;
    }

    public IPreLoadCallback getSafeCallback() {
        // Falls back to a no-op callback when none was given or it has been collected, so callers
        // can invoke the result without null checks.
        IPreLoadCallback<T> callback = IPreLoadCallback.noOpCallback;
        if (mCallback != null) {
            IPreLoadCallback<T> callbackLocal = mCallback.get();
            callback = callbackLocal != null ? callbackLocal : callback;
        }
        return callback;
    }

    @Override
    public boolean isLoading() {
        return mLoading.get();
    }

    protected abstract boolean action();

    @Override
    public void run() {
        // A run() that arrives while another is in progress does nothing.
        if (mLoading.compareAndSet(false, true)) {
            boolean success = action();
            mLoading.set(success);
        }
    }

    public void setLoading(boolean loading) {
        mLoading.set(loading);
    }

    public void setAppId(String id){
        this.appId = id;
    }
}
