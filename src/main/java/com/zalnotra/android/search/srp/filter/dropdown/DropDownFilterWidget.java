/*
 * Filter widget for the drop-down entry. It reports the fixed key "nt_filter_dropDownEntry" and
 * flags itself as a category filter. After the base class binds a DropDownGroupBean, it gives the
 * rendered view a content description, but only when that view is a ChameleonContainer.
 */
package com.zalnotra.android.search.srp.filter.dropdown;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.DropDownGroupBean;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * Drop-down panel filter entry widget.
 */
public final class DropDownFilterWidget extends AbsFilterWidget {

    public DropDownFilterWidget(@NonNull Activity activity, @NonNull SrpFilterWidget parentWidget,
                                @Nullable LasModelAdapter model, @Nullable ViewGroup container,
                                @Nullable ViewSetter viewSetter) {
        super(activity, parentWidget, model, container, viewSetter);
    }

    @Override
    public String getFilterKey() {
        return "nt_filter_dropDownEntry";
    }

    @Override
    public boolean isCategoryFilter() {
        return true;
    }

    @Override
    public void bindData(@Nullable Object data) {
        // The cast throws ClassCastException for any non-null object that is not a
        // DropDownGroupBean. Null passes through the cast to the base class unchanged.
        super.bindData((DropDownGroupBean) data);
        // Set view content-description.
        if (getIView() == null || !(getIView().getView() instanceof ChameleonContainer)) {
            return;
        }
        ((ChameleonContainer)getIView().getView()).setContentDescription("dropDownView");
    }
}
