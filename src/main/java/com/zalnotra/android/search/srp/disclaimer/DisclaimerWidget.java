package com.zalnotra.android.search.srp.disclaimer;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.Objects;

/**
 * Widget of the search result page that shows the disclaimer of a result (the "disclaimer"
 * module) in a popup until the user confirms it.
 */
public final class DisclaimerWidget extends BaseSrpWidget {
    public DisclaimerWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, @Nullable LasModelAdapter model) {
        super(activity, widgetHolder, Objects.requireNonNull(model), null, null);
    }

    @Override
    protected String C() {
        // A fixed name, the same for every instance of this widget.
        return "LasSrpDisclaimerWidget";
    }

    @Override
    protected IView i0() {
        return new DisclaimerViewImpl();
    }

    @Override
    protected IPresenter h0() {
        return new DisclaimerPresenterImpl();
    }
}
