package com.zalnotra.controller.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.msg.notification.data.AgooMessageStore;
import com.zalnotra.msg.notification.model.AgooPushMessage;
import com.zalnotra.msg.notification.utils.NotificationUtils2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Push messages kept on the device for recall: saved on arrival, the best one offered again,
 * displayed, tied to its notification id, consumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgooPushMessageStoreTest {

    /**
     * Builds a message as if it had just arrived, with title "T <id>". Its collapseId and priority
     * in exts decide whether it is kept and how it ranks.
     */
    private static AgooPushMessage push(String id, String collapseId, int priority) {
        return NotificationUtils2.buildMessage(id, "{\"title\":\"T " + id + "\",\"exts\":{\"collapseId\":\""
                + collapseId + "\",\"priority\":" + priority + "}}");
    }

    @Test
    public void savedMessagesAreOfferedByPriorityUntilDisplayedOrConsumed() throws Exception {
        // The store finds its context through LazGlobal.application, so this is set before any
        // call.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        // Room refuses the main thread; the app runs these on its IO executor.
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            // get() waits for the scenario and rethrows a failed assertion wrapped in an
            // ExecutionException, so the test still fails.
            io.submit(() -> {
                scenario();
                return null;
            }).get();
        } finally {
            io.shutdown();
        }
    }

    private static void scenario() {
        AgooPushMessageDataHelper.saveMessageIfValid(push("promo-1", "1001", 1));
        AgooPushMessageDataHelper.saveMessageIfValid(push("order-1", "1002", 5));
        AgooPushMessageDataHelper.saveMessageIfValid(push("im-1", "1004", 9)); // chat pushes are not kept

        // Higher priority is offered first: order-1 (5) before promo-1 (1). im-1 (9) would outrank
        // both if it had been kept.
        AgooPushMessage best = AgooPushMessageDataHelper.getSuggestMessage();
        assertEquals("order-1", best.getMessageId());
        assertEquals("T order-1", best.getBody().getTitle());
        assertEquals("1002", best.getRecallInfo().getCollapseId());

        AgooPushMessageDataHelper.markDisplayed(best);
        // A message marked displayed is no longer offered.
        AgooPushMessage next = AgooPushMessageDataHelper.getSuggestMessage();
        assertEquals("promo-1", next.getMessageId());

        // The notification shown for it gets id 77 (BaseNotification -> updateNotifyStatusAsync);
        // a later recall of notification 77 finds the message by that id.
        new NotifyStatusUpdateTask("promo-1", 77).run();
        assertEquals("promo-1", AgooMessageStore.queryByNotifyId(77).getMessageId());
        // Tying a notification id to a message leaves it on offer. Only consuming it takes it off.
        assertEquals("promo-1", AgooPushMessageDataHelper.getSuggestMessage().getMessageId());

        // Opened by the user (setMessageConsumedAsync): no longer offered.
        AgooMessageStore.updateStatus("promo-1");
        assertNull(AgooPushMessageDataHelper.getSuggestMessage());
    }
}
