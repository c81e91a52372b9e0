package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

/**
 * Base of the home page's row holders that are not recycler view holders themselves: a holder
 * creates its view once, sets it up, and binds data to it each time the row is shown. Holders of
 * different generations name these steps differently (createView / createItemView /
 * onCreateView, initItemView / initView / onViewCreated, bindData / onDataBind); each name falls
 * back to the next, so a holder overrides whichever it uses. A holder is also a lifecycle
 * observer of the page that shows it.
 *
 * @param <V> the type of the row's view
 * @param <T> the type of the row's data
 */
public abstract class AbsLazViewHolder<V extends View, T> implements LifecycleObserver {

    protected final Context context;
    protected final LayoutInflater inflater;
    /** The holder's own type, used to tell rows apart. */
    protected final Class<?> viewHolderType;
    protected V view;
    protected T data;
    /** Same as context (the name later holders use). */
    protected final Context mContext;
    /** Same as view once it is created (the name later holders use). */
    protected V mRootView;

    public AbsLazViewHolder(@NonNull Context context, Class<?> viewHolderType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewHolderType = viewHolderType;
        this.mContext = context;
    }

    protected V createView(@Nullable ViewGroup parent) {
        return createItemView(parent);
    }

    protected V createItemView(@Nullable ViewGroup parent) {
        return onCreateView(parent);
    }

    /**
     * The default makes no view. create then returns null, runs no setup, and tries again on its
     * next call, since view stays null.
     */
    protected V onCreateView(@Nullable ViewGroup parent) {
        return null;
    }

    protected void initItemView(@NonNull V view) {
        initView(view);
    }

    protected void initView(@NonNull V view) {
        onViewCreated(view);
    }

    protected void onViewCreated(@NonNull V view) {
    }

    protected void bindData(T data) {
        onDataBind(data);
    }

    protected void onDataBind(T data) {
    }

    /** Creates the view (once) and sets it up. */
    public final V create(@Nullable ViewGroup parent) {
        // The view is made only once. Later calls return it even for a different parent.
        if (view == null) {
            view = createView(parent);
            // mRootView is kept equal to view, including when view is null.
            mRootView = view;
            if (view != null) {
                // Setup runs once, right after creation, and never on a null view.
                initItemView(view);
            }
        }
        return view;
    }

    /** The row left the list (its view may be reused): holders release what they hold. */
    public void recycle() {
    }

    /** Binds data to the row. */
    public final void bind(T data) {
        // The data is stored before bindData, so getData already returns it while the row binds.
        this.data = data;
        bindData(data);
    }

    public final V getView() {
        return view;
    }

    public final T getData() {
        return data;
    }

    public Class<?> getViewHolderType() {
        return viewHolderType;
    }
}
