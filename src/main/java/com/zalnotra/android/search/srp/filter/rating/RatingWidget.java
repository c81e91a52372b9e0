/*
 * Binds one rating filter group into the filter panel. The base widget builds its presenter and
 * view through createPresenter and createView, pairing RatingPresenterImpl with
 * LasSrpFilterRatingView. setData hands the group bean to the presenter, which fills the title and
 * stars.
 */
package com.zalnotra.android.search.srp.filter.rating;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.RatingFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class RatingWidget extends BaseWidget {

    public RatingWidget(@NonNull Activity activity, @NonNull SrpFilterWidget parent, @Nullable LasModelAdapter model, @Nullable ViewGroup parentView, @Nullable ViewSetter setter) {
        super(activity, parent, model, parentView, setter);
    }

    @Override
    protected final IPresenter createPresenter() {
        return new RatingPresenterImpl();
    }

    @Override
    protected final IView createView() {
        return new LasSrpFilterRatingView();
    }

    @Override
    protected final String getWidgetName() {
        return "LasSrpFilterRatingWidget";
    }

    @Override
    public final void setData(@Nullable Object data) {
        // The data must be a RatingFilterGroupBean, or the cast throws ClassCastException. null
        // passes the cast, but the presenter then fails when it reads the group's title.
        RatingFilterGroupBean bindData = (RatingFilterGroupBean) data;
        ((RatingPresenter) getPresenter()).setData(bindData);

    }
}
