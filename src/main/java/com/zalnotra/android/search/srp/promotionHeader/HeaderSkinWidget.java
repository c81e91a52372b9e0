/*
 * Background widget for the search header: a full-width image view that is 48dp tall, plus an
 * extra amount under an immersive status bar. When skinning is enabled, it reads a skin string
 * once its view exists and applies it as a color or as an image URL. The constructor subscribes it
 * to the scope datasource and to page events, and destroy releases both. It follows
 * SyncHeaderHeight events so its height tracks the header's.
 */
package com.zalnotra.android.search.srp.promotionHeader;

import android.app.Activity;
import android.graphics.Color;
import android.taobao.windvane.cache.MiscUtils;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.uikit.SearchUrlImageView;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.uikit.ImmersiveActivity;
import com.taobao.android.searchbaseframe.widget.BaseWidget2;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 搜索头图皮肤
 */
public final class HeaderSkinWidget extends BaseWidget2<View, Void> {
    public HeaderSkinWidget(@NonNull final Activity activity, @NonNull final IWidgetHolder parent,
                            WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModelAdapter,
                            @Nullable final ViewGroup container, @Nullable final ViewSetter setter) {
        super(activity, parent, widgetModelAdapter, container, setter);
        getModel().getScopeDatasource().subscribe(this);
        subscribeEvent(this);
    }

    @Override
    protected final String getWidgetName() {
        return "HeaderSkinWidget";
    }

    @Override
    protected final void onComponentDestroy() {
        // Failures while unsubscribing are swallowed, so teardown is not interrupted by them.
        try {
            getModel().getScopeDatasource().unsubscribe(this);
            unsubscribeEvent(this);
        } catch (Exception ignore) {

        }
    }

    @Override
    protected final void onViewCreated() {
        if (LasParamConstant.isSkinEnabled()) {
            // 颜色值或图片地址
            String url = UtLogBuilderUtils.getHeaderSkin();

            // An empty skin or a missing view keeps the default look.
            if (TextUtils.isEmpty(url) || getView() == null) {
                return;
            }

            try {
                // A value starting with # is parsed as a color, so "#FF0000" gives red. A value
                // starting with http is loaded as an image, and anything else gives a white
                // background. A # value that cannot be parsed throws, and the catch below leaves
                // the view as it was.
                if (url.startsWith("#")) {
                    ((SearchUrlImageView)getView())
                            .setBackgroundColor(Color.parseColor(url));
                } else if (url.startsWith("http")) {
                    ((SearchUrlImageView)getView())
                            .setImageUrl(url);
                } else {
                    ((SearchUrlImageView)getView())
                            .setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void bindWithData(@Nullable Object model) { }

    public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
        // Only a changed height triggers a relayout. For example, a view at 150px that receives
        // 150 does nothing, while receiving 180 sets 180 and calls requestLayout.
        if (getView() != null && getView().getLayoutParams().height != event.height) {
            getView().getLayoutParams().height = event.height;
            getView().requestLayout();
        }
    }

    @Override
    protected final View createRootView() {
        SearchUrlImageView imageView = new SearchUrlImageView(getActivity());
        // FIT_XY stretches a loaded skin image to fill the full width and the height set below,
        // ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int extraHeight = 0;
        if (getActivity() instanceof ImmersiveActivity
                && ((ImmersiveActivity) getActivity()).isImmersiveStatusBarEnabled()) {
            extraHeight = JsBridgeUtils.spareValue;  //适配沉浸式状态栏
        }
        int height = MiscUtils.dpToPx(48) + extraHeight;
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return imageView;
    }
}
