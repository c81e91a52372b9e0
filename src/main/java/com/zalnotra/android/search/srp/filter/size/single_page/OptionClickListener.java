package com.zalnotra.android.search.srp.filter.size.single_page;

import android.view.View;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.uikit.FilterTagFactory;

final class OptionClickListener implements View.OnClickListener {

    final SizeOptionsView sizeView;

    final int position;

    final SizeOptionsView.OptionSelectListener listener;

    OptionClickListener(SizeOptionsView sizeView, int position, SizeOptionsView.OptionSelectListener listener) {
        this.sizeView = sizeView;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Clears the highlight on every tag first so at most one tag looks selected; only the tag
        // that was clicked is restyled after this. The other options are deselected too, and the
        // presenter drops them from the parameter when it applies the clicked one.
        sizeView.deselectAll();

        for (int i = 0; i < sizeView.filterBean.options.size(); i++) {
            if (i != position) {
                sizeView.filterBean.options.get(i).setSelected(false);
            }
        }

        final FilterItemKVBean optionData = sizeView.filterBean.options.get(position);
        // Toggles, so clicking an already selected option deselects it and the listener receives
        // it with isSelected false.
        optionData.setSelected(!optionData.isSelected());
        listener.onSelected(optionData);

        FilterTagFactory.setTagState(v, optionData.isSelected);
    }
}
