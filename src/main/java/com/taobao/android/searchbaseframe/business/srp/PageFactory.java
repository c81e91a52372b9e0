/*
 * Provides the creators for a whole search result page: its presenter and view, the header area
 * above the content, and full-page loading and error widgets with their presenters. The
 * constructor copies seven static defaults into the instance fields. loadingView and errorView get
 * no default and stay null until set. An alternative header creator is offered as a static that a
 * caller can assign to headerWidget in place of the default.
 */
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.error.page.ErrorPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.ErrorPagePresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.error.page.ErrorPageView;
import com.taobao.android.searchbaseframe.business.srp.error.page.ErrorPageWidget;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.header.LayeredSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.page.PageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.PageLoadingPresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.loading.page.PageLoadingView;
import com.taobao.android.searchbaseframe.business.srp.loading.page.PageLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageView;
import com.taobao.android.searchbaseframe.business.srp.page.PagePresenter;
import com.taobao.android.searchbaseframe.business.srp.page.PageView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * 搜索结果页工厂
 */
public class PageFactory {
    /**
     * Page Presenter
     */
    public Creator<Void, ? extends PagePresenter> pagePresenter;

    /**
     * Page View
     */
    public Creator<Void, ? extends PageView> pageView;

    /**
     * 页面上方的Header区域
     */
    public Creator<BaseSrpParamPack, ? extends IBaseSrpHeaderWidget> headerWidget;

    /**
     * 加载时页面
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget;
    public Creator<Void, ? extends PageLoadingView> loadingView;
    public Creator<Void, ? extends PageLoadingPresenter> loadingPresenter;

    /**
     * 错误时页面
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget;
    public Creator<Void, ? extends ErrorPageView> errorView;
    public Creator<Void, ? extends ErrorPagePresenter> errorPresenter;


    /**
     * The static creators are ready when the class is loaded, before construction, so this
     * constructor can read them even though they appear later in the file.
     */
    public PageFactory() {
        loadingWidget = loadingWidgetCreator;
        loadingPresenter = loadingPresenterCreator;

        errorWidget = errorWidgetCreator;
        errorPresenter = errorPresenterCreator;

        headerWidget = headerWidgetCreator;

        pagePresenter = pagePresenterCreator;
        pageView = pageViewCreator;
    }

    /**
     * Page presenter and page view defaults take no input and build a new object on every call.
     */
    public static final Creator<Void, BaseSrpPagePresenter> pagePresenterCreator =
            (Creator<Void, BaseSrpPagePresenter>) param -> new BaseSrpPagePresenter();

    public static final Creator<Void, BaseSrpPageView> pageViewCreator =
            (Creator<Void, BaseSrpPageView>) param -> new BaseSrpPageView();

    /**
     * The field is typed by IBaseSrpHeaderWidget, so this default compiles only because
     * BaseSrpHeaderWidget is a subtype of that interface. The widget is built from the pack's
     * activity, parent, modelAdapter, container and setter.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpHeaderWidget> headerWidgetCreator =
            (Creator<BaseSrpParamPack, BaseSrpHeaderWidget>) param -> new BaseSrpHeaderWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    /**
     * The constructor does not use this creator. It builds a LayeredSrpHeaderWidget with the same
     * five arguments, and the declared BaseSrpHeaderWidget result means the layered widget is a
     * subtype of it, so it can replace headerWidgetCreator in the headerWidget field.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpHeaderWidget> altHeaderWidgetCreator =
            (Creator<BaseSrpParamPack, BaseSrpHeaderWidget>) param -> new LayeredSrpHeaderWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    /**
     * The loading and error page widgets take the same five pack fields as the header widget.
     */
    public static final Creator<BaseSrpParamPack, PageLoadingWidget> loadingWidgetCreator =
            (Creator<BaseSrpParamPack, PageLoadingWidget>) param -> new PageLoadingWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    public static final Creator<Void, PageLoadingPresenterImpl> loadingPresenterCreator =
            (Creator<Void, PageLoadingPresenterImpl>) param -> new PageLoadingPresenterImpl();

    public static final Creator<BaseSrpParamPack, ErrorPageWidget> errorWidgetCreator =
            (Creator<BaseSrpParamPack, ErrorPageWidget>) param -> new ErrorPageWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    /**
     * Like the other Void creators, it ignores its input and builds a new error page presenter on
     * every call.
     */
    public static final Creator<Void, ErrorPagePresenterImpl> errorPresenterCreator =
            (Creator<Void, ErrorPagePresenterImpl>) param -> new ErrorPagePresenterImpl();

}
