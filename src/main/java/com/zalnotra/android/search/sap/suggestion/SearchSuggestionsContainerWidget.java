/*
 * Hosts the suggestion dropdown as a framework widget that owns an inner BaseSapSuggestWidget list
 * and forwards suggestion data to that list's presenter. Creation order matters: the base
 * constructor creates a SuggestionPresenter, whose init calls initListWidget, so listWidget is
 * already set when the constructor body calls ensureView on it. The widget also caches the last
 * bean list given to setData(List) for getData.
 */
package com.zalnotra.android.search.sap.suggestion;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.zalnotra.android.search.sap.suggestion.base.BaseSapSuggestWidget;
import com.zalnotra.android.search.sap.suggestion.base.IBaseSapSuggestWidget;
import com.zalnotra.android.search.sap.suggestion.base.SapSuggestPresenter;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.Collections;
import java.util.List;

public class SearchSuggestionsContainerWidget extends BaseWidget {

    /**
     * Starts as an immutable empty list, so getData returns a list rather than null before the
     * first setData(List).
     */
    private List<TypedBean> data = Collections.emptyList();

    private BaseSapSuggestWidget listWidget;

    /**
     * Raw JSON goes straight to the list's presenter. Unlike the List overload, this leaves the
     * cached data unchanged.
     */
    public void setData(JSONArray array) {
        SapSuggestPresenter presenter =  (SapSuggestPresenter)(listWidget.getPresenter());
        presenter.setSuggestionsJson(array);
    }

    public void setData(List<TypedBean> data) {
        // Both overloads cast the list's presenter to SapSuggestPresenter, and both throw
        // NullPointerException if called before initListWidget has run.
        SapSuggestPresenter presenter =  (SapSuggestPresenter)(listWidget.getPresenter());
        presenter.setData(data);
        this.data = data;
    }

    public List<TypedBean> getData() {
        return data;
    }

    /**
     * Annotated non-null, but the field stays null until initListWidget runs.
     */
    public @NonNull
    IBaseSapSuggestWidget getListWidget() {
        return listWidget;
    }

    public SearchSuggestionsContainerWidget(@NonNull Activity activity, @NonNull LasSapPageWidget parentWidget, LasSapModule modelAdapter, @Nullable ViewGroup root, @Nullable ViewSetter setter) {
        super(activity, parentWidget, modelAdapter, root, setter);
        // the list widget is created by the presenter's init during super()
        listWidget.ensureView();
    }

    public final void initListWidget() {
        // Each call replaces the list widget with a new one. SuggestionPresenter.init calls it
        // once, during construction.
        listWidget = new BaseSapSuggestWidget(getActivity(), this, new ContainerViewSetter(this));
    }

    @Override
    protected final String getLogTag() {
        return SearchSuggestionsContainerWidget.class.getName();
    }

    @Override
    protected final IPresenter createIPresenter() {
        return new SuggestionPresenter();
    }

    @Override
    protected final IView createIView() {
        return new SapSuggestionFrameView();
    }
}
