/*
 * Attaches the child error panel to the widget tree. createPresenter and createView each call an
 * error creator on the core's list factory with a null argument, then cast the result to the child
 * error types. A factory entry of any other type therefore fails with ClassCastException. The
 * widget reports the same name as ErrorPageWidget, so the name alone does not tell the two apart.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class ErrorChildWidget extends BaseSrpWidget {

    public ErrorChildWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter model,
                            @Nullable ViewGroup root, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, root, viewSetter);
    }

    @Override
    protected final String getWidgetName() {
        return "BaseSrpErrorWidget";
    }

    @Override
    protected final IPresenter createPresenter() {
        return (ErrorChildPresenter) ((ListFactory) getCore().factory().getListFactory()).errorPresenter.create(null);
    }

    @Override
    protected final IView createView() {
        return (ErrorChildView) ((ListFactory) getCore().factory().getListFactory()).errorView.create(null);
    }
}
