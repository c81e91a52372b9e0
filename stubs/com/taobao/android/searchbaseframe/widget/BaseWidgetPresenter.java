// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter of the search base frame: a
// presenter bound (by attach) to its view, its widget and the core.
package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;

public class BaseWidgetPresenter<VIEW, WIDGET> implements IPresenter<VIEW, WIDGET> {
    private VIEW iView;
    private WIDGET widget;
    private SCore core;

    public BaseWidgetPresenter() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(IView view, BaseWidget widget, SCore core) {
        this.iView = (VIEW) view;
        this.widget = (WIDGET) widget;
        this.core = core;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    public VIEW getIView() {
        return iView;
    }

    public WIDGET getWidget() {
        return widget;
    }

    public SCore getCore() {
        return core;
    }

    public SCore core() {
        return core;
    }

    public SCore getPresenterCore() {
        return core;
    }

    public SCore getSCore() {
        return core;
    }
}
