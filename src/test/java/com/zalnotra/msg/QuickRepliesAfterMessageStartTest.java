/*
 * Runs the quick-reply screens against a file-backed request backend: the mtop.backend.dir
 * property points at a temporary folder, canned JSON answers are written there under each API name
 * and version, and the save call's request is read back from it. First the message application's
 * init status and the lifecycle tracker's fields are reset by reflection, a user is signed in, and
 * a plain activity is started; waitFor then idles the main looper until the foreground init
 * reports done. The list screen is checked for layout, content and its tap result, the settings
 * screen for adding a reply, and the translation screen only for opening.
 */
package com.zalnotra.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.msg.ui.component.bottomquickreply.QuickReplyListActivity;
import com.zalnotra.msg.ui.component.translationpanel.TranslationSettingActivity;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplySettingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Quick replies after the message SDK's start (which sets the key-value store they read): the list
 * shows the seller's replies and a tap hands the text back; the settings page lists them, saves
 * the whole list with an added one and lists what the server then answers; the translation settings open.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickRepliesAfterMessageStartTest {

    /**
     * One answer file per API and version, plus the request body that the save call writes here.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void signOut() {
        // Clearing the account and the property keeps this test's user and folder from reaching
        // later tests in the process.
        LazAccountProvider.getInstance().clearAll();
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void listPicksAndSettingsAddAReply() throws Exception {
        // Reset to 0 so a start done by an earlier test in the same process does not count for
        // this one.
        java.lang.reflect.Field status = LazMessageApplication.class.getDeclaredField("initStatus");
        status.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicInteger) status.get(LazMessageApplication.getInstance())).set(0);
        // The process-wide activity tracker follows this test's application, not an earlier one's.
        LifecycleManager lifecycle = LifecycleManager.getInstance();
        // Each field goes back to its initial value, registered to false and startedCount to 0,
        // before register is called again.
        for (String name : new String[] {"registered", "startedCount"}) {
            java.lang.reflect.Field field = LifecycleManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(lifecycle, name.equals("registered") ? (Object) false : (Object) 0);
        }
        lifecycle.register(RuntimeEnvironment.getApplication());
        // Set before any request, so every call below reads its answer from this folder.
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        write("mtop.global.im.app.seller.quickreply.get_1.0.json",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":[{\"id\":\"q1\",\"value\":\"Hello\"},{\"id\":\"q2\",\"value\":\"Thanks\"}]}}");
        write("mtop.global.im.app.seller.quickreply.save_1.0.json", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setId("4004");
        // A plain activity comes to the foreground with a user signed in; the wait polls the
        // foreground init status.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        waitFor(() -> LazMessageApplication.getInstance().getInitStatus(LazMessageApplication.INIT_BY_SWITCH_FOREGROUND));

        QuickReplyListActivity list = Robolectric.buildActivity(QuickReplyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycleview);
        // Data arrives asynchronously, so both the adapter count and the bound rows must reach 2
        // before rows are read.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        // the window as laid out: the list under the title bar is as wide as the window, and so is each row
        int window = list.getWindow().getDecorView().getWidth();
        assertEquals(window, rows.getWidth());
        for (int i = 0; i < 2; i++) {
            assertEquals(window, rows.getChildAt(i).getWidth());
            assertTrue(rows.getChildAt(i).getHeight() > 0);
        }
        assertEquals("Thanks", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        // Row 1 holds Thanks, so the tap should hand back that text.
        rows.getChildAt(1).findViewById(R.id.tv_content).performClick();
        ShadowActivity shadowList = shadowOf(list);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowList.getResultCode());
        assertEquals("Thanks", shadowList.getResultIntent().getStringExtra("quickreply_item_clicked_value"));

        QuickReplySettingActivity settings = Robolectric.buildActivity(QuickReplySettingActivity.class).setup().get();
        RecyclerView settingRows = settings.findViewById(R.id.msgflow_recycler);
        // At least 2: besides the two replies the adapter also holds the keyword-switch footer,
        // making 3.
        waitFor(() -> settingRows.getAdapter().getItemCount() >= 2);
        // the server keeps what is saved: its next answer holds the added reply
        write("mtop.global.im.app.seller.quickreply.get_1.0.json", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":["
                + "{\"id\":\"q1\",\"value\":\"Hello\"},{\"id\":\"q2\",\"value\":\"Thanks\"},{\"id\":\"q3\",\"value\":\"See you\"}]}}");
        // The add button starts the edit screen for a result; the test answers with RESULT_OK and
        // the new text under req_setting_key_value.
        settings.findViewById(R.id.quick_reply_btn_add).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("req_setting_key_value", "See you"));
        // The backend writes the save request next to the answers as the API name plus
        // .request.json; its appearance shows the save ran.
        File saved = new File(backend.getRoot(), "mtop.global.im.app.seller.quickreply.save_1.0.request.json");
        waitFor(saved::exists);
        String request = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The body is the failure message; all three texts show the whole list is sent, not only
        // the added reply.
        assertTrue(request, request.contains("Hello") && request.contains("Thanks") && request.contains("See you"));
        // ... and the settings list shows the saved replies (after them the keyword switch, its footer)
        waitFor(() -> settingRows.getAdapter().getItemCount() == 4);
        // Measured and laid out by hand so the third row has a child view; 1000 and 2000 carry no
        // mode bits and so measure as unspecified.
        settingRows.measure(1000, 2000);
        settingRows.layout(0, 0, 1000, 2000);
        assertEquals("See you", ((android.widget.TextView) settingRows.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());

        TranslationSettingActivity translation = Robolectric.buildActivity(TranslationSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the opening is checked: the screen did not finish itself after the looper ran.
        assertTrue(!translation.isFinishing());
    }

    /**
     * Overwrites any earlier file of that name, which is how the get answer changes mid-test.
     */
    private void write(String name, String body) throws Exception {
        Files.write(new File(backend.getRoot(), name).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 400 times, 25 ms apart (about 10 s), idling the main looper each time, then
     * asserts the condition, so a timeout fails the test instead of letting it continue.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
