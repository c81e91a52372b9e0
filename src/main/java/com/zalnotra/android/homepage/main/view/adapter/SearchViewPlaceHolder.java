/*
 * Reserves space under the home header with an empty, solid-colored FrameLayout. Its height is the
 * current header height plus the tab bar height, or an adaptive 39dp size when the tab bar height
 * is not positive, with a floor of 1 pixel. onDataBind recomputes the height on each bind, so the
 * row follows header changes made after creation.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.homepage.utils.HPHeaderUtils;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zaldelio.android.R;

public class SearchViewPlaceHolder extends AbsLazViewHolder<View, Object> {

    public SearchViewPlaceHolder(@NonNull Context context, Class<?> schemaClass, boolean isSticky) {
        super(context, schemaClass);
    }

    @Override
    protected final View onCreateView(@Nullable ViewGroup parentView) {
        // Requires a non-null parent, since its context builds the view.
        Context context = parentView.getContext();
        View rootView = new FrameLayout(context);

        // For example, a header of 120 with a tab bar height of 0 and a fallback of 117 gives 237.
        // A sum of zero or below becomes 1.
        int height = Math.max(1, HPHeaderUtils.getsCurrentHeight() + (HPHeaderUtils.getTabBarHeight() > 0 ? HPHeaderUtils.getTabBarHeight() : ScreenUtils.getAdaptSizePx(parentView.getContext(), R.dimen.laz_ui_adapt_39dp)));
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        rootView.setBackgroundColor(Color.parseColor("#E5ECE8"));
        return rootView;
    }

    @Override
    protected final void onViewCreated(@NonNull View view) {
    }

    @Override
    protected final void onDataBind(Object data) {
        if (mRootView != null) {
            int height = HPHeaderUtils.getsCurrentHeight() + (HPHeaderUtils.getTabBarHeight() > 0 ? HPHeaderUtils.getTabBarHeight() : ScreenUtils.getAdaptSizePx(mRootView.getContext(), R.dimen.laz_ui_adapt_39dp));

            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            // The floor keeps the row at least 1 pixel tall, even when both heights are zero.
            layoutParams.height = Math.max(1, height);

            mRootView.setLayoutParams(layoutParams);
        }
    }
}
