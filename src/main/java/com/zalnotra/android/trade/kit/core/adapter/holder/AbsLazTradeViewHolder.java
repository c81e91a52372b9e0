package com.zalnotra.android.trade.kit.core.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.d_2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.event.EventCenter;

/**
 * A base class of Item View Holder for Component
 */
public abstract class AbsLazTradeViewHolder<VIEW_TYPE extends View, DATA_TYPE> {

    public DATA_TYPE data;
    protected VIEW_TYPE view;

    protected Class<? extends DATA_TYPE> dataType;
    protected LayoutInflater inflater;
    public LazTradeEngine engine;
    public Context context;
    public EventCenter eventCenter;

    public final DATA_TYPE getData() {
        return data;
    }

    public final VIEW_TYPE getView() {
        return view;
    }

    // layout values saved while the holder is hidden; -100 means not saved
    protected int savedHeight = -100;
    protected int savedTopMargin = -100;
    protected int savedBottomMargin = -100;
    protected boolean marginsSaved = false;

    // shows or collapses the view, saving and restoring its height and margins.
    public void setHolderVisible(boolean visible) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Views without margin layout params are left untouched in both directions.
            if (params != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (visible) {
                    if (savedHeight != -100) {
                        marginLayoutParams.height = savedHeight;
                    }
                    if (savedTopMargin != -100) {
                        marginLayoutParams.topMargin = savedTopMargin;
                    }
                    if (savedBottomMargin != -100) {
                        marginLayoutParams.bottomMargin = savedBottomMargin;
                    }
                    if (view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                    marginsSaved = false;
                } else {
                    // Saves only on the first hide, so hiding twice keeps the real values and not
                    // the collapsed 1 and 0.
                    if (!marginsSaved) {
                        savedHeight = marginLayoutParams.height;
                        savedTopMargin = marginLayoutParams.topMargin;
                        savedBottomMargin = marginLayoutParams.bottomMargin;
                        marginsSaved = true;
                    }
                    // Height 1 rather than 0 keeps a collapsed row in the list with no margins.
                    marginLayoutParams.height = 1;
                    marginLayoutParams.topMargin = 0;
                    marginLayoutParams.bottomMargin = 0;
                    if (View.GONE != view.getVisibility()) {
                        view.setVisibility(View.GONE);
                    }
                }
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Set data in this ViewHolder.
     */
    @SuppressWarnings({"all ", "unchecked"})
    public final void setData(@NonNull Object data) {
        // Any subclass of dataType is accepted; any other type throws, so the view type mapping
        // must pair each component class with its own holder.
        if (dataType.isAssignableFrom(data.getClass())) {
            this.data = dataType.cast(data);
            onBindData(this.data);
        } else {
            throw new RuntimeException(a_2.a("Data must not be other types instead of ")
                .append(dataType.getName())
                .append("data is: ").append(data.getClass())
                .toString());
        }
    }

    /**
     * Called when data of this view holder is set.
     * You can bind whole data to the View.
     *
     * @param data new data
     */
    protected abstract void onBindData(DATA_TYPE data);
    protected abstract VIEW_TYPE createView(@Nullable ViewGroup parent);

    protected void onRecycle() {
        // subclasses may release resources here
    }

    public final void recycle() {
        onRecycle();
        // Resets saved values for reuse, unless the view is still collapsed and needs them to be restored.
        if (!marginsSaved) {
            savedHeight = -100;
            savedTopMargin = -100;
            savedBottomMargin = -100;
        }
    }

    protected abstract void initView(@NonNull VIEW_TYPE view);

    /**
     * Create(if necessary) and init the ViewHolder's view.
     */
    public final VIEW_TYPE obtainView(@Nullable ViewGroup parent) {
        // The view is created once and reused, while initView runs on every call.
        if (view == null) {
            view = createView(parent);
        }
        initView(view);
        return view;
    }

    public AbsLazTradeViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends DATA_TYPE> dataType) {
        this.context = context;
        context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.engine = engine;
        this.dataType = dataType;
        // The engine must be non-null here, so the null branch in getPageTrackKey only matters if
        // engine is cleared later.
        this.eventCenter = engine.getEventCenter();
    }

    /**
     * Returns the engine's page track key, or a global default when there is no engine.
     */
    public final int getPageTrackKey() {
        if (engine != null) {
            return engine.getPageTrackKey();
        } else {
            return d_2.b;
        }
    }
}
