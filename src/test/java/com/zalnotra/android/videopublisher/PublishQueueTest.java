package com.zalnotra.android.videopublisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.zalnotra.android.videoproduction.service.MultiMediaUploadService;

import com.zalnotra.android.videopublisher.entity.Post;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The feed publisher's queue as its web plugin uses it: a post added goes to the upload service,
 * fails there (this host can neither compress video nor reach an upload server) and stays in the
 * queue as failed; a retry runs it again.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishQueueTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void failedUploadIsOfferedForRetry() throws Exception {
        // The host binds the app's upload service as a device does.
        MultiMediaUploadService service = Robolectric.buildService(MultiMediaUploadService.class).create().get();
        // Any bindService to this component now gets this service's binder, so the queue reaches
        // the service built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MultiMediaUploadService.class), service.onBind(null));
        Post post = new Post();
        post.channel = "Feed";
        // Both files are empty, which keeps compressing and uploading from succeeding.
        post.videoInfo.videoLocalPath = folder.newFile("clip.mp4").getPath();
        post.videoInfo.coverLocalPath = folder.newFile("cover.jpg").getPath();
        post.videoInfo.videoWidth = 720;
        post.videoInfo.videoHeight = 1280;
        PublisherProxy.Companion.getInstance().addTask(post);
        idleUntilFailed(post);

        List<Post> tasks = PublisherProxy.Companion.getInstance().queryAllUploadingTask("Feed");
        assertEquals(1, tasks.size());
        assertEquals(2, tasks.get(0).status);
        assertEquals(6, tasks.get(0).innerStatus);

        // The retry must accept the id of the task that failed.
        assertTrue(PublisherProxy.Companion.getInstance().retryTask(post.taskId));
        // The list holds the queue's own Post objects. The retry's status change shows in it with
        // no new query.
        assertEquals(1, tasks.get(0).status);
        idleUntilFailed(post);
        assertEquals(2, tasks.get(0).status);
    }

    /** Runs the main thread until the post has failed (status 2). */
    private static void idleUntilFailed(Post post) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. A timeout ends the loop silently and leaves the
        // status assertion to fail.
        for (int i = 0; i < 250 && post.status != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
