/*
 * Hosts the size filter inside the parent filter widget, pairs a new presenter with a new group
 * view, and passes service data to the presenter.
 */
package com.zalnotra.android.search.srp.filter.size;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.SizeFilterContainerBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.f_2;

public final class LasSrpFilterSizeWidget extends f_2 {

  public LasSrpFilterSizeWidget(@NonNull Activity activity, @NonNull SrpFilterWidget parent,
                                @Nullable LasModelAdapter model, @Nullable ViewGroup container,
                                @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);
  }

  /**
   * Each call returns a fresh presenter; i0 below does the same for the view.
   */
  @Override
  protected final IPresenter h0() {
    return new LasSrpFilterSizePresenterImpl();
  }

  @Override
  protected final IView i0() {
    return new LasSrpFilterSizeGroupView();
  }

  @Override
  protected final String C() {
    return "LasSrpFilterSizeGroupWidget";
  }

  @Override
  public final void c(@Nullable Object serviceData) {
    // Service data must be a SizeFilterContainerBean. Any other type throws ClassCastException
    // here, and null throws NullPointerException inside bindContainer.
    SizeFilterContainerBean filterContainerBean = (SizeFilterContainerBean) serviceData;
    ((LasSrpFilterSizePresenter) getPresenter()).bindContainer(filterContainerBean);
  }
}
