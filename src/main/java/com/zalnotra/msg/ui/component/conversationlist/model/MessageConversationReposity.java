/*
 * Wraps a SessionDataProvider for the conversation list, exposing its observable conversation list
 * and forwarding each load, refresh, search, paging and event-listener request to it. The
 * constructor builds the provider, registers its events, prepares its cache and starts a refresh
 * before fetching the observable list, whose reference is then kept for getRecentConversation.
 * Each request method wraps the caller's GetResultListener in a forwarding class that reports only
 * success or failure, so its callback carries no conversations. destroy hands off to the
 * provider's own teardown.
 */
package com.zalnotra.msg.ui.component.conversationlist.model;

import android.taobao.windvane.util.DisplayUtils;

import androidx.databinding.ObservableList;

import com.alibaba.motu.crashreportadapter.AdapterHelper;
import com.taobao.message.common.inter.service.EventListenerAware;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.SessionDataProvider;

public class MessageConversationReposity implements EventListenerAware {
    private SessionDataProvider sessionDataProvider;
    private ObservableList<ConversationDO> recentConversations;

    public MessageConversationReposity(String appUserId, DefaultChatInfo chatInfo){
        DisplayUtils.log(4, "IM_MessageConversationReposity", "MessageConversationReposity()");
        this.sessionDataProvider = new SessionDataProvider(appUserId, chatInfo, new AdapterHelper());
        this.sessionDataProvider.registerEventListener();
        this.sessionDataProvider.prepareCache();
        // No listener is given, so nothing is told when this first refresh finishes.
        this.sessionDataProvider.refresh(null);
        this.recentConversations = this.sessionDataProvider.getObservableList();
    }

    public final void destroy() {
        this.sessionDataProvider.destory();
    }

    public final void loadConversations(GetResultListener<Void, Void> listener) {
        this.sessionDataProvider.loadTimedForced(new ForwardingRecentListener(listener));
    }

    public final void loadConversationsWithCursor(GetResultListener<Void, Void> listener, String cursor) {
        // The cursor goes to the provider as a tag, and the wrapper passes null context on
        // failure.
        this.sessionDataProvider.loadTimedWithTag(new ForwardingResultListener(listener), cursor);
    }

    public ObservableList<ConversationDO> getRecentConversation() {
        return this.recentConversations;
    }

    public final void refreshConversations(GetResultListener<Void, Void> listener) {
        this.sessionDataProvider.refresh(new ForwardingRefreshListener(listener));
    }

    public final void loadMoreConversations(GetResultListener<Object, Void> listener) {
        this.sessionDataProvider.loadTimed(new ForwardingLoadListener(listener));
    }

    public final void searchConversations(GetResultListener<Void, Void> listener, String content) {
        this.sessionDataProvider.loadSearchResult(new ForwardingSearchListener(listener), content);
    }

    public final void loadStickyConversations(GetResultListener<Void, Void> listener) {
        // The second argument is always null for this request.
        this.sessionDataProvider.loadStaredSession(new ForwardingStickyListener(listener), null);
    }

    @Override
    public void setEventListener(EventListener defaultConversationEventListener) {
        this.sessionDataProvider.setEventListener(defaultConversationEventListener);
    }

    public void setPagingMode(int pageCount) {
        this.sessionDataProvider.setPagingMode(pageCount);
    }
}
