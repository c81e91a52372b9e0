/*
 * Runnable that chooses a height for the given layout params and applies them to the image view.
 * It uses the toolbar's measured height when that is known, otherwise a 60dp dimension resource.
 * In shop mode it adds JsBridgeUtils.spareValue on top.
 */
package com.zalnotra.android.search.srp.searchbar;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

/**
 * 更新LasSrpSearchBarView的高度：toolbar存在时，高度取toollbar的高度值；否则设置相应值
 */
final class SearchBarHeightUpdater implements Runnable {
    final LasSrpSearchBarView searchBarView;
    /**
     * Shared params object; run() changes its height on this same object, so the caller's
     * reference sees the new value.
     */
    final FrameLayout.LayoutParams layoutParams;
    final Context context;
    final TUrlImageView imageView;

    SearchBarHeightUpdater(LasSrpSearchBarView view, FrameLayout.LayoutParams responseLayoutParam, Activity activity, TUrlImageView imageView) {
        this.searchBarView = view;
        this.layoutParams = responseLayoutParam;
        this.context = activity;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        if (searchBarView.toolbar != null && searchBarView.toolbar.getMeasuredHeight() > 0 && null != this.layoutParams) {
            this.layoutParams.height = searchBarView.toolbar.getMeasuredHeight();
        }
        // Fallback used when the toolbar is absent or unmeasured and the params carry no positive
        // height; for example, a toolbar measured at 0 with params height 0 ends up with the 60dp
        // value.
        if (null != this.layoutParams && this.layoutParams.height <= 0 && context != null) {
            this.layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_60dp);
        }
        // Added on top of whichever height was chosen above, and only when spareValue is positive.
        if (this.layoutParams != null && searchBarView.inShopMode && android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue > 0) {
            this.layoutParams.height += android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue;
        }

        // Nothing is applied when either the image view or the params is null.
        if (null != this.imageView && this.layoutParams != null) {
            this.imageView.setLayoutParams(this.layoutParams);
        }
    }
}
