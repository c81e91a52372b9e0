package com.zalnotra.android.search.utils;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the context of the search page in use (weakly, so a finished page is not kept).
 */
public final class SearchContextHolder {
    private static final SearchContextHolder INSTANCE = new SearchContextHolder();
    private WeakReference<Context> context;

    private SearchContextHolder() {
    }

    public static SearchContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Null when nothing was set, when it was cleared, or once the context has been collected;
        // callers must check.
        return context != null ? context.get() : null;
    }

    public void setContext(Context context) {
        // Passing null clears the holder.
        this.context = context != null ? new WeakReference<>(context) : null;
    }
}
