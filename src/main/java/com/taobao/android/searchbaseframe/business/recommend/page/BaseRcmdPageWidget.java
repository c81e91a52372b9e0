/*
 * Page widget for the recommendation screen that holds a recycler view created ahead of time and
 * handed in from outside, and builds its presenter and view from the rcmd factory. Here
 * getCurrentXslList, getViewPager, getViewPagerWidget and getXslViewRoot return null.
 * getViewPagerParent delegates to the view, which RcmdPageViewImpl also answers with null, so
 * callers must handle null.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.IBaseRcmdViewPagerWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;

public class BaseRcmdPageWidget extends BaseSrpWidget implements IBaseRcmdPageWidget {

    /**
     * Null until setPreCreatedRecyclerView runs; after that it is returned unchanged.
     */
    private PartnerRecyclerView preCreatedRecyclerView;

    @Override
    protected final String getWidgetName() {
        return "BaseRcmdPageWidget";
    }

    @Override
    public IBaseListWidget getCurrentXslList() {
        return null;
    }

    @Override
    public PartnerRecyclerView getPreCreatedRecyclerView() {
        return preCreatedRecyclerView;
    }

    public View getRootContainer() {
        return getContainerView();
    }

    @Override
    public RcmdViewPager getViewPager() {
        return null;
    }

    @Override
    public ViewGroup getViewPagerParent() {
        // Casts the view to RcmdPageView, so createIView must keep producing that type.
        return ((RcmdPageView)getIView()).getViewPagerParent();
    }

    @Override
    public IBaseRcmdViewPagerWidget getViewPagerWidget() {
        return null;
    }

    @Override
    public ViewGroup getXslViewRoot() {
        return null;
    }

    @Override
    protected final IPresenter createPresenter() {
        return (RcmdPagePresenter) ((RcmdFactory) getWidgetCore().factory().rcmd()).pagePresenter
                .create(null);
    }

    @Override
    protected final IView createIView() {
        return (RcmdPageView) ((RcmdFactory) getWidgetCore().factory().rcmd()).pageView
                .create(null);
    }

    /**
     * The holder is ignored and nothing is stored.
     */
    public void setFragmentHolder(IFragmentHolder holder) {

    }

    @Override
    public void setPreCreatedRecyclerView(PartnerRecyclerView recyclerView) {
        this.preCreatedRecyclerView = recyclerView;
    }

    /**
     * Passes null for all five base constructor arguments; because it is protected, only
     * subclasses and the same package can call it.
     */
    protected BaseRcmdPageWidget() {
        super(null,null,null,null,null);
    }
}
