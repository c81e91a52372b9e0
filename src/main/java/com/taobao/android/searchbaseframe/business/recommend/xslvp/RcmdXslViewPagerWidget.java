/*
 * Owns the recommendation pager and builds its presenter and view. It creates the two kinds of
 * child widgets the presenter asks for: the tab header, placed in the view's tab frame, and one
 * list widget per page, placed in that page's holder frame. It keeps the last tab created so that
 * pages built later copy the tab's business parameters into their datasources. Every page list is
 * wired to forward load-more to parentListener.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.RcmdBaseDatasource;
import com.taobao.android.searchbaseframe.widget.DefaultSetter;
import com.taobao.android.searchbaseframe.widget.FrameLayoutSetter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RcmdXslViewPagerWidget extends BaseSrpWidget {
    private RcmdXslTab currentTab;
    /**
     * Receives load-more from every page through ListEventForwarder; it is read at event time and
     * may be null.
     */
    PartnerRecyclerView.ListEventListener parentListener;

    public RcmdXslViewPagerWidget(Activity activity, IWidgetHolder parent, WidgetModelAdapter model, ViewGroup container,
                                  ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    public final BaseRcmdTabListWidget createTabListWidget(int index, boolean bindScope) {
        BaseSrpParamPack creatorParam = getCreatorParam();
        // The holder for this index must already exist, so setPageCount must have run with a count
        // greater than index.
        creatorParam.container = ((RcmdXslViewPagerView) getIView()).getPageContainer(index);
        creatorParam.setter = new DefaultSetter();
        if (bindScope) {
            // Each scoped page gets a model created under its index as a string key, for example
            // "2" for page 2.
            creatorParam.modelAdapter = getModel().getModelCreator().create(String.valueOf(index));
            Map params;
            // With no tab yet, an empty map means no business parameters are set.
            if (currentTab == null) {
                params = new HashMap();
            } else {
                params = currentTab.getBizParams();
            }
            if (params != null) {
                // Keys and values are cast to String and the scope datasource to
                // RcmdBaseDatasource, so a tab must supply string pairs.
                for (Map.Entry entry : (Set<Map.Entry>)params.entrySet()) {
                    ((RcmdBaseDatasource) creatorParam.modelAdapter.getScopeDatasource()).setBizParam((String)entry.getKey(), (String)entry.getValue());
                }
            }
        }

        BaseRcmdTabListWidget baseRcmdTabListWidget = (BaseRcmdTabListWidget) ((RcmdFactory) getCore().factory().rcmd()).tabListWidget.create(creatorParam);
        baseRcmdTabListWidget.setListEventListener(new ListEventForwarder(this));
        return baseRcmdTabListWidget;
    }

    @Override
    protected final IPresenter onCreatePresenter() {
        return new RcmdXslViewPagerPresenter();
    }

    @Override
    protected final IView onCreateView() {
        return new RcmdXslViewPagerView();
    }

    @Override
    protected final String getLogTag() {
        return "RcmdXSLViewPagerWidget";
    }

    public final RcmdXslTab createTab(BaseTypedBean newMod) {
        BaseSrpParamPack creatorParam = getCreatorParam();
        FrameLayout tabContainer = ((RcmdXslViewPagerView) getIView()).getTabContainer();
        creatorParam.container = tabContainer;
        creatorParam.setter = new FrameLayoutSetter(tabContainer);

        // The widget is looked up by the mod bean's class, so the mod type decides which tab gets
        // built.
        ModWidget tabWidget = (ModWidget) getCore().modWidgets().create(newMod.getClass(), creatorParam);
        if (tabWidget instanceof RcmdXslTab){
            // Stored before returning so that createTabListWidget can read its parameters for the
            // pages built afterwards.
            currentTab = (RcmdXslTab) tabWidget;
            return (RcmdXslTab) tabWidget;
        }else {
            // A widget that is not a tab is logged and null is returned, leaving currentTab
            // unchanged; the presenter then keeps a single page.
            getCore().log().error(getLogTag(), "Tab must be a IRcmdXslTabWidget");
            return null;
        }
    }

    public final RcmdXslTab getCurrentTab() {
        return currentTab;
    }
}
