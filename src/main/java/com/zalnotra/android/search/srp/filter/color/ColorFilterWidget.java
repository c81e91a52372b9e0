/*
 * Color filter in the filter panel, keyed by nt_color and fed with a ColorGroupBean through the
 * generic AbsFilterWidget binding. It reports itself as a category filter. Before handing data to
 * the base class, it stamps the bean's alwaysShow flag from LasParamConstant.
 */
package com.zalnotra.android.search.srp.filter.color;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.ColorGroupBean;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class ColorFilterWidget extends AbsFilterWidget<ColorGroupBean> {
    public ColorFilterWidget(@NonNull Activity activity,
                                                    @NonNull SrpFilterWidget parentWidget,
                                                    @Nullable LasModelAdapter modelAdapter,
                                                    @Nullable ViewGroup parentView,
                                                    @Nullable ViewSetter viewSetter) {
        super(activity, parentWidget, modelAdapter, parentView, viewSetter);
    }

    @Override
    public String getFilterKey() {
        return "nt_color";
    }

    /**
     * Returns true whatever the data is.
     */
    @Override
    public boolean isCategoryFilter() {
        return true;
    }

  @Override
  public void setData(ColorGroupBean filterGroupBean) {
      // A null bean skips the flag but still goes to super.setData. For a non-null bean,
      // alwaysShow is overwritten on every call, whatever value it arrived with.
      if(filterGroupBean != null){
          filterGroupBean.alwaysShow = LasParamConstant.isFilterAlwaysShow();
      }
    super.setData(filterGroupBean);
  }
}
