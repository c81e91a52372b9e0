/*
 * Header widget for a LasImageNavigationBean that names the "image_category_item" template; it
 * overrides no binding or lifecycle method, so those come from HeaderWidget.
 */
package com.zalnotra.android.search.srp.imageNavigation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.headers.HeaderWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class ImageNavigationWidget extends HeaderWidget<LasImageNavigationBean> {
    /**
     * Builds the widget from a BaseSrpParamPack; pack.modelAdapter must be a LasModelAdapter, or
     * the cast throws ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, ImageNavigationWidget> CREATOR = new Creator<BaseSrpParamPack, ImageNavigationWidget>() {
        @NonNull
        @Override
        public final ImageNavigationWidget create(BaseSrpParamPack pack) {
            return new ImageNavigationWidget(pack.activity,pack.parent, (LasModelAdapter) pack.modelAdapter, pack.container, pack.setter);
        }
    };

    /**
     * All arguments pass straight to HeaderWidget; the adapter, container and setter may be null.
     */
    public ImageNavigationWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
            @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup container,
            @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container,setter);
    }

    @Override
    public final String getTemplateName() {
        return "image_category_item";
    }
}
