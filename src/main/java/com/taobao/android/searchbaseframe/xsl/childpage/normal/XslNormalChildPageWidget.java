/*
 * Hosts a normal child page. It creates its presenter and its FrameLayout view, and initListWidget
 * then builds the list widget from the child page factory inside that view. Refreshes are
 * forwarded to the presenter's bindData, and the list's RecyclerView is exposed to callers.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactoryHolder;
import com.taobao.android.searchbaseframe.xsl.list.XslListWidget;

public final class XslNormalChildPageWidget extends BaseSrpWidget implements IXslNormalChildWidget {
    /**
     * Exposes the view creator under a raw cast so that it fits a Creator of Void to Object.
     */
    public static Creator<Void, Object> CREATOR = (Creator) NormalChildPageView.CREATOR;

    private XslListWidget listWidget; // 子页使用的list widget

    public final void initListWidget() {

        // 进行list widget的初始化
        BaseSrpParamPack creatorParam = getCreatorParam();
        // The list is placed inside this page's view, so the view must already exist when this
        // runs.
        creatorParam.container = (ViewGroup) getView();
        // 将容器设置到list中
        creatorParam.setter = new PageViewSetter(this);
        // The list widget comes from the child page factory instead of being constructed here, so
        // its type is decided by that factory.
        listWidget = (XslListWidget) ((XslFactoryHolder) getCore().factory().getXslFactory())
            .getChildPageFactory().listWidget.create(creatorParam);
    }

    @Override
    protected final String getTagName() {
        return "BaseSrpChildPageWidget";
    }

    @Override
    public final void onHidden() {
    }

    public XslNormalChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                                    @NonNull WidgetModelAdapter modelAdapter, @Nullable ViewGroup root,
                                    @Nullable ViewSetter viewSetter) {
        super(activity, parent, modelAdapter, root, viewSetter);
    }

    /**
     * Each refresh hands off to the presenter's bindData and ignores the data argument.
     */
    @Override
    public final void onRefreshData(@Nullable Void data) {
        ((IXslNormalChildPresenter) getPresenter()).bindData();
    }

    @Override
    public final RecyclerView getRecyclerView() {
        // Valid only after initListWidget has assigned the list widget.
        return listWidget.getRecyclerView();
    }

    @Override
    @Nullable
    public final String getScopeTag() {
        return "childPageWidget";
    }

    @Override
    protected final IPresenter createPresenter() {
        // The presenter is also created through the child page factory, with a null argument.
        return (IXslNormalChildPresenter) ((XslFactoryHolder) getCore().factory().getXslFactory()).getChildPageFactory().normalChildPagePresenter.create(null);
    }

    @Override
    protected final IView createView() {
        return new NormalChildPageView();
    }
}
