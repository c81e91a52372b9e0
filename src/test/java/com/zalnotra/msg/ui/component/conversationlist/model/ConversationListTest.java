/*
 * Runs the conversation list model against an in-process message stack for the account key
 * "listUser". The test registers an event dispatcher, starts ripple storage and wires a chain
 * engine whose task type 3 runs a result-pair operator and then a list handler over the session
 * repository. It then saves sessions through the ripple session data source and builds a
 * MessageConversationReposity, which loads them. The order of setup matters: every service must be
 * registered under the same key before the data source is fetched and the list is built. The
 * helpers turn rows into one string, so order and content are checked in a single assertion.
 */
package com.zalnotra.msg.ui.component.conversationlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.ChainEngineImpl;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.impl.SessionRepositoryImpl;
import com.taobao.message.msgboxtree.task.action.ListResultPairOperator;
import com.taobao.message.msgboxtree.task.action.ListTaskHandler;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.eventlistener.EventChannel;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.zalnotra.msg.msgcompat.provider.ImPlatformFactory;
import com.zalnotra.msg.msgcompat.provider.ProviderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Conversation list: sessions stored for an account are listed in sort-time order when the list
 * opens, and a session summary update moves its row instead of adding one (and settles: the
 * "updateSession" announcement that follows does not feed itself).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /**
     * Builds a session whose id is also its title. Only sortTime decides the listing order in the
     * assertions. The icon URL is built from the id, so a row's icon can be traced back to its
     * session.
     */
    private static SessionModel session(String id, long sortTime, String content) {
        SessionModel s = new SessionModel();
        s.setSessionCode(new Code(id));
        s.setType(1);
        s.setMergeTag("1");
        s.setSortTime(sortTime);
        Map<String, String> data = new HashMap<>();
        data.put("title", id);
        data.put("content", content);
        data.put("iconUrl", "https://img.example.com/" + id + ".png");
        s.setSessionData(data);
        return s;
    }

    /**
     * Renders each row as "title:content;". For example, s1 with content "a" gives "s1:a;", so a
     * three-row list compares as one string such as "s1:a;s2:b2;s3:c;".
     */
    private static String rows(List<ConversationDO> list) {
        StringBuilder sb = new StringBuilder();
        for (ConversationDO c : list) {
            sb.append(c.title).append(':').append(c.latestMessageContent).append(';');
        }
        return sb.toString();
    }

    /** Runs the main looper's queue, failing if it never empties (an event that feeds itself). */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // runOneTask runs one posted task at a time, so tasks posted by earlier tasks also count
        // toward the cap of 200.
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("main looper never settles", looper.isIdle());
    }

    @Test
    public void storedSessionsAreListedInOrderAndUpdatedInPlace() throws InterruptedException {
        // The account's services as MessageInitializer.initForAccounts sets them up: dispatcher,
        // ripple data sources, repository and the list chain's session step (task type 3).
        MessageInitializer.injectDependency(new ProviderFactory(), new ImPlatformFactory());
        // Every registration uses "listUser". The dispatcher fetched again for the summary update
        // is this same EventChannel.
        MessageServiceRegistry.getInstance().register(EventDispatcher2.class, new EventChannel(), "listUser");
        RippleManager.startRipple("listUser");
        ChainEngineImpl engine = new ChainEngineImpl("listUser");
        MessageServiceRegistry.getInstance().register(ChainEngine.class, engine, "listUser");
        // Task type 3 runs the pair operator first, then the list handler over a repository for
        // the same account key.
        engine.setHandlerList(3, null, Arrays.<TaskHandler>asList(new ListResultPairOperator(),
                new ListTaskHandler(new SessionRepositoryImpl("listUser"))));

        // Sessions from sync are saved as MessageAndSessionSyncTask saves them.
        RippleSessionDataSource store = RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, "listUser");
        // The sessions are saved out of sort order (200, 100, 300), so the listed order can only
        // come from sortTime and not from insertion order.
        store.saveSessions(new ArrayList<>(Arrays.asList(session("s2", 200, "b"), session("s1", 100, "a"),
                session("s3", 300, "c"))), false, CallContext.create("listUser"));
        // A newer copy of a stored session replaces its row rather than adding one.
        store.saveSessions(new ArrayList<>(Arrays.asList(session("s2", 250, "b2"))), false, CallContext.create("listUser"));

        // Opening the list loads the root node's sessions on the engine's thread.
        MessageConversationReposity list = new MessageConversationReposity("listUser", new DefaultChatInfo("listUser", new Code("1")));
        // The list loads on the engine's thread. The loop therefore alternates idling the main
        // looper with 20 ms sleeps, up to 250 times (about 5 s), until three rows have arrived.
        for (int i = 0; i < 250 && list.getRecentConversation().size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        settle();
        // s2's replacement carries 250 and "b2", which still sorts between s1 (100) and s3 (300).
        // The count stays at three rows, not four.
        assertEquals("s1:a;s2:b2;s3:c;", rows(list.getRecentConversation()));
        // With no headUrl, a row keeps its session's icon.
        assertEquals("https://img.example.com/s1.png", list.getRecentConversation().get(0).iconUrl);

        // A summary update (as MessageDataProvider.notifySessionSummaryUpdated sends it) moves s1.
        Event event = Event.create(new ArrayList<>(Arrays.asList(session("s1", 400, "a2"))),
                EventType.SessionChangedTypeUpdate.name(), "updateSessionSummary");
        // s1 now has sort time 400 and content "a2", so it sorts after s3 (300). The expected
        // order becomes s2, s3, s1, still with three rows.
        MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, "listUser").dispatchEvent(event);
        settle();
        assertEquals("s2:b2;s3:c;s1:a2;", rows(list.getRecentConversation()));
    }
}
