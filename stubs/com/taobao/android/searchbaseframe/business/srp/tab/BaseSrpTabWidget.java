// Stand-in for com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabWidget of the search base frame: the
// result page's tab strip widget; its presenter and view come from the core's header factory (its public
// tabPresenter/tabView creators, read by name: stubs cannot name the app's classes).
package com.taobao.android.searchbaseframe.business.srp.tab;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpTabWidget extends BaseSrpWidget<Void, Object, WidgetModelAdapter> {
    public BaseSrpTabWidget(Activity activity, IWidgetHolder parent, WidgetModelAdapter model, ViewGroup container,
                            ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @SuppressWarnings("unchecked")
    private Object createFromHeaderFactory(String field) {
        Object factory = getCore() != null ? getCore().factory().headerFactory() : null;
        if (factory == null) {
            return null;
        }
        try {
            Object creator = factory.getClass().getField(field).get(factory);
            return creator instanceof Creator ? ((Creator<Object, Object>) creator).create(null) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override
    protected String getWidgetName() {
        return "BaseSrpTabWidget";
    }

    @Override
    protected IPresenter createPresenter() {
        Object p = createFromHeaderFactory("tabPresenter");
        return p instanceof IPresenter ? (IPresenter) p : null;
    }

    @Override
    protected IView createView() {
        Object v = createFromHeaderFactory("tabView");
        return v instanceof IView ? (IView) v : null;
    }
}
