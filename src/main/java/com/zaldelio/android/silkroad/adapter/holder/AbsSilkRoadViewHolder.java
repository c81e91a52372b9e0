/*
 * Base for SilkRoad holders that pair one lazily created view with one typed data object.
 * Subclasses supply createView, bindView and onDataChanged. obtainView creates the view on first
 * use and runs bindView on every call. bindData checks the data's class against dataClass before
 * storing it and calling onDataChanged. setHolderVisible collapses and restores the view through
 * its margin layout params, keeping the original height and margins in saved fields that reset
 * clears.
 */
package com.zaldelio.android.silkroad.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

/**
 * Abstract default ViewHolder class
 */
public abstract class AbsSilkRoadViewHolder<VIEW_TYPE extends View, DATA_TYPE> {

    protected Class<? extends DATA_TYPE> dataClass;
    protected DATA_TYPE data;
    protected VIEW_TYPE view;
    /**
     * android context
     */
    protected Context context;
    /**
     * inflater for creating view
     */
    protected LayoutInflater inflater;

    /**
     * -100 marks a saved value as unset; setHolderVisible(true) only restores fields that differ
     * from it.
     */
    protected int savedHeight = -100;
    protected int savedTopMargin = -100;
    protected int savedBottomMargin = -100;
    /**
     * True while the view is collapsed. It stops repeated hides from overwriting the saved sizes
     * with the collapsed ones, and it stops reset from clearing them.
     */
    protected boolean marginsSaved = false;
    protected NormalSilkRoadEngine engine;

    /**
     * Create a view for this view holder
     * @param parent parent view group
     * @return a view instance
     */
    protected abstract VIEW_TYPE createView(@Nullable ViewGroup parent);

    /**
     * Bind view component here.
     * @param view generated view.
     */
    protected abstract void bindView(@NonNull VIEW_TYPE view);

    /**
     * Called when data is changed.
     * @param curData data
     */
    protected abstract void onDataChanged(DATA_TYPE curData);

    /**
     * get data
     * @return data
     */
    public final DATA_TYPE getData() {
        return data;
    }

    /**
     * get view
     * @return view
     */
    public final VIEW_TYPE getView() {
        return view;
    }

    /**
     * set holder visibility
     * @param show 需要显示则为 true,否则 false
     */
    public void setHolderVisible(boolean show) {
        // No-op unless the view exists and has MarginLayoutParams, so a call before layout params
        // are assigned changes nothing.
        if (this.view == null) {
            return;
        }
        if (this.view.getLayoutParams() == null) {
            return;
        }
        if (!(this.view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
        if (show) {
            if (savedHeight != -100) {
                layoutParams.height = savedHeight;
            }
            if (savedTopMargin != -100) {
                layoutParams.topMargin = savedTopMargin;
            }
            if (savedBottomMargin != -100) {
                layoutParams.bottomMargin = savedBottomMargin;
            }
            if(this.view.getVisibility()!=View.VISIBLE){
                this.view.setVisibility(View.VISIBLE);
            }
            marginsSaved = false;
        } else {
            // Example: height 300 and top margin 8 are saved on the first hide. A second hide
            // keeps 300 and 8 instead of saving 1 and 0, and the next show restores 300 and 8.
            if (!marginsSaved) {
                // 保存属性
                savedHeight = layoutParams.height;
                savedTopMargin = layoutParams.topMargin;
                savedBottomMargin = layoutParams.bottomMargin;
                marginsSaved = true;
            }
            layoutParams.height = 1;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            if (View.GONE != this.view.getVisibility()) {
                this.view.setVisibility(View.GONE);
            }
        }
        this.view.setLayoutParams(layoutParams);
    }

    public final void bindData(@NonNull Object data) {
        // The check uses the runtime class, so a subclass of dataClass passes; any other type
        // throws RuntimeException before data or onDataChanged are touched.
        if (!dataClass.isAssignableFrom(data.getClass())) {
            throw new RuntimeException(UtTrackHelper.startBuilder("Data must not be other types instead of ")
                    .append(this.dataClass.getName()).append("data is: ").append(data.getClass()).toString());
        }
        this.data = this.dataClass.cast(data);
        this.onDataChanged(this.data);
    }

    /**
     * Clears the saved values, unless the view is still hidden and needs them for a later show.
     */
    public final void reset() {
        if (!marginsSaved) {
            this.savedHeight = -100;
            this.savedTopMargin = -100;
            this.savedBottomMargin = -100;
        }
    }

    public final VIEW_TYPE obtainView(@Nullable ViewGroup parent) {
        if (this.view == null) {
            // The view is created once and kept; bindView still runs on every call.
            this.view = this.createView(parent);
        }

        this.bindView(this.view);
        return this.view;
    }

    public AbsSilkRoadViewHolder(@NonNull Context context, NormalSilkRoadEngine engine, Class<? extends DATA_TYPE> dataClass) {
        this.context = context;
        Resources resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.engine = engine;
        this.dataClass = dataClass;
        // Calling getClass makes a null engine throw NullPointerException here, at construction.
        engine.getClass();
    }
}
