/*
 * Widget that pairs a FilterMultiPresenterImpl with a LasSrpFilterMultiView and passes each data
 * object it is given to the presenter as a multi-select filter group.
 */
package com.zalnotra.android.search.srp.filter.multi;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.MultiFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.f_2;

public final class MultiFilterWidget extends f_2 {
    public MultiFilterWidget(@NonNull Activity context,
                                   @NonNull SrpFilterWidget parent,
                                   @Nullable LasModelAdapter model,
                                   @Nullable ViewGroup parentView,
                                   @Nullable ViewSetter viewSetter) {
        super(context, parent, model, parentView, viewSetter);
    }

    /**
     * Supplies the presenter; the base class pairs it with the view returned by i0.
     */
    @Override
    protected final IPresenter h0() {
        return new FilterMultiPresenterImpl();
    }

    @Override
    protected final IView i0() {
        return new LasSrpFilterMultiView();
    }

    @Override
    protected final String C() {
        return "LasSrpFilterMultiWidget";
    }

    /**
     * The data must be a MultiFilterGroupBean; any other type fails the cast before bindGroup
     * runs.
     */
    @Override
    public final void c(@Nullable Object data) {
        MultiFilterGroupBean groupBean = (MultiFilterGroupBean) data;
        ((FilterMultiPresenter) getPresenter()).bindGroup(groupBean);
    }
}
