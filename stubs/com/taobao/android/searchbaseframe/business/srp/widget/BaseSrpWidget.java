// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget of the search base frame: a
// widget of the search result page, whose model is a WidgetModelAdapter. Page events go through the widget tree's
// bus; scope events through a bus per scope (tab) datasource. Its presenter and view come from whichever create
// method the subclass overrides (the versions differ in name).
package com.taobao.android.searchbaseframe.business.srp.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import de.greenrobot.event.EventBus;

public class BaseSrpWidget<BEAN, IVIEW, PRESENTER> extends com.taobao.android.searchbaseframe.widget.BaseModWidget<BEAN, View> {
    public BaseSrpWidget() {
    }

    public BaseSrpWidget(Activity activity, IWidgetHolder parent, WidgetModelAdapter model, ViewGroup container,
                         ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    public WidgetModelAdapter getModel() {
        return (WidgetModelAdapter) super.getModel();
    }

    public BaseSrpParamPack getCreatorParam() {
        return new BaseSrpParamPack(getActivity(), this, getModel());
    }

    public com.taobao.android.searchbaseframe.SCore getWidgetCore() {
        return getCore();
    }

    @Override
    protected IPresenter makePresenter() {
        IPresenter p = createPresenter();
        if (p == null) {
            p = createIPresenter();
        }
        if (p == null) {
            p = onCreatePresenter();
        }
        if (p == null) {
            p = h0();
        }
        return p;
    }

    @Override
    protected IView makeView() {
        IView v = createView();
        if (v == null) {
            v = createIView();
        }
        if (v == null) {
            v = onCreateView();
        }
        if (v == null) {
            v = createRootView();
        }
        if (v == null) {
            v = i0();
        }
        return v;
    }

    protected IPresenter createIPresenter() {
        return null;
    }

    protected IView createIView() {
        return null;
    }

    protected IPresenter onCreatePresenter() {
        return null;
    }

    protected IView onCreateView() {
        return null;
    }

    protected IView createRootView() {
        return null;
    }

    protected IPresenter h0() {
        return null;
    }

    protected IView i0() {
        return null;
    }

    protected String getLogTag() {
        return getWidgetName();
    }

    /** New data for the widget: kept as its bean, then handed to c and onDataRefresh (the hook's two names). */
    @Override
    public void bindWithData(Object data) {
        super.bindWithData(data);
        c(data);
        onDataRefresh(data);
    }

    /** Shows new data (the short name; nothing in the base). */
    public void c(Object data) {
    }

    /** The widget's name, when the subclass gives one (else its class name is used). */
    protected String getName() {
        return null;
    }

    @Override
    protected String getWidgetName() {
        String name = getName();
        return name != null ? name : super.getWidgetName();
    }

    protected String getTagName() {
        return getWidgetName();
    }

    protected String C() {
        return getWidgetName();
    }

    protected void S() {
    }

    protected void onActivityPause() {
    }

    protected void onActivityResume() {
    }

    public View getContainerView() {
        return mContainer;
    }

    public View getStickyMaskView() {
        return null;
    }

    public ArrayList getListHeaderTops() {
        return new ArrayList();
    }

    public void onHeadersRendered() {
    }

    /** Shows new data (the readable name; nothing in the base). */
    public void onDataRefresh(Object data) {
    }

    public void onRefreshData(Void unused) {
    }
}
