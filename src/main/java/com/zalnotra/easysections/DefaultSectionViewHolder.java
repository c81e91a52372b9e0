/*
 * Holder whose final onBindData does nothing, leaving subclasses only the inherited before and
 * after bind hooks.
 */
package com.zalnotra.easysections;

import android.view.View;

public class DefaultSectionViewHolder extends SectionViewHolder {

    public DefaultSectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onBindData(int position, Object model) {

    }
}
