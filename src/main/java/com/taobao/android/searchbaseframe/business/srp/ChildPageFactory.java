/*
 * Holds the creators a search result child page uses to build its normal page widget, its
 * presenter and its list widget, plus slots for a web page widget and a filter widget. Each field
 * is a Creator that turns a BaseSrpParamPack into a new component, or takes Void and needs no
 * input. The constructor fills three fields from shared static defaults, and a caller may
 * overwrite any public field afterwards to swap in its own implementation.
 */
package com.taobao.android.searchbaseframe.business.srp;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPageFrameView;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPagePresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.WebChildPage;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.ModWidget;

/**
 * 子页工厂
 */
public class ChildPageFactory {
    /**
     * 普通子页控件的工厂
     */
    public Creator<BaseSrpParamPack, ? extends NormalChildPageFrameView> normalChildPageWidget;

    /**
     * 普通子页Presenter工厂
     */
    public Creator<Void, ? extends NormalChildPagePresenter> normalChildPagePresenter;

    /**
     * Web子页控件的工厂
     */
    public Creator<BaseSrpParamPack, ? extends WebChildPage> webChildPageWidget;

    /**
     * 列表控制器
     */
    public Creator<BaseSrpParamPack, ? extends IBaseSrpListWidget> listWidget;

    /**
     * 筛选项
     */
    public Creator<BaseSrpParamPack, ? extends ModWidget> filterWidget;

    /**
     * Static fields are initialised when the class is loaded, before any instance exists, so the
     * defaults read here are already set even though they are declared below. webChildPageWidget
     * and filterWidget are not assigned here, so they stay null until a caller sets them.
     */
    public ChildPageFactory() {
        normalChildPageWidget = normalChildPageWidgetCreator;
        normalChildPagePresenter = normalChildPagePresenterCreator;
        listWidget = listWidgetCreator;
    }

    /**
     * Unlike the other defaults, this field is not final. Reassigning it changes what factories
     * constructed afterwards copy, while factories already built keep the creator they copied.
     */
    public static Creator<BaseSrpParamPack, ? extends NormalChildPageFrameView> normalChildPageWidgetCreator =
            (Creator<BaseSrpParamPack, BaseSrpNormalChildPageWidget>) param -> new BaseSrpNormalChildPageWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    public static final Creator<Void, NormalChildPagePresenterImpl> normalChildPagePresenterCreator =
            (Creator<Void, NormalChildPagePresenterImpl>) param -> new NormalChildPagePresenterImpl();

    /**
     * The lambda passes the pack's activity, parent, modelAdapter, container and setter to the
     * widget constructor in that order and captures nothing. One instance is shared by every
     * factory and still returns a new widget per call.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpListWidget> listWidgetCreator =
            (Creator<BaseSrpParamPack, BaseSrpListWidget>) param -> new BaseSrpListWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );
}
