package com.zalnotra.android.uiutils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * Inflates layouts, handing out views inflated ahead of time (see preInflate) when there are
 * some for the layout; the others are inflated when asked for.
 */
public final class ViewPool {
    private static final ViewPool INSTANCE = new ViewPool();
    /**
     * One FIFO queue per layout id, always accessed under the lock on this.
     */
    private final SparseArray<ArrayDeque<View>> pool = new SparseArray<>();

    private ViewPool() {
    }

    public static ViewPool getInstance() {
        return INSTANCE;
    }

    /** Inflates the layout ahead of use, into the pool. */
    public synchronized void preInflate(Context context, int layoutId, ViewGroup parentForParams) {
        // Inflated unattached, so the view has no parent yet. parentForParams only supplies its
        // layout params. Inflation runs under the lock.
        View v = LayoutInflater.from(context).inflate(layoutId, parentForParams, false);
        ArrayDeque<View> q = pool.get(layoutId);
        if (q == null) {
            q = new ArrayDeque<>();
            pool.put(layoutId, q);
        }
        q.add(v);
    }

    /** A view of the layout (from the pool when there is one), attached to parent if asked. */
    public View obtainView(Context context, int layoutId, ViewGroup parent, boolean attachToParent) {
        View v = null;
        // Only the queue access is locked; inflation happens outside it.
        synchronized (this) {
            ArrayDeque<View> q = pool.get(layoutId);
            if (q != null) {
                v = q.poll();
            }
        }
        // A pooled view that already has a parent can't be added again. It is dropped, and a fresh
        // one is inflated.
        if (v == null || v.getParent() != null) {
            return LayoutInflater.from(context).inflate(layoutId, parent, attachToParent);
        }
        if (attachToParent && parent != null) {
            parent.addView(v);
            // Like LayoutInflater, attaching returns the parent rather than the view.
            return parent;
        }
        return v;
    }
}
