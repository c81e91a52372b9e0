/*
 * Builds a flexbox with one selectable tag for each option in the size filter bean, each tag
 * starting styled from its option's selected flag. Each tag gets an OptionClickListener that holds
 * the tag's index, this view and the caller's select listener. deselectAll restyles every child of
 * the flexbox as unselected. Tag children and filterBean options are added in the same order, so
 * an index means the same option in both.
 */
package com.zalnotra.android.search.srp.filter.size.single_page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.bean.SizeFilterBean;
import com.zalnotra.android.search.srp.filter.uikit.FilterTagFactory;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class SizeOptionsView extends LinearLayout {

    private final FlexboxLayout flexbox;

    /**
     * Package-visible so the click listener can read and flip the options' selected flags through
     * this bean.
     */
    final SizeFilterBean filterBean;

    public interface OptionSelectListener {
        void onSelected(FilterItemKVBean option);
    }

    public SizeOptionsView(@NonNull Context context, SizeFilterBean filterBean, OptionSelectListener listener) {
        super(context);

        final List<FilterItemKVBean> data = new ArrayList<>();

        this.filterBean = filterBean;
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup contentRoot = (ViewGroup) inflater.inflate(R.layout.las_size_page, this);
        flexbox = contentRoot.findViewById(R.id.tag_flexbox_layout);

        data.clear();
        // The copy is only read for titles, and index i still matches filterBean.options, which
        // supplies the selected flag below.
        data.addAll(filterBean.options);

        // Drops any children the inflated layout may already hold, so that child i is always the
        // tag for option i.
        flexbox.removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            final String tagData = data.get(i).title;
            FrameLayout singleTag = FilterTagFactory.createTag(flexbox.getContext(), tagData,
                    new OptionClickListener(this, i, listener),
                    this.filterBean.options.get(i).isSelected());
            FilterTagFactory.addToFlexbox(flexbox, singleTag);
        }
    }

    public final void deselectAll(){
        int childCount = flexbox.getChildCount();
        for(int i = 0; i<childCount; ++i){
            // Changes styling only; the options' selected flags are left as they are.
            FilterTagFactory.setTagState(flexbox.getChildAt(i), false);
        }
    }

}
