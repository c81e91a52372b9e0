/*
 * Connects the recommendation pager's presenter and view, and holds the fragment holder they
 * share. setFragmentHolder passes the holder to the view before storing it, so the view must
 * already exist when setFragmentHolder is called. The presenter reads the stored holder to find
 * the fragments it resets.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;

public class BaseRcmdViewPagerWidget extends BaseSrpWidget implements IBaseRcmdViewPagerWidget {
    /**
     * Public static creators. createPresenter and createView below construct the base classes
     * directly and do not call these creators.
     */
    public static Creator<Void, ? extends IBaseRcmdViewPagerPresenter> presenterCreator = BaseRcmdViewPagerPresenter.creator;
    public static Creator<Void, ? extends IBaseRcmdViewPagerView> viewCreator = BaseRcmdViewPagerView.creator;

    private IFragmentHolder fragmentHolder;

    protected BaseRcmdViewPagerWidget() {
        super(null, null, null, null, null);
    }

    @Override
    final protected String getWidgetTag() {
        return "BaseSrpViewPagerWidget";
    }

    @Override
    public IFragmentHolder getFragmentHolder() {
        return fragmentHolder;
    }

    @Override
    final protected IPresenter createPresenter() {
        return new BaseRcmdViewPagerPresenter();
    }

    @Override
    final protected IView createView() {
        return new BaseRcmdViewPagerView();
    }

    @Override
    public void setFragmentHolder(IFragmentHolder holder) {
        ((IBaseRcmdViewPagerView)getIView()).setFragmentHolder(holder);
        // Kept here as well, because the presenter reads the holder through the widget rather than
        // through the view.
        fragmentHolder = holder;
    }
}
