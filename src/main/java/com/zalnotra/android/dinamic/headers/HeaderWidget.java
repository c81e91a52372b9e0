/*
 * Base for header widgets: h0 and i0 supply a HeaderPresenterImpl and a HeaderViewImpl keyed by
 * getTemplateName, and c routes data to the presenter's setData, which converts the bean and binds
 * it to the view. Subclasses give the template name and may override onInit and onDestroy, which
 * the presenter calls from its init and destroy.
 */
package com.zalnotra.android.dinamic.headers;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public abstract class HeaderWidget<BEAN> extends com.taobao.android.searchbaseframe.widget.f_2 {

    public HeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup parent, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHolder, modelAdapter, parent, viewSetter);
    }

    /** The page model the header was made with. */
    @Override
    public LasModelAdapter getModel() {
        return (LasModelAdapter) super.getModel();
    }

    @Override
    protected String C() {
        // Uses the runtime subclass's simple name, so a subclass FooHeader yields "FooHeader".
        return getClass().getSimpleName();
    }

    public void onInit() {

    }

    public void onDestroy() {

    }

    /**
     * A null model still reaches setData, which ignores it.
     */
    @Override
    public void c(@Nullable Object model) {
        ((HeaderPresenter) getPresenter()).setData(model);
    }

    /** Binds the header's bean (another name of c). */
    public void bindBean(@Nullable Object bean) {
        c(bean);
    }

    @Override
    protected final IPresenter h0() {
        return new HeaderPresenterImpl<BEAN>();
    }

    @Override
    protected final IView i0() {
        return new HeaderViewImpl<BEAN>(getActivity(), getTemplateName());
    }

    public abstract String getTemplateName();
}
