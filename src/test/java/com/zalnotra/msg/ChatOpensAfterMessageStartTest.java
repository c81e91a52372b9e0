package com.zalnotra.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.platform.MessageInitializer;
import com.zaldelio.android.R;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.msg.activity.MessageListActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Chat opened from a conversation row after the app's start: the message SDK starts once an
 * activity of the app is in front (its init stops while the app is in the background), announces
 * its end on the message bus, and the chat then shows its message list and input panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOpensAfterMessageStartTest {

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void signOut() {
        LazAccountProvider.getInstance().clearAll();
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void chatWaitsForTheMessageSdkThenShowsItsInputPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh install: the process-wide message application singleton forgets an earlier test
        // class's start.
        java.lang.reflect.Field status = LazMessageApplication.class.getDeclaredField("initStatus");
        status.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicInteger) status.get(LazMessageApplication.getInstance())).set(0);
        // The account's first session list (its sync point): the message data counts as started.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), "mtop.arise.im.use.app.buyer.messagebox.querySessionList_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,"
                + "\"syncDatas\":[{\"syncNamespace\":1,\"syncId\":5,\"syncDataType\":\"im\"}],\"sessionViewDTOList\":["
                + "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"sessionData\":{\"title\":\"Shoe Shop\"}},"
                + "{\"sessionCode\":{\"id\":\"s2\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":200,\"sessionData\":{\"title\":\"Tea House\"}}]}}")
                .getBytes(StandardCharsets.UTF_8));
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        LazAccountProvider.getInstance().setId("3003");

        // The row's conversation and extras, as MessageListActivity.launchActivity puts them.
        ConversationDO row = new ConversationDO();
        row.code = new Code("s1");
        row.sessionCode = row.code;
        row.sessionType = 1;
        row.title = "Shoe Shop";
        row.sessionData = new HashMap<>();
        row.target = new HashMap<>();
        row.target.put("targetId", "2002");
        row.target.put("userAccountType", "2");
        HashMap<String, String> ext = new HashMap<>();
        ext.put("fromCode", "1");
        Intent intent = new Intent(app, MessageListActivity.class);
        intent.setData(Uri.parse("shopapp://native.m.shop.example/chat_page"));
        intent.putExtra("conversationDO", row);
        intent.putExtra("sendMessageExt", ext);

        // A screen of the app comes to the front: the message SDK starts, and its end is announced
        // on the main thread; the account's message data then loads its first session list.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        for (int i = 0; i < 400 && !LazMessageApplication.getInstance()
                .getInitStatus(LazMessageApplication.INIT_BY_SWITCH_FOREGROUND); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 400 && !MessageInitializer.isInitialized("3003"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LazMessageApplication.getInstance().getInitStatus(LazMessageApplication.INIT_BY_CHAT));

        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isFinishing());
        EditText input = chat.findViewById(R.id.msgcenter_panel_input_edit);
        assertNotNull(input);
        assertNotNull(chat.findViewById(R.id.msgflow_recycler));
        assertNotNull(chat.findViewById(R.id.msgcenter_panel_send_icon));
    }
}
