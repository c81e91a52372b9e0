/*
 * Base holder that keeps a model and a config action and looks views up inside itemView. By
 * default only banner holders span the full row, resetData does nothing, and setText sets a
 * label's text and visibility in one call.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.zalnotra.android.traffic.landingpage.page.bean.SectionModel;
import com.zalnotra.android.traffic.landingpage.page.inface.ViewConfigAction;
import com.zalnotra.easysections.SectionViewHolder;

public abstract class IViewHolder<T> extends SectionViewHolder<T> {

    protected T model;
    protected ViewConfigAction configAction;
    public IViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isFullSpan() {
        // Only BannerViewHolder instances span the full row by default; ChameleonViewHolder
        // overrides this method with its bean's flag.
        return this instanceof BannerViewHolderProvider.BannerViewHolder;
    }

    public void resetData() {

    }

    @Override
    public final <V extends View> V findViewById(@IdRes int viewId) {
        // Delegates to itemView, so the lookup covers only this holder's own view tree.
        return itemView.findViewById(viewId);
    }

    public void setConfigAction(ViewConfigAction configAction) {
        this.configAction = configAction;
    }

    /**
     * The text is always set first, so old text is cleared even when content is empty. Empty or
     * null content applies visibilityWhenEmpty, for example View.GONE, and any other content
     * forces VISIBLE.
     */
    public void setText(TextView textView, CharSequence content, int visibilityWhenEmpty) {
        textView.setText(content);
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(visibilityWhenEmpty);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }
}
