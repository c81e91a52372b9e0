/*
 * Sends chat message searches and session time updates as request maps, and routes search results
 * back to a SearchView. search builds a SearchMessageRequest and hands its map to the network
 * callback registered under id 1. A SearchResponseCallback then updates the view that setView
 * stored. updateSessionTime takes the same path, but its callback ignores the result.
 */
package com.zalnotra.msg.ui.search;

import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.ui.search.mtop.SearchMessageRequest;
import com.zalnotra.msg.ui.search.mtop.UpdateSessionTimeRequest;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;

import java.util.ArrayList;
import java.util.Map;

/**
 * Searches chat messages and updates session times through mtop requests.
 */
public final class SearchMessageRepository implements SearchDataSource {
    /**
     * Package-private so SearchResponseCallback can reach the view; it must be set through setView
     * before search runs, since both branches use it.
     */
    SearchView view;

    public final void search(int currentPage, String sessionId, String keyword, boolean loadMore) {
        // An empty keyword clears the list without any network call.
        if (TextUtils.isEmpty(keyword)) {
            this.view.refreshDataView(new ArrayList(), true);
        } else {
            try {
                SearchResponseCallback execute;
                // Follow-up pages keep the current list visible instead of switching to the
                // searching state.
                if (!loadMore) {
                    this.view.showSearchingView(keyword);
                }
                SearchMessageRequest req = new SearchMessageRequest();
                req.setAccessKey(e_2.q());
                req.setAccessToken(e_2.r());

                // The API name comes from remote config when present; otherwise the built-in
                // default is used.
                String api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_search_message_api_key");
                if (TextUtils.isEmpty(api)) {
                    api = "mtop.ae.im.app.seller.search.searchMessage";
                }
                req.setAPI_NAME(api);
                req.setKeyword(keyword);
                // Each page holds 20 results, and currentPage selects which page.
                req.setPageSize(20);
                req.setCurrentPage(currentPage);
                req.setSessionId(sessionId);
                execute = new SearchResponseCallback(this, loadMore, keyword);
                Map requestMap = req.toRequestMap();
                CallbackRegistry.getInstance().getCallback(1).notifyListener(requestMap, execute);
            } catch (Exception e) {
                // Exceptions raised while building or dispatching the request are swallowed, and
                // the view is not notified.
                return;
            }
        }
    }

    public final void setView(SearchView view) {
        this.view = view;
    }

    public final void updateSessionTime(String sessionId) {
        UpdateSessionTimeRequest req = new UpdateSessionTimeRequest();
        req.setAccessKey(e_2.q());
        req.setAccessToken(e_2.r());
        String api = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("chatting_update_session_time_api_key");
        if (TextUtils.isEmpty(api)) {
            api = "mtop.im.ae.receiver.app.seller.sessionview.updatetime";
        }
        req.setSessionId(sessionId);
        req.setAPI_NAME(api);
        final Map requestMap = req.toRequestMap();
        // SessionUpdateCallback ignores the response, so nothing reacts to this call's outcome.
        CallbackRegistry.getInstance().getCallback(1).notifyListener(requestMap, new SessionUpdateCallback());
    }

}
