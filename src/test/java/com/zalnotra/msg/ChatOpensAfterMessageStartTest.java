/*
 * Drives the message SDK, the message centre and the chat screen end to end on canned gateway
 * answers read from a temporary folder. Each test first calls startMessageSdk, which resets two
 * process-wide singletons by reflection, signs in an account, brings an activity to the front, and
 * waits in rounds until the SDK reports it has started for that account. openCentre then routes
 * the centre's link and waits until the centre has drawn its rows, its empty tip or its retry.
 * Chat tests tap a centre row and start MessageListActivity from the captured intent. Request
 * files written by the backend show what was sent. Waits are bounded loops of short sleeps and
 * main-looper drains because the SDK works on background threads.
 */
package com.zalnotra.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.platform.MessageInitializer;
import com.zaldelio.android.R;
import com.zalnotra.android.fastinbox.msg.LazMsgCenterActivity;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.msg.activity.MessageListActivity;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.zalnotra.nav.Dragon;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message centre and a chat after the app's start, signed in: the message SDK starts once an
 * activity of the app is in front (its init stops while the app is in the background) and loads the
 * account's session list; the centre (opened by its link, as the search bar's menu opens it) lists
 * those sessions, or shows its empty tip for an empty answer; a row opens its chat, which asks for the
 * session's history and draws it with its input panel, and a typed text is sent through the message
 * SDK and drawn under it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOpensAfterMessageStartTest {

    /**
     * API names: each is the file name of its canned answer, plus ".json", and of what was last
     * sent to it, plus ".request.json".
     */
    private static final String SESSIONS = "mtop.arise.im.use.app.buyer.messagebox.querySessionList_1.0";
    private static final String SEND = "mtop.arise.im.receiver.app.buyer.imMessage.batchSendImMessage_1.0";
    private static final String HISTORY = "mtop.arise.im.use.web.buyer.queryMessageListBySessionId_1.0";
    private static final String INBOX = "mtop.lazada.message.inbox.msg.center.query_1.0";
    private static final String ACCOUNT = "mtop.arise.im.use.app.buyer.AccountService.getUserAccountInfo_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void signOut() {
        // Clearing the account after every test means the next test's sign-in starts with no
        // account.
        LazAccountProvider.getInstance().clearAll();
        System.clearProperty("mtop.backend.dir");
    }

    /**
     * Each round sleeps 20 ms so background threads can post, then runs what they posted;
     * idle(10), for example, waits about 200 ms.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void write(String api, String json) throws Exception {
        Files.write(new File(backend.getRoot(), api + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Signs the account in with the given session list answer and waits for the message SDK. */
    private Activity startMessageSdk(String account, String sessions) throws Exception {
        // A fresh install: the process-wide message application singleton forgets an earlier test's start.
        java.lang.reflect.Field status = LazMessageApplication.class.getDeclaredField("initStatus");
        // Set to 0 so the waits below see only the flags this test's start sets.
        status.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicInteger) status.get(LazMessageApplication.getInstance())).set(0);
        // ... and the process-wide activity tracker follows this test's application, not an earlier one's.
        LifecycleManager lifecycle = LifecycleManager.getInstance();
        // Both fields go back to their initial values before register is called, so the tracker
        // counts this application's started activities from zero.
        for (String name : new String[] {"registered", "startedCount"}) {
            java.lang.reflect.Field field = LifecycleManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(lifecycle, name.equals("registered") ? (Object) false : (Object) 0);
        }
        lifecycle.register(RuntimeEnvironment.getApplication());
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        // The answer stores an im sync id of 5, which the sync test later expects as the start of
        // its request. The sessions text is spliced raw into the array, so "" gives an empty list.
        write(SESSIONS, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasMore\":false,"
                + "\"syncDatas\":[{\"syncNamespace\":1,\"syncId\":5,\"syncDataType\":\"im\"}],\"sessionViewDTOList\":[" + sessions + "]}}");
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        LazAccountProvider.getInstance().setId(account);

        // Building an activity to resumed brings the app to the front, which the foreground start
        // below waits for.
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Up to 400 rounds of idle(2), about 16 s, for the foreground start, then up to 400 more
        // for the account's initializer. A timeout does not fail the test here; the assertion that
        // follows does.
        for (int i = 0; i < 400 && !LazMessageApplication.getInstance()
                .getInitStatus(LazMessageApplication.INIT_BY_SWITCH_FOREGROUND); i++) {
            idle(2);
        }
        for (int i = 0; i < 400 && !MessageInitializer.isInitialized(account); i++) {
            idle(2);
        }
        // The chat start flag must be set by the time the SDK is ready for this account.
        assertTrue(LazMessageApplication.getInstance().getInitStatus(LazMessageApplication.INIT_BY_CHAT));
        return caller;
    }

    private static LazMsgCenterActivity openCentre(Activity caller) throws InterruptedException {
        // Opened by link, not by class, so the router and the manifest's filter are part of the
        // path.
        Dragon.navigation(caller, "zaldelio://native.m.zaldelio.com/msg").start();
        shadowOf(Looper.getMainLooper()).idle();
        LazMsgCenterActivity centre = Robolectric.buildActivity(LazMsgCenterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Up to 500 rounds of about 20 ms until something is drawn, then ten more rounds so the
        // answer is laid out.
        for (int i = 0; i < 500 && !answered(centre); i++) {
            idle(1);
        }
        idle(10);
        return centre;
    }

    /** The centre has drawn its answer: its rows, its empty tip or its retry. */
    private static boolean answered(LazMsgCenterActivity centre) {
        // The list sits somewhere below the container, so it is found by a depth-first search.
        RecyclerView list = findRecycler(centre.findViewById(R.id.fl_container));
        return (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0)
                || centre.findViewById(R.id.msg_center_empty).isShown()
                || centre.findViewById(R.id.laz_loading_retry_TextView).isShown();
    }

    /**
     * Depth-first search that returns the first RecyclerView met in child order, or null if there
     * is none.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static View row(LazMsgCenterActivity centre, int position) {
        // Only bound rows have a view holder, so the position must be laid out on screen.
        return findRecycler(centre.findViewById(R.id.fl_container)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        // Joins title and content with a colon, for example "Shoe Shop:Hello".
        return ((TextView) row.findViewById(R.id.tv_msg_title)).getText() + ":"
                + ((TextView) row.findViewById(R.id.tv_msg_content)).getText();
    }

    /** A text message of the chat's history answer, as the server sends it (header and body). */
    private static String history(String id, long time, String text) {
        // The body is JSON whose templateData is itself a JSON string, and the whole body is then
        // encoded as a string into the message. The id and text are inserted unescaped, so they
        // must hold no quote or backslash.
        String body = "{\"typeData\":{\"mid\":\"" + id + "\",\"sid\":\"s1\",\"from\":\"2002\",\"fromType\":2,"
                + "\"to\":\"3005\",\"toType\":1,\"sendTime\":" + time + ",\"tempId\":1,\"summary\":\"" + text + "\"},\"layoutData\":{\"cardType\":\"1\"},"
                + "\"templateData\":\"{\\\"txt\\\":\\\"" + text + "\\\"}\"}";
        return "{\"header\":\"{\\\"type\\\":1}\",\"body\":" + com.alibaba.fastjson.JSON.toJSONString(body) + "}";
    }

    /** The texts of the chat's rows that show inside the list as the window lays it out, top to bottom. */
    private static String texts(RecyclerView flow) {
        StringBuilder sb = new StringBuilder();
        // Only rows that overlap the list's visible height count, and each of them must have laid
        // out its text with a height.
        for (int i = 0; i < flow.getChildCount(); i++) {
            View row = flow.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_chatcontent_real);
            if (row.getBottom() > 0 && row.getTop() < flow.getHeight()) {
                assertTrue(text.getHeight() > 0);
                sb.append(text.getText()).append(';');
            }
        }
        return sb.toString();
    }

    @Test
    public void messageCentreListsTheSessionsOfItsAnswer() throws Exception {
        // Two sessions, s2 newer by sortTime.
        Activity caller = startMessageSdk("3003",
                "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"sessionData\":{\"title\":\"Shoe Shop\",\"content\":\"Shipped today\",\"viewModifyTime\":\"100\"}},"
                + "{\"sessionCode\":{\"id\":\"s2\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":200,\"sessionData\":{\"title\":\"Tea House\",\"content\":\"Thanks!\",\"viewModifyTime\":\"200\"}}");
        LazMsgCenterActivity centre = openCentre(caller);

        RecyclerView list = findRecycler(centre.findViewById(R.id.fl_container));
        assertEquals(2, list.getAdapter().getItemCount());
        // Row order is not checked, only that both rows show with their title and content.
        String rows = title(row(centre, 0)) + ";" + title(row(centre, 1));
        assertTrue(rows, rows.contains("Shoe Shop:Shipped today") && rows.contains("Tea House:Thanks!"));
        // a conversation row holds its own views (no rating stars of the review row) and has its height
        assertTrue(row(centre, 0).getHeight() > 0);
        // null means the conversation row has no rating view.
        assertEquals(null, row(centre, 0).findViewById(R.id.rating_start_view));
    }

    /**
     * A sync push (im up to 7) after the start (im up to 5, from the session list answer) is synced: the
     * sync API is asked for im from 5.
     */
    @Test
    public void syncPushAfterTheStartAsksTheSyncApiFromTheStoredSyncId() throws Exception {
        // An empty session list, but the answer still stores im sync id 5.
        startMessageSdk("3012", "");
        // Hands the push straight to the receiver, as a broadcast would; it says im has reached 7.
        new com.taobao.message.ripple.channel.MessageSyncReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.taobao.message.ripple.intent.action.SYNC_RECEIVE").putExtra("syncData",
                        "{\"syncBody\":{\"namespace\":1,\"accountType\":1,\"accountId\":\"3012\",\"typeAndIdMap\":{\"im\":7}}}"));
        File asked = new File(backend.getRoot(), "mtop.taobao.wireless.lz.buyer.sync_1.0.request.json");
        // Up to 250 rounds for the sync request file to appear.
        for (int i = 0; i < 250 && !asked.exists(); i++) {
            idle(1);
        }
        assertTrue("the sync was not asked", asked.exists());
        // The id map is sent as a JSON string inside the request, so once backslashes are removed
        // it reads as {"im":5} inside quotes, starting from the stored 5 rather than the pushed 7.
        String request = new String(Files.readAllBytes(asked.toPath()), StandardCharsets.UTF_8).replace("\\", "");
        assertTrue(request, request.contains("\"dataTypeIdMap\":\"{\"im\":5}\""));
    }

    /**
     * A session update that the sync API answers to a sync push (its last message now "Ships tomorrow") shows in the
     * message centre's row of that session.
     */
    @Test
    public void sessionUpdateOfASyncAnswerShowsInTheMessageCentre() throws Exception {
        Activity caller = startMessageSdk("3014",
                "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"sessionData\":{\"title\":\"Shoe Shop\",\"content\":\"Hello\",\"viewModifyTime\":\"100\"}}");
        LazMsgCenterActivity centre = openCentre(caller);
        assertEquals("Shoe Shop:Hello", title(row(centre, 0)));

        // Built from the inside out, each layer encoded as a string field of the next: the session
        // data into the body, the body into bizData, and bizData into the sync answer.
        String sessionData = "{\"title\":\"Shoe Shop\",\"content\":\"Ships tomorrow\",\"viewModifyTime\":\"300\"}";
        String body = "{\"typeData\":{\"sessionId\":\"s1\",\"entityId\":\"2002\",\"type\":1,\"tag\":\"12\",\"serverTime\":300,\"sessionData\":"
                + com.alibaba.fastjson.JSON.toJSONString(sessionData) + "}}";
        String bizData = "{\"header\":{\"type\":12},\"body\":" + com.alibaba.fastjson.JSON.toJSONString(body) + "}";
        // The sync answer's lastSyncId 7 and its one im entry with syncId 7 match the push sent
        // below.
        write("mtop.taobao.wireless.lz.buyer.sync_1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"namespace\":1,\"accountType\":1,"
                + "\"accountId\":\"3014\",\"lastSyncId\":7,\"syncDataStatusMap\":{\"im\":0},\"syncDataValuesMap\":{\"im\":["
                + "{\"syncBody\":{\"syncId\":7,\"dataSerializeType\":0},\"bizData\":" + com.alibaba.fastjson.JSON.toJSONString(bizData) + "}]}}}");
        new com.taobao.message.ripple.channel.MessageSyncReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.taobao.message.ripple.intent.action.SYNC_RECEIVE").putExtra("syncData",
                        "{\"syncBody\":{\"namespace\":1,\"accountType\":1,\"accountId\":\"3014\",\"typeAndIdMap\":{\"im\":7}}}"));
        // Waits for row 0's content to change rather than for a fixed time; row 0 stays bound
        // meanwhile.
        for (int i = 0; i < 250 && !title(row(centre, 0)).endsWith("Ships tomorrow"); i++) {
            idle(1);
        }
        assertEquals("Shoe Shop:Ships tomorrow", title(row(centre, 0)));
    }

    @Test
    public void messageCentreShowsItsEmptyTipForAnEmptyAnswer() throws Exception {
        Activity caller = startMessageSdk("3004", "");
        // An empty nodeList in the inbox answer must give the empty tip, not the error view.
        write(INBOX, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"nodeList\":[]}}");
        LazMsgCenterActivity centre = openCentre(caller);

        RecyclerView list = findRecycler(centre.findViewById(R.id.fl_container));
        assertEquals(0, list.getAdapter().getItemCount());
        // The empty tip is taken as the second child of the list's parent, so this test depends on
        // that layout.
        View emptyTip = ((android.view.ViewGroup) list.getParent()).getChildAt(1);
        assertTrue(emptyTip.isShown() && emptyTip.getHeight() > 0);
        assertEquals("No messages yet", ((TextView) emptyTip).getText().toString());
        assertFalse(centre.findViewById(R.id.laz_loading_retry_TextView).isShown());
    }

    /** A chat link that names a target but no target type closes the chat instead of opening it. */
    @Test
    public void chatLinkWithoutATargetTypeClosesTheChat() throws Exception {
        startMessageSdk("3009", "");
        // Sent to MessageListActivity by class, without routing; the link gives a targetid and
        // nothing else.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("zaldelio://native.m.shop.example/chat_page?targetid=2002"))
                .setClass(RuntimeEnvironment.getApplication(), MessageListActivity.class);
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, link).setup().get();
        assertTrue(chat.isFinishing());
    }

    /** A business error, then (tapping retry) a network error, show the error and retry, not the empty tip. */
    @Test
    public void messageCentreShowsItsErrorViewForAFailedAnswer() throws Exception {
        Activity caller = startMessageSdk("3006", "");
        // A failing ret code with empty data.
        write(INBOX, "{\"ret\":[\"FAIL_SYS_SERVICE_INNER_FAULT::busy\"],\"data\":{}}");
        LazMsgCenterActivity centre = openCentre(caller);

        TextView retry = centre.findViewById(R.id.laz_loading_retry_TextView);
        TextView prompt = centre.findViewById(R.id.laz_loading_prompt_TextView);
        assertTrue(retry.isShown() && retry.getHeight() > 0 && prompt.isShown() && prompt.getHeight() > 0);
        assertEquals("Something went wrong. Please try again.;Tap to retry",
                prompt.getText() + ";" + retry.getText());
        assertFalse(centre.findViewById(R.id.msg_center_empty).isShown());

        File asked = new File(backend.getRoot(), INBOX + ".request.json");
        // With the request file deleted, the retry's request shows by its file reappearing; with
        // the answer file deleted, the retry gets no answer.
        assertTrue(asked.delete() && new File(backend.getRoot(), INBOX + ".json").delete());
        // The retry is triggered by a tap on the whole loading layout.
        centre.findViewById(R.id.laz_ui_loading_layout).performClick();
        for (int i = 0; i < 500 && !(asked.exists() && retry.isShown()); i++) {
            idle(1);
        }
        idle(10);
        assertTrue(asked.exists());
        assertTrue(retry.isShown() && prompt.isShown());
        assertFalse(centre.findViewById(R.id.msg_center_empty).isShown());
    }

    /**
     * A full inbox page (20 messages, one of them of a card the centre cannot read) is not the last: dragged to its
     * end, the centre asks for the older page from its oldest message and lists that page's message under the rest.
     */
    @Test
    public void messageCentreLoadsTheNextInboxPageAfterAFullPageWithAnUnreadableMessage() throws Exception {
        Activity caller = startMessageSdk("3009", "");
        StringBuilder nodes = new StringBuilder();
        // Nodes d1 to d20, one minute apart going back from 1700000000000. Node 10 has card "x",
        // which the centre cannot read, so 19 rows show.
        for (int i = 1; i <= 20; i++) {
            nodes.append(i == 1 ? "" : ",").append("{\"dataId\":\"d").append(i).append("\",\"card\":")
                    .append(i == 10 ? "\"x\"" : "10002").append(",\"sendTime\":").append(1700000000000L - i * 60000L)
                    .append(",\"title\":\"Order ").append(i).append(" shipped\"}");
        }
        write(INBOX, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"nodeList\":[" + nodes + "]}}");
        LazMsgCenterActivity centre = openCentre(caller);
        RecyclerView list = findRecycler(centre.findViewById(R.id.fl_container));
        assertEquals(19, list.getAdapter().getItemCount());

        File asked = new File(backend.getRoot(), INBOX + ".request.json");
        assertTrue(asked.delete());
        // The next page holds one message, d21, older than d20.
        write(INBOX, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"nodeList\":[{\"dataId\":\"d21\",\"card\":10002,"
                + "\"sendTime\":1699998000000,\"title\":\"Order 21 shipped\"}]}}");
        // A finger drags the list up, 300 px at a time and resting before it lifts, until its end.
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) {
            int[] box = new int[2];
            list.getLocationInWindow(box);
            float x = box[0] + list.getWidth() / 2f;
            float y = box[1] + list.getHeight() * 0.9f;
            long t = android.os.SystemClock.uptimeMillis();
            View window = list.getRootView();
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            // Six 50 px moves 10 ms apart, then a move to 300 px held until 500 ms, so the finger
            // lifts slowly. Up to 40 drags are made, stopping once the list cannot scroll further
            // down.
            for (int step = 1; step <= 6; step++) {
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * step, android.view.MotionEvent.ACTION_MOVE, x, y - 50 * step, 0));
            }
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, y - 300, 0));
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 510, android.view.MotionEvent.ACTION_UP, x, y - 300, 0));
            idle(5);
        }
        idle(10);

        // the older page is asked from the oldest message shown (the 20th), and its message is the last row
        assertTrue("no second inbox query was sent", asked.exists());
        String request = new String(Files.readAllBytes(asked.toPath()), StandardCharsets.UTF_8).replace("\\", "");
        // 1699998800000 is d20's send time: 1700000000000 minus 20 × 60000.
        assertTrue(request, request.contains("\"startTime\":1699998800000"));
        // The 19 earlier rows plus the one message of the new page.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Order 21 shipped", ((TextView) row(centre, 19).findViewById(R.id.tv_msg_title)).getText().toString());
    }

    @Test
    public void chatFromACentreRowShowsItsInputPanelAndSendsATypedText() throws Exception {
        Activity caller = startMessageSdk("3005",
                "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"target\":{\"targetId\":\"2002\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Shoe Shop\"}},"
                + "{\"sessionCode\":{\"id\":\"s2\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":200,\"target\":{\"targetId\":\"2003\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Tea House\"}}");
        // Five text messages with increasing send times, expected on screen in this order.
        write(HISTORY, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[" + history("m1", 100, "Hello, how can I help?")
                + "," + history("m2", 200, "Sizes 38 to 44") + "," + history("m3", 300, "Red or blue?")
                + "," + history("m4", 400, "Blue, size 40") + "," + history("m5", 500, "Ships tomorrow") + "]}}");
        // The account service's answer for target 2002; its data is a JSON string holding the
        // nickname.
        write(ACCOUNT, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[{\"accountId\":\"2002\",\"accountType\":2,"
                + "\"data\":\"{\\\"nickName\\\":\\\"Shoe Shop Official\\\"}\"}]}}");
        LazMsgCenterActivity centre = openCentre(caller);
        View row = row(centre, 0);
        // The tap goes to the row's detail area.
        row.findViewById(R.id.rl_msg_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chatIntent = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), centre.getPackageManager()
                .resolveActivity(chatIntent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        // A user's taps put the window in touch mode (no row of the list takes the focus).
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, chatIntent).setup().get();
        idle(20);
        assertFalse(chat.isFinishing());
        // the title is the seller's name, as the account service answers it
        assertEquals("Shoe Shop Official", ((TextView) chat.findViewById(R.id.message_title)).getText().toString());
        // its setting button (a tap target with no image of its own) shows its placeholder art
        View setting = chat.findViewById(R.id.btn_gotosetting);
        assertTrue(setting.isShown() && setting.getWidth() > 0 && setting.getBackground() != null);
        // the chat asks for the session's history and lists it above its input box
        String asked = new String(Files.readAllBytes(new File(backend.getRoot(), HISTORY + ".request.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(asked, asked.contains("s1"));
        RecyclerView flow = chat.findViewById(R.id.msgflow_recycler);
        EditText input = chat.findViewById(R.id.msgcenter_panel_input_edit);
        // These size checks make sure layout ran before texts reads the visible rows.
        assertTrue(flow.getHeight() > 200 && input.getHeight() > 0 && input.getWidth() > 100);
        assertEquals("Hello, how can I help?;Sizes 38 to 44;Red or blue?;Blue, size 40;Ships tomorrow;", texts(flow));
        // Idling lets the input panel react to the text before the send icon is looked up.
        input.setText("Is it in stock?");
        idle(2);
        View send = chat.findViewById(R.id.msgcenter_panel_send_icon);
        assertTrue(send.isShown() && send.getHeight() > 0);
        send.performClick();
        // No answer file is written for SEND, so the request is recorded but nothing comes back.
        File sent = new File(backend.getRoot(), SEND + ".request.json");
        for (int i = 0; i < 250 && !sent.exists(); i++) {
            idle(1);
        }
        idle(10);

        // Sent through the message SDK with the chat's session; no answer (a network error) leaves
        // it listed as failed (13), shown under the history: the full list scrolls to it.
        String request = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8).replace("\\", "");
        assertTrue(request, request.contains("{\"txt\":\"Is it in stock?\"}") && request.contains("\"sessionId\":\"s1\""));
        assertTrue(texts(flow), texts(flow).endsWith("Ships tomorrow;Is it in stock?;"));
        View sentRow = flow.getChildAt(flow.getChildCount() - 1);
        assertTrue(sentRow.getTop() > 0 && sentRow.getBottom() <= flow.getHeight());
        assertTrue(sentRow.findViewById(R.id.tv_fail).isShown());
        MessageListFragment fragment = (MessageListFragment) chat.getSupportFragmentManager().getFragments().get(0);
        // Index 5 is the sixth message, right after the five history messages.
        MessageDO message = fragment.getMessageFlowPresenter().getMessageList().get(5);
        assertEquals("Is it in stock?", message.summary);
        assertEquals(13, message.messageStatus);
    }

    /** A history entry of another kind: its template number, card type and fields. */
    private static String history(String id, long time, int tempId, String cardType, String fields) {
        // Like the text variant, but the template fields are encoded as a JSON string, so they may
        // hold quotes; id and card type are still inserted unescaped.
        String body = "{\"typeData\":{\"mid\":\"" + id + "\",\"sid\":\"s1\",\"from\":\"2002\",\"fromType\":2,"
                + "\"to\":\"3008\",\"toType\":1,\"sendTime\":" + time + ",\"tempId\":" + tempId + "},"
                + "\"layoutData\":{\"cardType\":\"" + cardType + "\"},\"templateData\":" + com.alibaba.fastjson.JSON.toJSONString(fields) + "}";
        return "{\"header\":\"{\\\"type\\\":1}\",\"body\":" + com.alibaba.fastjson.JSON.toJSONString(body) + "}";
    }

    /**
     * An image message and a product card with 1200x900 pictures stay within the chat's width and the window; with
     * the bottom quick reply switch on, the quick reply icon shows the seller's replies as chips, one line each.
     */
    @Test
    public void picturesOfAChatStayWithinTheScreenAndQuickRepliesShowAsChips() throws Exception {
        Activity caller = startMessageSdk("3008",
                "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"target\":{\"targetId\":\"2002\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Shoe Shop\"}},"
                + "{\"sessionCode\":{\"id\":\"s2\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":200,\"target\":{\"targetId\":\"2003\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Tea House\"}}");
        // A 1200x900 PNG written into the backend folder by another test class's helper and loaded
        // through a file URL.
        String picture = "file://" + com.taobao.android.pissarro.album.ReviewImagePickerTest.png(backend.getRoot(), "p.png", 1200, 900);
        write(HISTORY, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + history("m1", 100, 3, "3", "{\"imgUrl\":\"" + picture + "\",\"width\":1200,\"height\":900}") + ","
                + history("m2", 200, 10006, "10003", "{\"title\":\"Blue Runner 40\",\"price\":\"EUR 59\",\"oldPrice\":\"EUR 79\","
                + "\"discount\":\"-25%\",\"iconUrl\":\"" + picture + "\",\"itemId\":\"123\"}") + "]}}");
        write("mtop.global.im.app.seller.quickreply.get_1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":["
                + "{\"id\":\"q1\",\"value\":\"Hello\"},{\"id\":\"q2\",\"value\":\"Is this in stock in size 40 and in blue?\"}]}}");
        // Turns the bottom quick reply switch on; the finally block sets it back to null.
        com.ali.ha.fulltrace.MsgConfigCenter.setConfig("config_param_key_bottom_quick_reply_open", "1");
        try {
            LazMsgCenterActivity centre = openCentre(caller);
            row(centre, 0).findViewById(R.id.rl_msg_detail).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
            idle(20);
            int window = chat.getWindow().getDecorView().getHeight();
            RecyclerView flow = chat.findViewById(R.id.msgflow_recycler);
            assertEquals(2, flow.getAdapter().getItemCount());
            for (int i = 0; i < 2; i++) {
                // Each position is scrolled into view first, because findViewByPosition returns
                // only bound rows.
                flow.scrollToPosition(i);
                idle(2);
                View row = flow.getLayoutManager().findViewByPosition(i);
                // Row 0 is the image message and row 1 the product card. The picture's view must
                // fit the list's width and be shorter than half the window.
                View shown = row.findViewById(i == 0 ? R.id.tv_chatcontent : R.id.iv_icon);
                assertTrue(row.getRight() <= flow.getWidth() && shown.getWidth() > 0 && shown.getWidth() <= flow.getWidth());
                assertTrue(shown.getHeight() > 0 && shown.getHeight() < window / 2);
                // the picture arrived in full
                assertEquals(1200, ((com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView) shown).getImageView()
                        .getDrawable().getIntrinsicWidth());
            }
            View card = flow.getLayoutManager().findViewByPosition(1);
            assertEquals("Blue Runner 40;EUR 59", ((TextView) card.findViewById(R.id.tv_title)).getText() + ";"
                    + ((TextView) card.findViewById(R.id.tv_price)).getText());

            // The chips are filled only after the quick reply answer arrives, hence the wait
            // below.
            chat.findViewById(R.id.msgcenter_panel_quick_reply_icon).performClick();
            android.view.ViewGroup chips = chat.findViewById(R.id.quick_reply_main);
            for (int i = 0; i < 250 && chips.getChildCount() == 0; i++) {
                idle(1);
            }
            idle(2);
            for (int i = 0; i < 2; i++) {
                TextView chip = (TextView) chips.getChildAt(i);
                assertEquals(i == 0 ? "Hello" : "Is this in stock in size 40 and in blue?", chip.getText().toString());
                assertTrue(chip.isShown() && chip.getWidth() > 0 && chip.getRight() <= chips.getWidth());
                // Each chip is one line, the long one included, and shorter than two line heights.
                assertEquals(1, chip.getLineCount());
                assertTrue(chip.getHeight() < 2 * chip.getLineHeight());
                int[] at = new int[2];
                chip.getLocationInWindow(at);
                // The chip's bottom edge lies inside the window.
                assertTrue(at[1] + chip.getHeight() <= window);
            }
        } finally {
            com.ali.ha.fulltrace.MsgConfigCenter.setConfig("config_param_key_bottom_quick_reply_open", null);
        }
    }

    /**
     * A voucher card's terms tap in a chat (the card template's tap event with its terms) opens the terms dialog:
     * each term is its title above its content.
     */
    @Test
    public void voucherTermsTapInAChatShowsEachTermsTitleAboveItsContent() throws Exception {
        Activity caller = startMessageSdk("3007",
                "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"target\":{\"targetId\":\"2002\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Shoe Shop\"}},"
                + "{\"sessionCode\":{\"id\":\"s2\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":200,\"target\":{\"targetId\":\"2003\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Tea House\"}}");
        LazMsgCenterActivity centre = openCentre(caller);
        row(centre, 0).findViewById(R.id.rl_msg_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        idle(20);
        MessageListFragment fragment = (MessageListFragment) chat.getSupportFragmentManager().getFragments().get(0);
        // The flow widget keeps its engine router in a private field, read here by reflection, so
        // the tap event is posted straight to the engine instead of tapping a rendered card.
        java.lang.reflect.Field router = fragment.getMessageFlowWidget().getClass().getDeclaredField("engineRouter");
        router.setAccessible(true);
        com.taobao.android.dinamicx.DinamicXEngine dx = ((com.taobao.android.dinamicx.DinamicXEngineRouter) router.get(fragment.getMessageFlowWidget())).getEngine();
        com.taobao.android.dinamicx.DXRuntimeContext tap = new com.taobao.android.dinamicx.DXRuntimeContext(dx);
        tap.setContext(chat);
        com.alibaba.fastjson.JSONObject card = new com.alibaba.fastjson.JSONObject();
        // Terms as a JSON string: one top term, titled "Voucher terms", with two sub-terms, the
        // second having a sub-term of its own.
        card.put("termsAndConditions", "[{\"title\":\"Voucher terms\",\"subTC\":["
                + "{\"title\":\"Validity\",\"content\":\"Until 31 May\"},{\"title\":\"Minimum spend\",\"content\":\"EUR 20\",\"subTC\":["
                + "{\"title\":\"Shipping\",\"content\":\"Not counted\"}]}]}]");
        dx.postEvent(tap, new com.taobao.android.dinamicx.expression.event.DXEvent(4830984597622989935L), new Object[] {"im_voucher_card_tc_tap", card});
        idle(2);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Voucher terms", ((TextView) dialog.findViewById(R.id.tv_tc_title)).getText().toString());
        RecyclerView terms = dialog.findViewById(R.id.rv_tc_list);
        // One row for each sub-term of the top term, whose own title became the dialog's title.
        assertEquals(2, terms.getChildCount());
        for (int i = 0; i < 2; i++) {
            View title = terms.getChildAt(i).findViewById(R.id.title);
            View content = terms.getChildAt(i).findViewById(R.id.content);
            assertTrue(title.getHeight() > 0 && title.getBottom() <= content.getTop());
        }
        // The second term's sub-term: its title above its content.
        TextView subTitle = terms.getChildAt(1).findViewById(R.id.sub_title);
        View subContent = terms.getChildAt(1).findViewById(R.id.sub_content);
        assertEquals("Shipping", subTitle.getText().toString());
        assertTrue(subTitle.getHeight() > 0 && subTitle.getBottom() <= subContent.getTop());
        // The dialog is dismissed before the test ends.
        dialog.dismiss();
    }

    /**
     * A typed text in a chat whose history holds a question (a text with flag 1): the QA dialog shows, and after its
     * Send is answered the text is sent through the message SDK.
     */
    @Test
    public void typedTextIsSentAfterTheQaDialogsSend() throws Exception {
        Activity caller = startMessageSdk("3010",
                "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"target\":{\"targetId\":\"2002\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Shoe Shop\"}}");
        // Flag 1 on the history text marks it as a question.
        write(HISTORY, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + history("m1", 100, 1, "1", "{\"txt\":\"Is it waterproof?\",\"flag\":\"1\"}") + "]}}");
        // Both QA APIs answer true: the QA dialog is needed, and the QA send succeeds.
        write("mtop.global.im.web.seller.qa.needQADiv_1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}");
        write("mtop.global.im.app.seller.qaMsg.send_1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}");
        LazMsgCenterActivity centre = openCentre(caller);
        row(centre, 0).findViewById(R.id.rl_msg_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        idle(20);
        ((EditText) chat.findViewById(R.id.msgcenter_panel_input_edit)).setText("Yes, it is");
        idle(2);
        chat.findViewById(R.id.msgcenter_panel_send_icon).performClick();
        // Waits until a dialog both exists and shows.
        for (int i = 0; i < 250 && (org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); i++) {
            idle(1);
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_send).performClick();
        File sent = new File(backend.getRoot(), SEND + ".request.json");
        for (int i = 0; i < 250 && !sent.exists(); i++) {
            idle(1);
        }
        idle(10);

        // After the dialog's Send, the dialog is closed and the typed text goes out through SEND
        // with session s1.
        assertFalse(dialog.isShowing());
        assertTrue("the text was not sent", sent.exists());
        String request = new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8).replace("\\", "");
        assertTrue(request, request.contains("{\"txt\":\"Yes, it is\"}") && request.contains("\"sessionId\":\"s1\""));
    }

    /** A tap on an AI SKU card's select button in a chat opens the SKU panel of the card's item. */
    @Test
    public void skuCardSelectTapInAChatOpensTheSkuPanel() throws Exception {
        Activity caller = startMessageSdk("3011",
                "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"target\":{\"targetId\":\"2002\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Shoe Shop\"}}");
        // History holds one SKU card message for item 11.
        write(HISTORY, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":["
                + history("m1", 100, 10025, "10025", "{\"title\":\"Red shoe\",\"price\":\"EUR 9\",\"itemId\":\"11\"}") + "]}}");
        // A detail answer with two SKUs on one Size property, 111 for 40 and 112 for 41, each with
        // a price.
        write("mtop.lazada.detail.async.cutover.arise_1.0", "{\"data\":{\"data\":{"
                + "\"global_external\":{\"itemId\":\"11\",\"skuId\":\"111\"},"
                + "\"skuPanel_external\":{\"skuInfo\":[{\"skuId\":\"111\",\"propPath\":\"1:10\"},{\"skuId\":\"112\",\"propPath\":\"1:20\"}]},"
                + "\"price_external\":{\"skuInfo\":{\"111\":{\"price\":\"9.90\"},\"112\":{\"price\":\"11.90\"}}},"
                + "\"gallery_external\":{\"skuInfos\":{}},"
                + "\"bottombar_external\":{\"skuInfo\":{\"111\":{},\"112\":{}}},"
                + "\"variations_external\":{\"props\":[{\"pid\":\"1\",\"name\":\"Size\",\"values\":["
                + "{\"vid\":\"10\",\"name\":\"40\"},{\"vid\":\"20\",\"name\":\"41\"}]}]}}}}");
        LazMsgCenterActivity centre = openCentre(caller);
        row(centre, 0).findViewById(R.id.rl_msg_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        idle(20);
        View select = chat.findViewById(R.id.textSelectSKU);
        assertTrue(select.isShown() && select.isEnabled());
        select.performClick();
        idle(20);

        File asked = new File(backend.getRoot(), "mtop.lazada.detail.async.cutover.arise_1.0.request.json");
        assertTrue("the panel asked for nothing", asked.exists());
        String request = new String(Files.readAllBytes(asked.toPath()), StandardCharsets.UTF_8).replace("\\", "");
        // The panel's request names the card's item.
        assertTrue(request, request.contains("\"itemId\":\"11\""));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog must be the SKU sheet, recognised by its content list.
        assertTrue(sheet != null && sheet.isShowing() && sheet.findViewById(R.id.sku_content_list) != null);
    }

    /**
     * With nine tools from the chat's settings answer (a page of the "more" panel holds eight), the panel's first page
     * lists the first eight tools and the second page the ninth.
     */
    @Test
    public void morePanelPagesEachShowTheirOwnTools() throws Exception {
        Activity caller = startMessageSdk("3012",
                "{\"sessionCode\":{\"id\":\"s1\"},\"type\":1,\"mergeTag\":\"12\",\"sortTime\":100,\"target\":{\"targetId\":\"2002\",\"userAccountType\":\"2\"},\"sessionData\":{\"title\":\"Shoe Shop\"}}");
        StringBuilder tools = new StringBuilder();
        // Nine tools, titled "Tool 1" to "Tool 9", with actions "t1" to "t9".
        for (int i = 1; i <= 9; i++) {
            tools.append(i == 1 ? "" : ",").append("{\"title\":\"Tool ").append(i).append("\",\"icon\":\"&t\",\"action\":\"t").append(i).append("\",\"version\":1}");
        }
        String settings = "mtop.arise.im.use.app.buyer.SettingService.getSettingsForBuyer_1.0";
        // The result field is the tools array encoded as a JSON string.
        write(settings, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":" + com.alibaba.fastjson.JSON.toJSONString("[" + tools + "]") + "}}");
        LazMsgCenterActivity centre = openCentre(caller);
        row(centre, 0).findViewById(R.id.rl_msg_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        // Waits until the chat has asked for its settings before the more panel is opened.
        for (int i = 0; i < 250 && !new File(backend.getRoot(), settings + ".request.json").exists(); i++) {
            idle(1);
        }
        idle(20);
        chat.findViewById(R.id.msgcenter_panel_more_icon).performClick();
        idle(5);

        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) chat.findViewById(R.id.msgcenter_panel_menu_layout)).getChildAt(0);
        // Nine tools at eight per page give two pages.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            android.view.ViewGroup page = (android.view.ViewGroup) pager.getChildAt(i);
            android.widget.GridView grid = (android.widget.GridView) page.getChildAt(0);
            // the first page sits at the pager's left edge
            boolean first = page.getLeft() == 0;
            assertEquals(first ? 8 : 1, grid.getAdapter().getCount());
            assertEquals(first ? "Tool 1" : "Tool 9",
                    ((TextView) grid.getChildAt(0).findViewById(R.id.title_textview)).getText().toString());
        }
    }
}
