/*
 * Search-result widget that shows a promotion hint bar built from a PromotionInfoBean. Its
 * createPresenter and createView factories pair a PromotionClaimPresenter with a
 * PromotionClaimView. The presenter's init calls ensureView, so the view exists before data is
 * bound. bindWithData sends the bean's title and styling elements to the view. Null data leaves
 * the bar as it is.
 */
package com.zalnotra.android.search.srp.promotionClaim;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * 促销信息提示条
 */
public final class PromotionClaimWidget extends BaseSrpWidget<PromotionInfoBean, PromotionClaimView, PromotionClaimPresenter> {

    /**
     * Builds the widget from a BaseSrpParamPack. It casts the pack's model adapter to
     * LasModelAdapter, so a pack that carries any other adapter type throws ClassCastException
     * here.
     */
    public static final Creator<BaseSrpParamPack, PromotionClaimWidget> CREATOR = new Creator<BaseSrpParamPack, PromotionClaimWidget>() {
        @NonNull
        @Override
        public PromotionClaimWidget create (@NonNull BaseSrpParamPack paramPack) {
            return new PromotionClaimWidget(paramPack.activity, paramPack.parent,
                    (LasModelAdapter)paramPack.modelAdapter, paramPack.container, paramPack.setter);
        }
    };

    public PromotionClaimWidget(@NonNull final Activity activity, @NonNull final IWidgetHolder parent,
                                   @Nullable final LasModelAdapter modelAdapter,
                                   @Nullable final ViewGroup container, @Nullable final ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    protected final IPresenter createPresenter () {
        return new PromotionClaimPresenter();
    }

    @Override
    protected final IView createView () {
        return new PromotionClaimView();
    }

    @Override
    public final void bindWithData(@Nullable Object data) {
        // The cast accepts null, which skips the update. Any object that is not a
        // PromotionInfoBean throws ClassCastException.
        PromotionInfoBean model = (PromotionInfoBean) data;
        if (model != null){
            PromotionClaimPresenter presenter = (PromotionClaimPresenter) getPresenter();
            String title = model.title;
            // elements is passed on unchecked; setText shows the title with default styling when
            // it is missing.
            presenter.getIView().setText(title, model.elements);
        }
    }

    @Override
    protected final String getWidgetName() {
        return "PromotionClaimWidget";
    }
}
