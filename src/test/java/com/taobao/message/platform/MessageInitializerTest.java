/*
 * Robolectric test of message centre start-up for the account "initUser". After the dependencies
 * are injected and the account is initialised, two sessions are saved straight into the account's
 * session data source. The conversation list is then polled until it shows both, and closing s1's
 * chat is polled until s1's stored unread count reads "0". The order matters: the list and the
 * chat provider need the services that initForAccounts sets up, and both read the sessions saved
 * before them.
 */
package com.taobao.message.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.msgboxtree.repository.impl.SessionRepositoryImpl;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.MessageDataProvider;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.zalnotra.msg.msgcompat.provider.ImPlatformFactory;
import com.zalnotra.msg.msgcompat.provider.ProviderFactory;
import com.zalnotra.msg.ui.component.conversationlist.model.MessageConversationReposity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Message centre start: MessageInitializer.initForAccounts sets up an account's services and task
 * chains; the account's conversation list then loads its stored sessions through the list chain
 * (task 3 with the node mapping steps), and closing a chat clears that conversation's unread count
 * in the store through the reminder chain (task 10007).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageInitializerTest {

    /**
     * Builds a stored session of type 1 and merge tag "1"; its title is the id itself, so list
     * rows can be matched by id.
     */
    private static SessionModel session(String id, long sortTime, String content, String unread) {
        SessionModel s = new SessionModel();
        s.setSessionCode(new Code(id));
        s.setType(1);
        s.setMergeTag("1");
        s.setSortTime(sortTime);
        Map<String, String> data = new HashMap<>();
        data.put("title", id);
        data.put("content", content);
        data.put("nonReadNumber", unread);
        s.setSessionData(data);
        return s;
    }

    /**
     * Flattens each conversation to title:content:unread; so that one string compares order and
     * fields in a single check.
     */
    private static String rows(List<ConversationDO> list) {
        StringBuilder sb = new StringBuilder();
        for (ConversationDO c : list) {
            sb.append(c.title).append(':').append(c.latestMessageContent).append(':').append(c.nonReadNumber).append(';');
        }
        return sb.toString();
    }

    private static String storedUnread(String id) {
        // Reads the stored session straight from the repository, so the check sees what was
        // persisted rather than what a list shows.
        return new SessionRepositoryImpl("initUser").querySession(new Code(id)).getSessionData().get("nonReadNumber");
    }

    @Test
    public void accountStartsListsItsConversationsAndClosingAChatClearsItsUnreadCount() throws InterruptedException {
        // Dependencies must be injected before initForAccounts.
        MessageInitializer.injectDependency(new ProviderFactory(), new ImPlatformFactory());
        MessageInitializer.initForAccounts(new ArrayList<>(Arrays.asList("initUser")));

        // Sessions from sync, saved as MessageAndSessionSyncTask saves them.
        RippleSessionDataSource store = RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, "initUser");
        // Saved as s2 (sort time 200, unread 1) then s1 (sort time 100, unread 3).
        store.saveSessions(new ArrayList<>(Arrays.asList(session("s2", 200, "b", "1"), session("s1", 100, "a", "3"))),
                false, CallContext.create("initUser"));

        // Opening the conversation list.
        List<ConversationDO> list = new MessageConversationReposity("initUser",
                new DefaultChatInfo("initUser", new Code("1"))).getRecentConversation();
        // The list fills asynchronously; polls up to 250 × 20 ms, five seconds at most, until it
        // holds both sessions.
        for (int i = 0; i < 250 && list.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Listed as s1 then s2, each with its own content and unread count.
        assertEquals("s1:a:3;s2:b:1;", rows(list));

        // Closing s1's chat clears its unread count.
        new MessageDataProvider("initUser", new DefaultChatInfo("initUser", new Code("s1"))).destory();
        // Polls up to five seconds until the store shows "0" for s1.
        for (int i = 0; i < 250 && !"0".equals(storedUnread("s1")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("0", storedUnread("s1"));
        // s2 keeps its "1", so only the closed chat is cleared.
        assertEquals("1", storedUnread("s2"));
    }
}
