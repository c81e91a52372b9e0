/*
 * Drives the upload page under Robolectric: each test writes a 64-byte video file into a temporary
 * folder, opens the page through its start method with Wi-Fi reported on the active network, taps
 * the page's one button and lets the main looper settle. The post test registers a first frame for
 * the file's path with the media retriever shadow, so a cover can be read. The upload tests
 * register none, so the cover read fails. Results come from the page's next started intent, the
 * fragment manager's dialogs and the application's latest popup window.
 */
package com.zalnotra.android.videoproduction.features.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zaldelio.android.R;
import com.zalnotra.android.videoproduction.biz.kol.KolPostActivity;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videopublisher.entity.PublisherVideoInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The upload page's button: for a post ("feed", handed on to the publisher) it reads the video's
 * cover and opens the post page with the video and its cover; for a plain upload whose cover frame
 * can't be read it says the upload failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SimplePreviewUploadTest {

    /**
     * A new folder for each test, deleted afterwards, holds the video files, so no test sees
     * another test's files.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /**
     * Alternates a 50 ms real sleep with running main-looper tasks due within the next 100 ms, ten
     * times, about half a second in all. Work that finishes on another thread can post back
     * between rounds, where a single idle could run too early.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The upload page as the clip screen opens it, on a device with Wi-Fi. */
    private SimplePreviewUploadActivity open(File video, VideoParams params) throws Exception {
        // The page receives the video in one bundle as a serializable VideoInfo with a fixed
        // duration of 10000, together with the params and the origin path.
        VideoInfo info = new VideoInfo(video.getPath());
        info.setDuration(10000);
        Bundle bundle = new Bundle();
        VideoParamsHelper.setVideoParamsToBundle(bundle, params);
        bundle.putSerializable("videoInfo", info);
        bundle.putString("videoOriginPath", video.getPath());
        // start needs an activity to launch from. This bare one exists only to capture the intent
        // that start sends, and that intent is then used to build the real page.
        Activity clip = Robolectric.buildActivity(Activity.class).setup().get();
        SimplePreviewUploadActivity.start(clip, bundle, "a211g0.sv_edit.1.1", 1);
        Intent started = shadowOf(clip).getNextStartedActivity();
        SimplePreviewUploadActivity page = Robolectric.buildActivity(SimplePreviewUploadActivity.class, started).setup().get();
        // The network state is set on the page's own connectivity service after setup, before any
        // button is tapped.
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        settle();
        return page;
    }

    @Test
    public void postsNextReadsTheCoverAndOpensThePostPage() throws Exception {
        File video = files.newFile("trip.mp4");
        // The file only has to exist. Under Robolectric the retriever returns the frame registered
        // below for this exact path, not anything decoded from these bytes.
        Files.write(video.toPath(), new byte[64]);
        // The device's decoder gives the video's first frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        VideoParams params = new VideoParams();
        // A usage of "feed" with async set selects the post flow, where the button reads Next and
        // the video is handed on instead of uploaded.
        params.videoUsage = "feed";
        params.async = true;
        SimplePreviewUploadActivity page = open(video, params);

        Button next = page.findViewById(R.id.btn_upload);
        // isShown together with a positive height means the button is visible and laid out, not
        // just present in the view tree.
        assertTrue(next.isShown() && next.getHeight() > 0);
        assertEquals("Next", next.getText().toString());
        next.performClick();
        settle();

        // The extra must carry the original video path and a cover file already written to disk,
        // which is checked by its non-zero length.
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(KolPostActivity.class.getName(), post.getComponent().getClassName());
        PublisherVideoInfo handedOn = post.getParcelableExtra("videoInfoV2");
        assertEquals(video.getPath(), handedOn.videoLocalPath);
        assertTrue(new File(handedOn.coverLocalPath).length() > 0);
        // After starting the post page, the upload page closes itself.
        assertTrue(page.isFinishing());
    }

    @Test
    public void uploadWithoutACoverFrameSaysTheUploadFailed() throws Exception {
        File video = files.newFile("broken.mp4");
        Files.write(video.toPath(), new byte[64]);
        // With default params no usage is set, so the button reads Upload. No frame is registered
        // for this path, so the cover read fails.
        SimplePreviewUploadActivity page = open(video, new VideoParams());

        Button upload = page.findViewById(R.id.btn_upload);
        assertEquals("Upload", upload.getText().toString());
        upload.performClick();
        settle();

        String title = null;
        // The failure dialog is found by scanning every fragment for a DialogFragment that has a
        // created view. If several match, the last one's title is kept.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                title = ((TextView) f.getView().findViewById(R.id.title)).getText().toString();
            }
        }
        assertEquals(page.getString(R.string.vp_upload_failed_title), title);
    }

    @Test
    public void uploadWithoutACoverFrameClosesTheProgressPopup() throws Exception {
        File video = files.newFile("broken.mp4");
        Files.write(video.toPath(), new byte[64]);
        SimplePreviewUploadActivity page = open(video, new VideoParams());

        page.findViewById(R.id.btn_upload).performClick();
        settle();

        // The application's latest popup is identified by its progress bar. Its not showing after
        // the failed attempt means the failure path dismissed it.
        PopupWindow progress = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertNotNull(progress.getContentView().findViewById(R.id.progress_bar));
        assertFalse(progress.isShowing());
    }
}
