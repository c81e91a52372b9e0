/*
 * Category filter in the filter panel, keyed by nt_category and fed with a TreeFilterGroupBean.
 * When its view is created inside a ScrollView and the search config flag allows it, it attaches a
 * CategoryScrollListener, so each layout pass scrolls the list toward the selected value. setData
 * binds through the FilterPresenter and then forces the Chameleon container to rebind if the
 * container already holds business data.
 */
package com.zalnotra.android.search.srp.filter.category;

import android.app.Activity;
import android.taobao.windvane.util.ConfigHelper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.dinamic.filters.FilterPresenter;
import com.zalnotra.android.dinamic.filters.FilterView;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.TreeFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class CategoryFilterWidget extends AbsFilterWidget<TreeFilterGroupBean> {

    @Override
    public void onViewCreated(Activity context, ViewGroup parent) {

        // The config flag defaults to "true" when it is missing. The null check and the ScrollView
        // test guard the cast on the next line, so a parent hosted any other way gets no
        // auto-scroll.
        if (ConfigHelper.getBooleanConfig("search","filterCategoryItemClickToTop", "true") && (parent != null && parent.getParent() instanceof ScrollView)) {
            ScrollView scrollView = (ScrollView) parent.getParent();
            parent.addOnLayoutChangeListener(new CategoryScrollListener(parent, scrollView));
        }
    }

    public CategoryFilterWidget(@NonNull Activity activity,
                          @NonNull SrpFilterWidget parentWidget,
                          @Nullable LasModelAdapter modelAdapter,
                          @Nullable ViewGroup parentView,
                          @Nullable ViewSetter viewSetter) {
        super(activity, parentWidget, modelAdapter, parentView, viewSetter);
    }

    @Override
    public String getFilterKey() {
        return "nt_category";
    }

    @Override
    public void setData(TreeFilterGroupBean filterGroupBean) {
        ((FilterPresenter) getPresenter()).bindData(filterGroupBean);
        // The rebind is skipped when no view exists yet or when the view is not a
        // ChameleonContainer, so an early setData only reaches the presenter.
        if (getIView()!=null && ((FilterView) getIView()).getView() instanceof ChameleonContainer) {
            ChameleonContainer container = (ChameleonContainer) ((FilterView) getIView()).getView();
            if (container.getBizData() != null) {
                container.rebind();
            }
        }

    }
}
