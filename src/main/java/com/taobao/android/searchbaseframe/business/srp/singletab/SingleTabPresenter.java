/*
 * Waits for the first successful new search, then builds the single child page under its widget.
 * init attaches the widget and subscribes this presenter to the model's initial datasource. Each
 * new-search event then checks that datasource's last result, creating and starting the child page
 * once and updating it on every success.
 */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class SingleTabPresenter extends BaseWidgetPresenter<SingleTabView, SingleTabWidget> {
    /**
     * Referenced by the widget's static presenterFactory; the Void input is ignored.
     */
    static final Creator<Void, SingleTabPresenter> presenterCreator
            = new Creator<Void, SingleTabPresenter>() {
        @NonNull
        @Override
        public SingleTabPresenter create(Void aVoid) {
            return new SingleTabPresenter();
        }
    };

    public SingleTabPresenter() {
    }

    /**
     * Makes creation and start run only for the first successful result.
     */
    private boolean initialized = false;

    @Override
    public void init() {
        getWidget().attachToContainer();

        getWidget().getModel().getInitDatasource().subscribe(this);
    }

    /**
     * 结果返回，子页面初始化
     */
    public void onEventMainThread(SearchResultEvent event) {
        // Only new searches matter; other result events leave the child page untouched.
        if (!event.isNewSearch()) {
            return;
        }
        AbsSearchResult lastSearchResult = getWidget().getModel().getInitDatasource().getLastSearchResult();
        // A null or failed result changes nothing, so a failed first search creates no page until
        // a later one succeeds.
        if (lastSearchResult != null && !lastSearchResult.isFailed()) {
            if (!initialized) {
                getWidget().createChildPage();
                getWidget().startChildPage();
                initialized = true;
            }
            getWidget().updateChildPage();
        }
    }
}
