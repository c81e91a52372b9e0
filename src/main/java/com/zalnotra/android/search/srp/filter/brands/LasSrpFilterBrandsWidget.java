/*
 * Widget for the brands panel that wires LasSrpFilterBrandsPresenterImpl to
 * LasSrpFilterBrandsViewImpl and passes its model on. The constructor hands every argument to the
 * superclass unchanged. h0 builds the presenter and i0 builds the view, which receives the
 * widget's activity. c treats its model as a SingleFilterGroupBean and forwards it to the
 * presenter, which passes it to the view's list.
 */
package com.zalnotra.android.search.srp.filter.brands;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class LasSrpFilterBrandsWidget extends com.taobao.android.searchbaseframe.widget.f_2 implements LasSrpFilterBrandsWidgetContract {

  public LasSrpFilterBrandsWidget(@NonNull Activity activity, @NonNull SrpFilterWidget widgetModelData, @Nullable LasModelAdapter modeAdapter, @Nullable ViewGroup root, @Nullable ViewSetter viewSetter) {
    super(activity, widgetModelData, modeAdapter, root, viewSetter);
  }

  @Override
  protected final String C() {
    return "LasSrpFilterBrandsWidget";
  }

  @Override
  public final void c(@Nullable Object widgetModel) {
    // A model of any other type throws ClassCastException here; a null model is passed on to the
    // presenter as is.
    SingleFilterGroupBean filterGroup = (SingleFilterGroupBean)widgetModel;
    ((LasSrpFilterBrandsPresenter)this.getPresenter()).setFilterGroup(filterGroup);
  }

  @Override
  protected final IPresenter h0() {
    return new LasSrpFilterBrandsPresenterImpl();
  }

  @Override
  protected final IView i0() {
    return new LasSrpFilterBrandsViewImpl(this.getActivity());
  }
}
