/*
 * Follows photos picked for a review from upload to submission. UploadDataSource receives two
 * images, and CacheUploadListener marks each one uploaded at a different time. A CommentComponent,
 * built from an answer that already holds one image, reports its input before the second upload is
 * done. The order info then goes to ImageUploadCache's current task, the second upload completes,
 * and the task is started. Its media request is read back from the local backend folder, with
 * requests run on a single-thread executor the test installs.
 */
package com.alvavia.android.review.write.upload;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.alvavia.android.review.write.component.biz.section.CommentComponent;
import com.taobao.android.pissarro.external.Image;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.intf.LocalBackend;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Write review: picked photos upload in the background; a photo still uploading when the review is
 * sent is left out of it, and once uploaded the review's photos are sent again with the order ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewImageResubmitTest {

    /**
     * Its root is the local backend directory, where the submitted request file appears.
     */
    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @Test
    public void photoStillUploadingAtSubmitIsSentAfterTheReview() throws Exception {
        System.setProperty(LocalBackend.DIR_PROPERTY, backend.getRoot().getPath());
        ExecutorService requests = Executors.newSingleThreadExecutor();
        MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(requests);
        try {
            MtopProvider.initMtop(LazUserMtopUtils.getEnvMode());
            // Two photos picked: both start uploading; a's upload finishes, b's not yet.
            UploadDataSource.getInstance().onComplete(Arrays.asList(new Image("/sd/a.jpg"), new Image("/sd/b.jpg")));
            // Only a has a URL at this point; b's upload is still pending.
            new CacheUploadListener("/sd/a.jpg").onUploaded("/sd/a.jpg", "https://img.example/a.jpg");

            CommentComponent comment = new CommentComponent("comment",
                    JSON.parseObject("{\"data\":{\"imageList\":[{\"coverUrl\":\"https://img.example/old.jpg\"}]}}"));
            // Both picked paths are attached; the answer's old image is already part of the
            // component.
            comment.addImages(Arrays.asList("/sd/a.jpg", "/sd/b.jpg"));
            JSONObject input = comment.getInputValue();
            // The count covers all three images (the old one plus two added), even though the list
            // below holds only two.
            assertEquals(3, input.getIntValue("imageCount"));
            JSONArray sent = input.getJSONArray("imageList");
            // b has no URL yet, so it is left out: uploaded a comes first, followed by the
            // answer's old image.
            assertEquals(2, sent.size());
            assertEquals("https://img.example/a.jpg", sent.getJSONObject(0).getString("coverUrl"));
            assertEquals("https://img.example/old.jpg", sent.getJSONObject(1).getString("coverUrl"));

            // The form hands the order to the pending task; b's upload then finishes and the
            // review is accepted (WriteReviewModel.submitReview starts the task).
            ImageUploadCache.getInstance().getCurrentTask()
                    .readOrderInfo(JSON.parseObject("{\"tradeOrderId\":\"T1\",\"itemId\":\"I1\",\"sellerId\":\"S1\"}"));
            // b's upload finishes after the review input was taken, so only the pending task can
            // carry it.
            new CacheUploadListener("/sd/b.jpg").onUploaded("/sd/b.jpg", "https://img.example/b.jpg");
            // Starting the task queues the media request on the single request thread; the empty
            // task waits for it.
            ImageUploadCache.getInstance().startCurrentTask();
            requests.submit(() -> { }).get();

            File request = new File(backend.getRoot(), "mtop.lazada.review.app.myreview.submitReviewMedia_1.0.request.json");
            // Three levels of nested JSON text: the outer "data" string, then "reviewStr" inside
            // it, then "imagesStr" inside that.
            JSONObject data = JSON.parseObject(JSON.parseObject(
                    new String(Files.readAllBytes(request.toPath()), StandardCharsets.UTF_8)).getString("data"));
            JSONObject review = JSON.parseObject(data.getString("reviewStr"));
            assertEquals("T1", review.getString("tradeOrderId"));
            assertEquals("S1", review.getString("sellerId"));
            JSONArray images = JSON.parseArray(review.getString("imagesStr"));
            // All three images go out with the order ids from the form, and b, uploaded last, is
            // at index 2.
            assertEquals(3, images.size());
            assertEquals("https://img.example/b.jpg", images.getJSONObject(2).getString("url"));
        } finally {
            // Restores the default executor and clears the backend property for other tests.
            MtopSDKThreadPoolExecutorFactory.setRequestThreadPoolExecutor(null);
            requests.shutdown();
            System.clearProperty(LocalBackend.DIR_PROPERTY);
        }
    }
}
