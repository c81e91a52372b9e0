/*
 * Wires the header's presenter and view from the core's header factory and creates its tab and
 * loading child widgets. initTabWidget and initLoadingWidget must run after the header view
 * exists, because each takes its container from getIView. Each child then reaches the header only
 * through its ViewSetter. searchBarWidget is protected because HeaderPresenter fills it in during
 * init.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpHeaderWidget extends BaseSrpWidget implements IBaseSrpHeaderWidget {
    protected ModWidget searchBarWidget;
    private ModWidget tabWidget;
    private IWidget loadingWidget;

    public BaseSrpHeaderWidget(@NonNull Activity activity,
                               @NonNull IWidgetHolder parent,
                               @NonNull WidgetModelAdapter model,
                               @Nullable ViewGroup container,
                               @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        // 图层开关状态
        Object showSceneLayer = getModel().getPageModel().getParam("showSceneLayer");
        boolean showSceneLayerBool = showSceneLayer instanceof Boolean && (Boolean) showSceneLayer;
    }

    @Override
    protected final String getLogTag() {
        return "BaseSrpHeaderWidget";
    }

    @Override
    protected final IPresenter createIPresenter() {
        // The factory's create receives null; which presenter class comes back depends on how the
        // core's header factory is set up.
        HeaderFactory pageFactory = (HeaderFactory) getCore().factory().headerFactory();
        return (IBaseSrpHeaderPresenter) pageFactory.headerPresenter.create(null);
    }

    @Override
    protected IView createIView() {
        return createHeaderView();
    }

    /**
     * Subclasses override this to return their own header view instead of the factory one.
     */
    protected IBaseSrpHeaderView createHeaderView() {
        HeaderFactory pageFactory = (HeaderFactory) getCore().factory().headerFactory();
        return (IBaseSrpHeaderView) pageFactory.headerView.create(null);
    }

    public final void initLoadingWidget() {
        // The param pack's container and setter are overwritten before create, so the loading
        // widget is placed in the header's loading container.
        BaseSrpParamPack param = getCreatorParam();
        param.container = ((IBaseSrpHeaderView) getIView()).getLoadingContainer();
        param.setter = new LoadingViewSetter(this);
        // The loading widget comes from the page factory, not the header factory, and attaches
        // through LoadingViewSetter, which rejects removal.
        PageFactory pageFactory = (PageFactory) getCore().factory().pageFactory();
        loadingWidget = pageFactory.loadingWidget.create(param);
    }

    public final void initTabWidget() {
        BaseSrpParamPack param = getCreatorParam();
        param.container = ((IBaseSrpHeaderView) getIView()).getTabContainer();
        // Routes the tab view through setTab, which empties the tab container first, so a new tab
        // replaces the old one and a removal clears it.
        param.setter = new ViewSetter() {
            @Override
            public final void onRemoveView(@NonNull View view) {
                ((IBaseSrpHeaderView) getIView()).setTab(null);
            }

            @Override
            public final void onAddView(@NonNull View view) {
                ((IBaseSrpHeaderView) getIView()).setTab(view);
            }
        };
        HeaderFactory headerFactory = (HeaderFactory) getCore().factory().headerFactory();
        tabWidget = headerFactory.tabWidget.create(param);
    }
}
