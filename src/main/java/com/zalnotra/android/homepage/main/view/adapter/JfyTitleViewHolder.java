/*
 * Provides the title header item of the recommendation list. createView inflates the title layout
 * and keeps its root view and TextView. updateTitle then sets the header height from whether the
 * tab bar is visible and shows the resource's main title. initItemView and bindData do nothing
 * past their guard, so the content arrives only through updateTitle.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;
import android.taobao.windvane.cache.e_2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.B;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zaldelio.android.R;

/**
 * Jfy Title view holder
 */
public class JfyTitleViewHolder extends AbsLazViewHolder<View, Object> {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;
    private View titleRootView;
    private TextView titleTextView;

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47143)) {
            return (View) patch.b(47143, new Object[]{this, parent});
        }

        // With no parent, titleRootView and titleTextView stay null.
        if (parent == null) {
            return null;
        }
        View view = e_2.a(parent, R.layout.arise_hp_jfy_header_title, parent, false);
        titleTextView = view.findViewById(R.id.tv_arise_hp_jfy_header_title);
        titleRootView = view;
        return view;
    }

    @Override
    protected final void initItemView(@NonNull View view) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47144)) {
            patch.b(47144, new Object[]{this, view});
        }
    }

    @Override
    protected final void bindData(Object data) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47145)) {
            patch.b(47145, new Object[]{this, data});
        }
    }

    public JfyTitleViewHolder(@NonNull Context context, Class<?> viewHolderType) {
        super(context, viewHolderType);
    }

    public final void updateTitle(boolean isTabBarVisible, IRecommendDataResource dataResource) {
        com.android.alibaba.ip.runtime.a_2 patch = i$c;
        if (patch != null && B.a(patch, 47146)) {
            patch.b(47146, new Object[]{this, new Boolean(isTabBarVisible), dataResource});
            return;
        }

        // Skipped when the view has no layout params. Otherwise the height is set to
        // laz_ui_adapt_62dp when the tab bar is visible and to laz_ui_adapt_79dp when it is not.
        // setLayoutParams is called again so that the new height is applied.
        if (titleRootView != null
                && titleRootView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = titleRootView.getLayoutParams();
            params.height = titleRootView.getResources().getDimensionPixelSize(
                    isTabBarVisible ? R.dimen.laz_ui_adapt_62dp
                            : R.dimen.laz_ui_adapt_79dp
            );
            titleRootView.setLayoutParams(params);
        }
        // When the resource, its title object or mainTitle is missing or empty, the previous text
        // is kept.
        if (dataResource != null
                && dataResource.getRecommendTitle() != null
                && !TextUtils.isEmpty(dataResource.getRecommendTitle().mainTitle)) {
            titleTextView.setText(dataResource.getRecommendTitle().mainTitle);
        }
    }
}
