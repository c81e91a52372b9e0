/*
 * Checks the order and de-duplication of a chat's message list as seen through the repository's
 * getMessageList. The test wires the messaging platform's factories, registers an EventChannel as
 * the EventDispatcher2 for account "u1", and builds the repository for that account. It then
 * pushes three sync batches through arriveFromSync and reads the list after each one. Every batch
 * is dispatched as a single event, and the main looper is idled before anything is read.
 */
package com.zalnotra.msg.ui.component.messageflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.eventlistener.EventChannel;
import com.zalnotra.msg.msgcompat.provider.ImPlatformFactory;
import com.zalnotra.msg.msgcompat.provider.ProviderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat screen: messages that arrive from sync, in any order and in several batches, are shown in
 * send-time order, and a message that arrives again replaces its row instead of adding one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageFlowTest {

    /**
     * Every message goes to session "s1", and only id, send time and summary change; the expected
     * order follows send time (100 < 200 < 300 < 400), not arrival order.
     */
    private static MessageModel message(String id, long sendTime, String summary) {
        MessageModel m = new MessageModel();
        m.setMessageId(id);
        m.setSessionId("s1");
        m.setSendTime(sendTime);
        m.setSummary(summary);
        return m;
    }

    /**
     * Wraps the whole batch in one new-message event and hands it to the dispatcher registered
     * under "u1". It then idles the main looper so that anything the listeners posted there has
     * run before the caller reads the list.
     */
    private static void arriveFromSync(MessageModel... messages) {
        // A resizable ArrayList copy is passed in place of the fixed-size Arrays.asList view.
        Event event = Event.create(new ArrayList<>(Arrays.asList(messages)),
                EventType.MessageChangedTypeNew.name(), "newMessageFromSync");
        MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, "u1").dispatchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends each summary followed by ';', so an empty list gives "" and [first, third] gives
     * "first;third;"; both order and duplicate rows show up in the string.
     */
    private static String summaries(List<MessageDO> list) {
        StringBuilder sb = new StringBuilder();
        for (MessageDO m : list) {
            sb.append(m.summary).append(';');
        }
        return sb.toString();
    }

    @Test
    public void syncedMessagesAreShownInSendTimeOrderWithoutDuplicates() {
        // As LazMessageApplication.initIM and MessageInitializer.initForAccounts set them up.
        MessageInitializer.injectDependency(new ProviderFactory(), new ImPlatformFactory());
        // Registered under the same account "u1" that the repository and arriveFromSync use, and
        // before the repository is created.
        MessageServiceRegistry.getInstance().register(EventDispatcher2.class, new EventChannel(), "u1");
        MessageFlowRepositoryImp chat = new MessageFlowRepositoryImp("u1", new DefaultChatInfo(1, "t", 2, "u1"));
        // Runs whatever the repository's setup posted to the main looper before the first batch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // m3 (300) arrives ahead of m1 (100) in one batch, yet the list must still read
        // first;third;.
        arriveFromSync(message("m3", 300, "third"), message("m1", 100, "first"));
        assertEquals("first;third;", summaries(chat.getMessageList()));

        // m2 (200) has to slot between the existing rows and m4 (400) after them.
        arriveFromSync(message("m2", 200, "second"), message("m4", 400, "fourth"));
        assertEquals("first;second;third;fourth;", summaries(chat.getMessageList()));

        // A repeat of id m3 with a new summary: the row count stays at four, and index 2 holds the
        // edited text and still carries id m3.
        arriveFromSync(message("m3", 300, "third, edited"));
        assertEquals("first;second;third, edited;fourth;", summaries(chat.getMessageList()));
        assertEquals("m3", chat.getMessageList().get(2).messageCode.getId());
    }
}
