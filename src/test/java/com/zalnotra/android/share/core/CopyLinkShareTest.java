/*
 * Runs two share flows against a local file backend. Each test points the gateway at a temporary
 * folder that holds a canned share-info answer and routes gateway requests through a single-thread
 * executor it owns. It then builds a share request on a Robolectric activity and drains first that
 * executor and then the main looper, so the answer comes back and its callback runs. The copy-link
 * test reads the request file the backend wrote to check what was sent, then checks the clipboard;
 * the messenger test follows the activity that was started and checks the listener's calls. Each
 * test undoes the property and the executor in its finally block.
 */
package com.zalnotra.android.share.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.copylink.CopyLinkSharePlatform;
import com.zalnotra.android.share.platform.messenger.MessengerSharePlatform;
import com.zalnotra.android.share.ui.ShareResultActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.LocalBackend;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Share by "Copy link": the page's long link is turned into a short link by the share service,
 * and the short link lands on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyLinkShareTest {

    /**
     * The folder acts as the backend directory: a file named after an API and its version holds
     * that API's answer, and the same name ending in ".request.json" holds what was sent to it.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @Test
    public void copyLinkPutsTheShortLinkOnTheClipboard() throws Exception {
        // Set before initMtop and before the share so the gateway reads its answers from this
        // folder; cleared again in finally.
        System.setProperty(LocalBackend.DIR_PROPERTY, backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), "mtop.arise.share.info.share_1.0.json").toPath(),
                "{\"data\":{\"shortLink\":\"https://s.example/x1\",\"shareId\":\"S9\"}}".getBytes(StandardCharsets.UTF_8));
        // With a single thread, submitting an empty task and waiting for it (below) proves every
        // request task queued before it has finished.
        ExecutorService requests = Executors.newSingleThreadExecutor();
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        try {
            MtopProvider.initMtop(EnvModeEnum.ONLINE);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ShareRequest.build(activity).withBizCode(100).withTitle("Red shoes")
                    .withWeb("https://shop.example/p/1").shareToPlatform(new CopyLinkSharePlatform());
            // First wait for the share-info request on the request thread, then run the main
            // looper so the callback posted from that thread is delivered; the other order would
            // idle before anything was posted.
            requests.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();

            // The request file is a JSON object whose "data" field is itself a JSON string, so it
            // is parsed twice; extraParams inside it is a third JSON string.
            JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                    new File(backend.getRoot(), "mtop.arise.share.info.share_1.0.request.json").toPath()),
                    StandardCharsets.UTF_8)).getString("data"));
            assertEquals("https://shop.example/p/1", sent.getString("content"));
            // The channel is sent as the numeric value of the COPY_LINK platform, not its name.
            assertEquals(ShareRequest.SHARE_PLATFORM.COPY_LINK.getValue(), sent.getIntValue("channel"));
            assertEquals("Red shoes", JSON.parseObject(sent.getString("extraParams")).getString("title"));

            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's first item must be the short link from the canned answer, not the long
            // web link given to the request.
            assertEquals("https://s.example/x1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            // Unsets the request pool before this executor is shut down, then clears the backend
            // property, so the next test starts only from its own setup.
            MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
            requests.shutdown();
            System.clearProperty(LocalBackend.DIR_PROPERTY);
        }
    }

    @Test
    public void messengerShareTellsTheCallerThatItFailed() throws Exception {
        System.setProperty(LocalBackend.DIR_PROPERTY, backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), "mtop.arise.share.info.share_1.0.json").toPath(),
                "{\"data\":{\"shortLink\":\"https://s.example/x1\",\"shareId\":\"S9\"}}".getBytes(StandardCharsets.UTF_8));
        ExecutorService requests = Executors.newSingleThreadExecutor();
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        try {
            MtopProvider.initMtop(EnvModeEnum.ONLINE);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Each listener call is recorded as "kind platform", so one assertion checks which
            // calls came, how many, and in what order.
            List<String> heard = new ArrayList<>();
            ShareRequest.build(activity).withBizCode(100).withTitle("Red shoes").withWeb("https://shop.example/p/1")
                    .setShareListener(new IShareListener() {
                        public void onSuccess(ShareRequest.SHARE_PLATFORM platform) { heard.add("success " + platform); }
                        public void onCancel(ShareRequest.SHARE_PLATFORM platform) { heard.add("cancel " + platform); }
                        public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable t) { heard.add("error " + platform); }
                    }).shareToPlatform(new MessengerSharePlatform());
            requests.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();

            // The messenger share ends by starting ShareResultActivity. Robolectric does not
            // launch started activities, so the test builds that activity itself from the captured
            // intent.
            Intent toShare = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareResultActivity.class.getName(), toShare.getComponent().getClassName());
            Robolectric.buildActivity(ShareResultActivity.class, toShare).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one error call for MESSENGER, and no success or cancel call.
            assertEquals(Collections.singletonList("error MESSENGER"), heard);
        } finally {
            MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
            requests.shutdown();
            System.clearProperty(LocalBackend.DIR_PROPERTY);
        }
    }
}
