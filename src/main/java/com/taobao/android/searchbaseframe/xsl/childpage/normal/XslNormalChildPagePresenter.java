/*
 * Drives loading for a normal child page. init builds the view and the list, then announces the
 * widget. bindData runs on each refresh: it either starts the scope datasource's first search or,
 * once that search is done, posts a single RefreshEvent to the list. markPendingRefresh sets a
 * flag that the next bindData consumes to retry a failed search. Two flags, shared across these
 * calls, limit how often a request or refresh is triggered, and destroy tears down the scope
 * datasource.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

public final class XslNormalChildPagePresenter extends BaseWidgetPresenter<Object, XslNormalChildPageWidget> implements IXslNormalChildPresenter {
    /**
     * Set when a search or data request is issued or the RefreshEvent is posted. It is never
     * cleared, so the refresh post and the request guarded by PreventRequest each happen at most
     * once.
     */
    private boolean requestSent = false;
    private boolean pendingRefresh = false;

    @Override
    public final void destroy() {
        SearchDatasource scopeDatasource = getWidget().getModel().getScopeDatasource();
        if (scopeDatasource != null) {
            SearchLog.e("BaseSrpChildPageWidget", "destroy datasource: " + scopeDatasource);
            scopeDatasource.destroy();
        }
    }

    @Override
    public final void bindData() {
        XslDatasource scopeDatasource = (XslDatasource) getWidget().getModel().getScopeDatasource();
        if (!(scopeDatasource.isFirstSearchDone())) {
            requestDatasource(scopeDatasource);
        } else {
            if (!(requestSent)) {
                requestSent = true;
                // notify the list to refresh with the loaded data
                getWidget().postScopeEvent(RefreshEvent.create());
            }
        }

        if (pendingRefresh) {
            pendingRefresh = false;
            // There is nothing to retry while the page still uses its initial datasource, or
            // before its first search ends. The flag is already cleared in either case.
            if (getWidget().getModel().getScopeDatasource() == getWidget().getModel().getInitDatasource()) {
                return;
            } else if (!(scopeDatasource.isFirstSearchDone())) {
                // 因为当前的异步搜索结果还没有首次搜索完毕，这里不能立马去进行响应并比较，需要等到datasource首次搜索完毕再继续。
                return;
            } else {
                AbsSearchResult totalSearchResult = (XslSearchResult) scopeDatasource.getTotalSearchResult();
                if (totalSearchResult != null && totalSearchResult.isFailed()) {
                    requestDatasource(scopeDatasource);
                }
            }
        }
    }

    private void requestDatasource(XslDatasource datasource) {
        if (getWidget().getModel().getPageModel().getBooleanConfig("XslPageConfig_PreventRequest")) {
            if (requestSent) {
                return;
            }

            // Data is requested by event only when no JS request event has fired and no task is
            // running. The event carries the current tab index and 1.
            if (!datasource.isJsRequestEventFired() && !datasource.isTaskRunning()) {
                getWidget().postEvent(XslChildPageEvent.RequestDatasourceData.create(datasource.getCurrentTabIndex(), 1));
                requestSent = true;
            } else {
                getCore().log().warn("BaseXslNormalChildPagePresenter", "BindData in childPage while (datasource.isJsRequestEventFired() == true)");
            }
        } else {
            if (datasource.isJsParamReady()) {
                requestSent = true;
                datasource.doNewSearch();
            } else {
                // Params are not ready, so ask for them. requestSent stays false, so a later bind
                // can still start the search.
                getWidget().postEvent(XslChildPageEvent.RequestDatasourceParams.create(datasource.getCurrentTabIndex()));
            }
        }
    }

    @Override
    public final void markPendingRefresh() {
        pendingRefresh = true;
    }

    @Override
    public final void init() {
        // The view must exist first, because initListWidget uses it as the list's container.
        getWidget().ensureView();
        getWidget().initListWidget();
        getWidget().postEvent(CommonChildPageEvent.ChildPageWidgetCreate.create(getWidget()));
    }
}
