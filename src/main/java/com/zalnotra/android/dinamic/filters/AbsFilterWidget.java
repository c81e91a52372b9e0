/*
 * Base widget for one filter group: it supplies an AbsFilterPresenter and a single cached
 * AbsFilterView whose template name comes from the subclass's getFilterKey. Chameleon handling is
 * enabled only for CategoryFilterWidget subclasses. Data passed to c goes through setData to the
 * presenter's bindData and then to the view's updateData; onViewCreated is an empty hook that the
 * presenter calls while the view is prepared.
 */
package com.zalnotra.android.dinamic.filters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.category.CategoryFilterWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.f_2;

/**
 * Filter Widget Implementation
 */
public abstract class AbsFilterWidget<BEAN extends com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean> extends f_2<BEAN> {

    public AbsFilterView<BEAN> filterView;

    public AbsFilterWidget(@NonNull Activity activity, @NonNull SrpFilterWidget parent, @Nullable LasModelAdapter adapter, @Nullable ViewGroup view, @Nullable ViewSetter viewSetter) {
        super(activity, parent, adapter, view, viewSetter);
    }

    @Override
    protected IPresenter h0() {
        return new AbsFilterPresenter<>();
    }

    @Override
    protected AbsFilterView i0() {
        // Repeated calls return the same view, so its listener and holder state are kept.
        if (filterView == null) {
            // getFilterKey runs during this first call, so a subclass must already be able to
            // answer it.
            filterView = new AbsFilterView<>(getActivity(), getFilterKey(), isCategoryFilter());
        }
        return filterView;
    }

    @Override
    public void c(@Nullable BEAN data) {
        setData(data);
    }

    /** Binds the filter group (what c hands over). */
    public void setData(BEAN data) {
        ((FilterPresenter) getPresenter()).bindData(data);
    }

    public boolean isCategoryFilter() {
        return this instanceof CategoryFilterWidget;
    }

    /**
     * Return Filter Chameleon ClassName
     * @return element name of the Chameleon template
     */
    public abstract String getFilterKey();

    /**
     * Returns current widget tag
     * @return tag of current widget
     */
    @Override
    final protected String C() {
        // For a CategoryFilterWidget instance this yields "CategoryFilterWidget".
        return this.getClass().getSimpleName();
    }

    /**
     * Empty by default; subclasses override it to act when the presenter prepares the view.
     */
    public void onViewCreated(Activity activity, ViewGroup parent) {

    }
}
