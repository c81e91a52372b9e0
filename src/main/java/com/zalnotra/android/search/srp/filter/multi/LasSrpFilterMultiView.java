/*
 * Android view for a multi-select filter group that hands all drawing and state to a
 * FilterGroupViewHolder created in i0. The presenter fills it through the FilterMultiView methods,
 * and arrow and tag clicks flow back to the presenter.
 */
package com.zalnotra.android.search.srp.filter.multi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.uikit.FilterGroupViewHolder;
import com.taobao.android.searchbaseframe.widget.b_2;

public class LasSrpFilterMultiView extends b_2<ViewGroup, FilterMultiPresenter>
        implements FilterMultiView {

    private ViewGroup rootView;
    /**
     * Package-private so ArrowClickListener can read and toggle the fold state; it is null until
     * i0 runs, so every other method needs i0 to have run first.
     */
    FilterGroupViewHolder viewHolder;


    @Override
    public final boolean isFold() {
        return viewHolder.isFolded();
    }


    /**
     * Creates the holder, attaches the arrow listener and keeps the holder's root as the view
     * returned by getView.
     */
    @Override
    public final Object i0(Activity context, ViewGroup parent) {
        viewHolder = new FilterGroupViewHolder(context, parent);
        viewHolder.setOnArrowClick(new ArrowClickListener(this));
        
        rootView = viewHolder.getRoot();
        return rootView;
    }

    @Override
    public ViewGroup getView() {
        return rootView;
    }

    @Override
    public void setAllInactive() {
        viewHolder.setAllInactive();
    }

    @Override
    public void setFold(boolean fold) {
        viewHolder.setFold(fold);
    }

    @Override
    public void setTagState(View tagView, boolean isActive) {
        viewHolder.setTagState(tagView, isActive);
    }

    @Override
    public void setTitle(String title) {
        viewHolder.setTitle(title);
    }

    @Override
    public void setUnfoldRow(int row) {
        viewHolder.setUnfoldLine(row);
    }

    /**
     * Each tag's click listener captures its own data item, so onTagClick receives the clicked
     * view together with the matching bean.
     */
    @Override
    public final void addOption(String name, boolean isActive, FilterItemKVBean data) {
        FrameLayout tagView = viewHolder.createTag(name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onTagClick(v, data);
            }
        }, isActive);
        
        viewHolder.addTag(tagView);
    }
}
