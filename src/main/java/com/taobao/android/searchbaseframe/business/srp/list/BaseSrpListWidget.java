/*
 * A widget that builds the search results list. It creates its view, presenter, header, footer,
 * error and loading widgets from the ListFactory in the widget core, and passes activity pause and
 * resume on to the presenter. Each cell exposure event goes to every registered listener.
 * Blank-height calls go to the view when it exists and fall back to a no-op or 0 when it does not.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposureListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;

/**
 * 标准列表组件
 */
public class BaseSrpListWidget extends BaseListWidget2 implements IBaseSrpListWidget {

    /**
     * Each listener is called in insertion order for every exposure event. Changing the list from
     * inside a callback makes the ArrayList iterator throw ConcurrentModificationException.
     */
    private ArrayList<CellExposureListener> listeners = new ArrayList<>();

    public BaseSrpListWidget(@NonNull Activity activity,
                             @NonNull IWidgetHolder widgetHolder,
                             @NonNull WidgetModelAdapter adapter,
                             @Nullable ViewGroup parent,
                             @Nullable ViewSetter setter) {
        super(activity, widgetHolder, adapter, parent, setter);
        new ArrayList<>();
    }

    @Override
    protected final String getLogTag() {
        return "BaseSrpListWidget";
    }

    @Override
    protected final void onActivityPause() {
        // The base class handles the pause first, then the presenter's onPause runs; resume below
        // keeps the same order.
        super.onActivityPause();
        ((SrpListPresenterContract) getPresenter()).onPause();
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
        ((SrpListPresenterContract) getPresenter()).onResume();
    }

    @Override
    public final void onCellExposeStart(int position, BaseCellBean cell, BaseSearchResult result, BaseSearchDatasource datasource) {
        // The cell, result and datasource are passed on as received, and this widget keeps nothing
        // from them.
        for (CellExposureListener cel : listeners) {
            cel.onCellExposeStart(position, cell, result, datasource);
        }
    }

    @Override
    public final void onCellExposeEnd(int position, BaseTypedBean cell, long exposeTime, BaseSearchResult result, BaseSearchDatasource datasource) {
        for (CellExposureListener cel : listeners) {
            cel.onCellExposeEnd(position, cell, exposeTime, result, datasource);
        }
    }

    @Override
    public int getBlankHeight() {
        IBaseSrpListView listView = getIView();
        // This returns 0 before the view is created.
        return listView != null ? listView.getBlankHeight() : 0;
    }

    @Override
    protected final IWidget createHeaderWidget(BaseSrpParamPack srpParamPack) {
        // Every factory call here casts to ListFactory, so the core's list factory must be one.
        return ((ListFactory) getWidgetCore().factory().listFactory()).listHeaderWidget.create(srpParamPack);
    }

    @Override
    @NonNull
    protected final IWidget createErrorWidget(BaseSrpParamPack srpParamPack) {
        return ((ListFactory) getWidgetCore().factory().listFactory()).errorWidget.create(srpParamPack);
    }

    @Override
    @NonNull
    protected final IWidget createLoadingWidget(BaseSrpParamPack srpParamPack) {
        return ((ListFactory) getWidgetCore().factory().listFactory()).loadingWidget.create(srpParamPack);
    }

    @NonNull
    @Override
    protected final IWidget createFooterWidget(BaseSrpParamPack param) {
        return ((ListFactory) getWidgetCore().factory().listFactory()).listFooterWidget.create(param);
    }

    @Override
    protected final IView createIView() {
        // The view and presenter are created with a null param pack and cast to the SRP contracts,
        // so a factory returning other types throws ClassCastException.
        return (IBaseSrpListView) ((ListFactory) getWidgetCore().factory().listFactory()).listView.create(null);
    }

    @Override
    protected final IPresenter createIPresenter() {
        return (SrpListPresenterContract) ((ListFactory) getWidgetCore().factory().listFactory()).listPresenter.create(null);
    }

    @Override
    public void setBlankHeight(int blankHeight) {
        IBaseSrpListView listView = getIView();
        if (listView != null) {
            listView.setBlankHeight(blankHeight);
        }
    }

    /** The list view (its SRP contract). */
    @Override
    public IBaseSrpListView getIView() {
        // The narrowing cast holds because createIView only produces IBaseSrpListView instances.
        return (IBaseSrpListView) super.getIView();
    }
}
