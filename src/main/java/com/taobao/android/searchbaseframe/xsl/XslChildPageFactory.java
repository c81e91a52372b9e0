/*
 * Holds the creators used to build XSL child pages: a normal child page widget and presenter, and
 * a list widget. Each instance field starts as the matching static default, so a host can swap one
 * creator on one factory without touching the defaults.
 */
package com.taobao.android.searchbaseframe.xsl;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IXslNormalChildPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IXslNormalChildWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.XslNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.XslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.list.IListWidget;
import com.taobao.android.searchbaseframe.xsl.list.ListChildPageWidget;

public class XslChildPageFactory {
    /**
     * Not final, unlike the other defaults: reassigning it changes the initial
     * normalChildPageWidget of factories constructed afterwards, not of existing ones.
     */
    public static Creator<BaseSrpParamPack, ? extends IXslNormalChildWidget> normalChildPageWidgetCreator = (BaseSrpParamPack pack) -> {
        return new XslNormalChildPageWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
    };
    public static final Creator<Void, XslNormalChildPagePresenter> normalChildPagePresenterCreator = (Void v) -> {
        return new XslNormalChildPagePresenter();
    };

    /**
     * Widget creators pass the pack's activity, parent, model adapter, container and setter
     * straight to the constructor.
     */
    public static final Creator<BaseSrpParamPack, ListChildPageWidget> listWidgetCreator = (BaseSrpParamPack pack) -> {
        return new ListChildPageWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
    };


    public Creator<BaseSrpParamPack, ? extends IXslNormalChildWidget> normalChildPageWidget = normalChildPageWidgetCreator;
    public Creator<Void, ? extends IXslNormalChildPresenter> normalChildPagePresenter = normalChildPagePresenterCreator;
    public Creator<BaseSrpParamPack, ? extends IListWidget> listWidget = listWidgetCreator;
}
