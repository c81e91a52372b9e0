/*
 * Collects the creators for a search result page header: the search bar, the tab view, tab widget
 * and tab presenter, the header presenter and header view, plus dynamic module widgets built from
 * a BaseDynModParamPack. The constructor copies five static defaults into the instance fields. The
 * remaining fields stay null until a caller assigns them, and any field can be replaced to swap an
 * implementation.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.header.HeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabWidget;
import com.taobao.android.searchbaseframe.business.srp.tab.TabPresenter;
import com.taobao.android.searchbaseframe.business.srp.tab.TabPresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.tab.TabView2;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.ModWidget;

public class HeaderFactory {

    /**
     * 搜索框
     */
    public Creator<BaseSrpParamPack, ? extends ModWidget> searchBarWidget;

    /**
     * tab控件
     */
    public Creator<Void, ? extends TabView2> tabView;
    /**
     * The tab widget creator takes the page's param pack, while the presenter and view creators
     * take Void and build their object with no input.
     */
    public Creator<BaseSrpParamPack, ? extends ModWidget> tabWidget;
    public Creator<Void, ? extends TabPresenter> tabPresenter;
    public Creator<Void, ? extends IBaseSrpHeaderPresenter> headerPresenter;
    public Creator<Void, ? extends IBaseSrpHeaderView> headerView;

    /**
     * These dynamic module creators, like sceneLayerMuiseModWidget below, are never set by the
     * constructor, so they are null unless a caller assigns them.
     */
    @Nullable
    public Creator<BaseDynModParamPack, Object> weexModWidget;
    @Nullable
    public Creator<BaseDynModParamPack, Object> sceneLayerModWidget;
    public Creator<BaseDynModParamPack, Object> sceneLayerMuiseModWidget;

    public HeaderFactory() {
        tabView = tabViewCreator;
        tabWidget = tabWidgetCreator;
        tabPresenter = tabPresenterCreator;
        headerPresenter = headerPresenterCreator;
        headerView = headerViewCreator;
    }

    /**
     * This default is declared with a wildcard, so code reading it only sees a TabView2, while the
     * other defaults here expose their concrete class.
     */
    public static final Creator<Void, ? extends TabView2> tabViewCreator =
            (Creator<Void, BaseSrpTabView>) param -> new BaseSrpTabView();

    /**
     * Passes the pack's activity, parent, modelAdapter, container and setter straight to the
     * widget constructor, giving a new tab widget per call.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpTabWidget> tabWidgetCreator =
            (Creator<BaseSrpParamPack, BaseSrpTabWidget>) param -> new BaseSrpTabWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    public static final Creator<Void, TabPresenterImpl> tabPresenterCreator =
            (Creator<Void, TabPresenterImpl>) param -> new TabPresenterImpl();

    public static final Creator<Void, HeaderPresenter> headerPresenterCreator =
            (Creator<Void, HeaderPresenter>) param -> new HeaderPresenter();

    public static final Creator<Void, BaseSrpHeaderView> headerViewCreator =
            (Creator<Void, BaseSrpHeaderView>) param -> new BaseSrpHeaderView();
}
