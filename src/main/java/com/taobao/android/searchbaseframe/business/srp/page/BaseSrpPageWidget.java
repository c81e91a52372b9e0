/*
 * Owns the search result page's child widgets and decides where each one's view goes. Each create
 * method takes the pack from getCreatorParam, points its container at this page's view and gives
 * it a setter. The header, view pager and single tab insert into the content layout, while the
 * error and chitu widgets append to the root layout. The presenter calls these methods from init,
 * and the getters return null until the matching create method has run.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.LasSrpPageWidget;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.SingleTabWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.BaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChituWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * Search Result Page Widget
 */
public class BaseSrpPageWidget extends BaseSrpWidget {

    /**
     * Set only by createHeaderWidget, so it stays null if that method is never called.
     */
    private IBaseSrpHeaderWidget headerWidget;
    /**
     * Set only by createViewPagerWidget, so it stays null on single-tab pages, where
     * createSingleTabWidget runs instead.
     */
    private IBaseSrpViewPagerWidget viewPagerWidget;
    /**
     * Stored by createErrorWidget; nothing in this class reads it back.
     */
    private IWidget errorWidget;

    public BaseSrpPageWidget(@NonNull Activity activity,
                             @NonNull IWidgetHolder widgetHolder,
                             @NonNull WidgetModelAdapter widgetModelAdapter,
                             @Nullable ViewSetter setter) {
        super(activity, widgetHolder, widgetModelAdapter, null, setter);
        setFragmentHolder(new FragmentHolderImpl());
        // This is cast to LasSrpPageWidget, so constructing a page widget of any other runtime
        // type throws ClassCastException.
        getCore().addConfigListener(new PageConfigListener(((LasSrpPageWidget)this)));
    }

    @Override
    protected final IPresenter createIPresenter() {
        PageFactory pageFactory = (PageFactory) getCore().getFactory().getPageFactory();
        return (PagePresenter) pageFactory.pagePresenter.create(null);
    }

    @Override
    protected final IView createIView() {
        PageFactory pageFactory = (PageFactory) getCore().getFactory().getPageFactory();
        return (PageView) pageFactory.pageView.create(null);
    }

    @Override
    protected final String getLogTag() {
        return "BaseSrpPageWidget";
    }

    public final void createErrorWidget() {
        // The container and setter are overridden so the error view is appended to the root layout
        // through PageBodySetter, whose remove does nothing.
        BaseSrpParamPack param = getCreatorParam();
        param.container = (ViewGroup) getView();
        // errorView add to page directly
        param.setter = new PageBodySetter(this);
        errorWidget = ((PageFactory) getCore().getFactory().getPageFactory()).errorWidget.create(param);
    }

    @NonNull
    public IBaseSrpHeaderWidget getHeaderWidget() {
        return headerWidget;
    }

    public final void createHeaderWidget() {
        PageFactory factory = (PageFactory) getCore().getFactory().getPageFactory();
        Creator headerCreator = factory.headerWidget;

        BaseSrpParamPack param = getCreatorParam();
        param.container = (ViewGroup) getView();
        // The header setter inserts at index 1 of the content layout and throws on removal, so the
        // header cannot be detached through it.
        param.setter = new PageHeaderSetter(this);
        headerWidget = (IBaseSrpHeaderWidget) headerCreator.create(param);
    }

    public IBaseSrpViewPagerWidget getViewPagerWidget() {
        return viewPagerWidget;
    }

    public final void createViewPagerWidget() {
        // Built from the view pager's own static creator, not from the page factory, so overriding
        // the factory does not replace it.
        Creator<BaseSrpParamPack, BaseSrpViewPagerWidget> viewPagerCreator = BaseSrpViewPagerWidget.CREATOR;
        BaseSrpParamPack param = getCreatorParam();
        param.container = (ViewGroup) getView();
        param.setter = new PageListSetter(this);
        viewPagerWidget = viewPagerCreator.create(param);
    }

    @NonNull
    /** Makes the page's promotion header; the base page has none. */
    public void initPromotionHeader() {
    }

    public final void createChituWidget() {
        // The chitu widget is not kept. It gets this page as its holder and appends its view to
        // the root layout through a setter that throws on removal.
        new ChituWidget(getActivity(), this, new PageViewAppender(this));
    }

    public final void createSingleTabWidget() {
        // Not stored either; its view is inserted at index 0 of the content layout, like the view
        // pager's.
        new SingleTabWidget(activity, this, getModel(), (ViewGroup) getView(), new PageContentSetter(this));
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return "udrRsltPg";
    }

    /**
     * The holder is forwarded only when the view pager exists. If this is called before
     * createViewPagerWidget, the holder is not kept.
     */
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        if (viewPagerWidget != null) {
            viewPagerWidget.setFragmentHolder(fragmentHolder);
        }
    }
}
