/*
 * Ties TopFilterPresenterImpl and TopFilterViewImpl together through the base widget framework and
 * creates the drop-list panel widget. CREATOR builds the widget from a parameter pack.
 * openDropList builds the panel from TopFilterDropListWidget.FACTORY, with this widget as parent,
 * the same model and an EmptyViewSetter.
 */
package com.zalnotra.android.search.srp.topfilter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.topfilter.droplist.TopFilterDropListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class TopFilterWidget extends BaseWidget {

    public static final Creator<BaseSrpParamPack, TopFilterWidget> CREATOR = new Creator<BaseSrpParamPack, TopFilterWidget>() {
        @Override
        public TopFilterWidget create(BaseSrpParamPack pack) {
            // The pack's model adapter is cast to LasModelAdapter, and the presenter casts
            // getModel() the same way.
            return new TopFilterWidget(pack.activity, pack.parent, (LasModelAdapter) pack.modelAdapter, pack.container, pack.setter);
        }
    };

    private static final Creator<BaseSrpParamPack, ? extends IWidget> DROP_LIST_CREATOR = TopFilterDropListWidget.FACTORY;
    /**
     * Holds the last panel created. The presenter calls openDropList only on its first dropList
     * tap.
     */
    private IWidget dropListWidget;

    /**
     * Each call creates a new panel and replaces the stored reference.
     */
    public final void openDropList() {
        BaseSrpParamPack pack = new BaseSrpParamPack(this.getActivity(), this, (WidgetModelAdapter)this.getModel());
        pack.setter = new EmptyViewSetter();
        dropListWidget = DROP_LIST_CREATOR.create(pack);
    }

    public TopFilterWidget(
            Activity activity, IWidgetHolder parent, LasModelAdapter modelAdapter, ViewGroup container, ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }
    
    @Override
    protected final String getWidgetName() {
        return "LasSrpTopFilterWidget";
    }

    @Override
    protected final IPresenter createPresenter() {
        return new TopFilterPresenterImpl();
    }

    @Override
    protected final IView createView() {
        return new TopFilterViewImpl();
    }

}
