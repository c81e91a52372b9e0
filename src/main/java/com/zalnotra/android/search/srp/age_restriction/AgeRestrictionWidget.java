/*
 * Widget that pairs the age restriction view with its presenter and reports the name returned by
 * C. The model must be a non-null LasModelAdapter: requireNonNull throws NullPointerException on
 * null at construction, and the presenter later casts the model back to LasModelAdapter. Each call
 * to i0 or h0 returns a new view or presenter.
 */
package com.zalnotra.android.search.srp.age_restriction;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.Objects;

public final class AgeRestrictionWidget extends BaseSrpWidget {
    public AgeRestrictionWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, @Nullable LasModelAdapter model) {
        super(activity, widgetHolder, Objects.requireNonNull(model), null, null);
    }

    @Override
    protected String C() {
        return "LasSrpAgeRestrictionWidget";
    }

    @Override
    protected IView i0() {
        return new AgeRestrictionViewImpl();
    }

    @Override
    protected IPresenter h0() {
        return new AgeRestrictionPresenterImpl();
    }
}
