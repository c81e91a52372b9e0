/*
 * Drives WriteReviewActivity as the router opens it from a review link on a plain Activity. Form
 * and submit answers are written as files into a temporary folder named by the "mtop.backend.dir"
 * property. The requests the page sends are read back from that folder. Loading and submitting
 * finish off the main thread, so each wait loop sleeps and idles the main looper, for a bounded
 * number of rounds, until the expected views appear or the page finishes. The first test covers
 * link parameters, rendering, validation and submission. The second seeds a media content provider
 * with three device photos, picks two of them in ImageGalleryActivity, and checks how they are
 * shown, previewed and submitted.
 */
package com.alvavia.android.review.write.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pissarro.album.ImageGalleryActivity;
import com.taobao.android.pissarro.album.ReviewImagePickerTest;
import com.zaldelio.android.R;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The write-review page as a review link opens it (https://.../reviews/write-review?... through
 * the router): the form request carries the link's parameters, the answer's sections show, a
 * missing rating shows the form's own error and sends nothing, and a filled form is submitted;
 * photos picked from the form show there, preview, and go with the review as uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewPageTest {

    /**
     * Runs after each test; the photo list is static, so without clearing it the next test would
     * see these rows.
     */
    @After
    public void tearDown() {
        System.clearProperty("mtop.backend.dir");
        ReviewImagePickerTest.PhotosProvider.photos.clear();
    }

    @Test
    public void reviewLinkLoadsTheFormAndSubmitsWhatWasEntered() throws Exception {
        File backend = Files.createTempDirectory("write-review").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // Form answer: a header, two sections (rating, then content) and a bottom bar. The content
        // section carries a RATING rule of 1 to 5 with its own message, and the global input
        // orderId 77 comes back in the submission under "orderInfo".
        String form = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"global\":{\"inputType\":\"orderInfo\",\"input\":{\"orderId\":\"77\"}},"
                + "\"layout\":{\"header\":[\"header_1\"],\"sections\":[\"rating_1\",\"content_1\"],\"bottom\":[\"bottom_1\"]},"
                + "\"components\":{"
                + "\"header_1\":{\"type\":\"header_v1\",\"data\":{\"title\":\"Rate your purchase\"}},"
                + "\"rating_1\":{\"type\":\"rating_v1\",\"data\":{\"inputType\":\"rating\"}},"
                + "\"content_1\":{\"type\":\"content_v1\",\"data\":{\"inputType\":\"content\",\"placeHolder\":\"Tell us more\","
                + "\"validationList\":[{\"type\":\"RATING\",\"minNum\":1,\"maxNum\":5,\"errorMessage\":\"Please rate the product\"}]}},"
                + "\"bottom_1\":{\"type\":\"bottom_v1\",\"data\":{\"inputType\":\"bottom\",\"submitButtonText\":\"Send review\"}}}}}";
        Files.write(new File(backend, "mtop.lazada.review.app.myreview.getReviewV3Detail_1.0.json").toPath(), form.getBytes("UTF-8"));
        Files.write(new File(backend, "mtop.lazada.review.app.myreview.submitReviewV3_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}".getBytes("UTF-8"));

        // Flushes pending main-thread work before the caller activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The router resolves the link; the intent it starts is resolved against the package
        // manager to check that it lands on WriteReviewActivity.
        Dragon.navigation(caller, "https://www.shop.example/reviews/write-review?orderId=77&itemId=555").start();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WriteReviewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        // Built from the router's own intent, so the link's query parameters reach the page.
        WriteReviewActivity page = Robolectric.buildActivity(WriteReviewActivity.class, started).setup().get();
        LinearLayout sections = page.findViewById(R.id.ll_write_review_sections);
        // At most 50 rounds of 100 ms (about 5 s) waiting for both sections; on timeout, the
        // assertions that follow fail.
        for (int i = 0; i < 50 && sections.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The detail request's "data" string carries orderId 77 and itemId 555 from the link.
        JSONObject asked = JSON.parseObject(read(new File(backend, "mtop.lazada.review.app.myreview.getReviewV3Detail_1.0.request.json")).getString("data"));
        assertEquals("77", asked.getString("orderId"));
        assertEquals("555", asked.getString("itemId"));
        assertEquals("Rate your purchase", ((TextView) page.findViewById(R.id.tv_write_review_title)).getText().toString());
        assertEquals("Send review", ((TextView) page.findViewById(R.id.btn_write_review_submit)).getText().toString());

        // no rating: the form's rule shows its message and nothing is sent
        File submitted = new File(backend, "mtop.lazada.review.app.myreview.submitReviewV3_1.0.request.json");
        // The rating is still 0, below the rule's minNum of 1, so submitting fails validation.
        page.findViewById(R.id.btn_write_review_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = page.findViewById(R.id.tv_write_review_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please rate the product", error.getText().toString());
        // Because validation stopped the submission, no submit request file was written.
        assertFalse(submitted.exists());

        ((RatingBar) sections.getChildAt(0)).setRating(4);
        ((EditText) sections.getChildAt(1)).setText("Great shoes");
        // With rating 4 and text entered, the loop waits until the page starts finishing after the
        // accepted answer.
        page.findViewById(R.id.btn_write_review_submit).performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Inside reviewStr, each section's input sits under its inputType key: "rating", "content"
        // and "orderInfo".
        JSONObject review = JSON.parseObject(JSON.parseObject(read(submitted).getString("data")).getString("reviewStr"));
        assertEquals(4, review.getJSONObject("rating").getIntValue("mainRating"));
        assertEquals("Great shoes", review.getJSONObject("content").getString("reviewContent"));
        assertEquals("77", review.getJSONObject("orderInfo").getString("orderId"));
        assertTrue("page closes after the review was accepted", page.isFinishing());
    }

    @Test
    public void photosPickedInTheReviewShowAndGoWithIt() throws Exception {
        File backend = Files.createTempDirectory("write-review").toFile();
        System.setProperty("mtop.backend.dir", backend.getAbsolutePath());
        // Second form, without a header: the content section shows an uploader with one existing
        // image, a maximum of 3, and a message template with a count placeholder.
        String form = "{\"data\":{\"global\":{\"inputType\":\"orderInfo\",\"input\":{\"tradeOrderId\":\"T1\",\"itemId\":\"555\",\"sellerId\":\"S1\"}},"
                + "\"layout\":{\"sections\":[\"rating_1\",\"content_1\"],\"bottom\":[\"bottom_1\"]},\"components\":{"
                + "\"rating_1\":{\"type\":\"rating_v1\",\"data\":{\"inputType\":\"rating\"}},"
                + "\"content_1\":{\"type\":\"content_v1\",\"data\":{\"inputType\":\"content\",\"showImageUploader\":true,"
                + "\"imageList\":[{\"coverUrl\":\"https://img.example/old.jpg\"}],\"imageUploadWidget\":{\"displayMessagePart1\":\"Add photos \","
                + "\"displayMessagePart2\":\"(%d left)\",\"uploadButtonTitle\":\"Upload photo\",\"uploadCompletedHint\":\"All photos added\",\"maximumCount\":3}}},"
                + "\"bottom_1\":{\"type\":\"bottom_v1\",\"data\":{\"inputType\":\"bottom\"}}}}}";
        Files.write(new File(backend, "mtop.lazada.review.app.myreview.getReviewV3Detail_1.0.json").toPath(), form.getBytes("UTF-8"));
        Files.write(new File(backend, "mtop.lazada.review.app.myreview.submitReviewV3_1.0.json").toPath(),
                "{\"data\":{\"success\":true}}".getBytes("UTF-8"));
        // the device's photos, readable
        ReviewImagePickerTest.PhotosProvider.photos.clear();
        // Three image rows with ids 1 to 3, each pointing at a 400 x 300 PNG that the helper
        // writes into the backend folder.
        for (int i = 1; i <= 3; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Files.FileColumns._ID, i);
            photo.put(MediaStore.Files.FileColumns.DATA, ReviewImagePickerTest.png(backend, "p" + i + ".png", 400, 300));
            photo.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/png");
            photo.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            photo.put(MediaStore.Files.FileColumns.SIZE, 100);
            photo.put(MediaStore.Images.ImageColumns.BUCKET_ID, "camera");
            ReviewImagePickerTest.PhotosProvider.photos.add(photo);
        }
        // Registered under MediaStore.AUTHORITY so that the gallery's media queries reach the
        // seeded rows.
        Robolectric.buildContentProvider(ReviewImagePickerTest.PhotosProvider.class).create(MediaStore.AUTHORITY);
        // Granting these read permissions lets the picker list the photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);

        shadowOf(Looper.getMainLooper()).idle();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "https://www.shop.example/reviews/write-review?tradeOrderId=T1&itemId=555").start();
        shadowOf(Looper.getMainLooper()).idle();
        WriteReviewActivity page = Robolectric.buildActivity(WriteReviewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        LinearLayout sections = page.findViewById(R.id.ll_write_review_sections);
        // Waits for three children; the media uploader is added as the third, at index 2.
        for (int i = 0; i < 50 && sections.getChildCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the answer's photo and what may still be added
        ViewGroup media = (ViewGroup) sections.getChildAt(2);
        // The maximum of 3 minus the 1 existing image gives 2, which fills the "%d left"
        // placeholder.
        assertEquals("Add photos (2 left)", ((TextView) media.getChildAt(0)).getText().toString());
        assertEquals(1, photos(media).getChildCount());
        // The media section's children are the message, the photo strip and the add button, in
        // that order.
        Button add = (Button) media.getChildAt(2);
        assertEquals("Upload photo", add.getText().toString());

        // the picker opens from the review; two photos are chosen there
        add.performClick();
        // The gallery is the activity the review page started on the button click.
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // Waits, in 20 ms steps, until the grid shows a cell for each of the three photos.
        for (int i = 0; i < 50 && grid.getChildCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks the first two photos, then confirms the choice.
        grid.getChildAt(0).findViewById(R.id.media_check).performClick();
        grid.getChildAt(1).findViewById(R.id.media_check).performClick();
        gallery.findViewById(R.id.ensure).performClick();
        // Waits until the two new photos join the existing one in the strip.
        for (int i = 0; i < 50 && photos(media).getChildCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // back in the review: three photos, the two new ones drawn, nothing more to add
        LinearLayout shown = photos(media);
        assertEquals(3, shown.getChildCount());
        // The two new photos come first; each must be laid out with a size and hold a drawable.
        for (int i = 0; i < 2; i++) {
            ImageView photo = (ImageView) shown.getChildAt(i);
            assertTrue(photo.getWidth() > 0 && photo.getHeight() > 0);
            assertNotNull(photo.getDrawable());
        }
        // At the maximum, the completed hint replaces the message and the add button is removed,
        // leaving two children.
        assertEquals("All photos added", ((TextView) media.getChildAt(0)).getText().toString());
        assertEquals(2, media.getChildCount());

        // a photo tapped is previewed among the three
        shown.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // "1/3" means the tapped first photo is shown as one of the three.
        assertEquals("1/3", ((TextView) preview.findViewById(R.id.tv_preview_count)).getText().toString());
        assertTrue(preview.findViewById(R.id.vp_preview_image).getHeight() > 0);
        // Closes the preview before submitting the review.
        preview.findViewById(R.id.iv_preview_back).performClick();

        // the review goes with the two uploaded photos and the answer's one
        ((RatingBar) sections.getChildAt(0)).setRating(5);
        // The review is submitted with a rating of 5; the loop waits until the page starts
        // finishing.
        page.findViewById(R.id.btn_write_review_submit).performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject content = JSON.parseObject(JSON.parseObject(read(new File(backend,
                "mtop.lazada.review.app.myreview.submitReviewV3_1.0.request.json")).getString("data")).getString("reviewStr"))
                .getJSONObject("content");
        // The submission counts three images: the two uploaded photos first, then the answer's
        // existing one.
        assertEquals(3, content.getIntValue("imageCount"));
        JSONArray images = content.getJSONArray("imageList");
        assertEquals(3, images.size());
        // The backend's "upload" folder holds one file per uploaded photo; each new URL must end
        // with one of those file names.
        List<String> uploaded = Arrays.asList(new File(backend, "upload").list());
        assertEquals(2, uploaded.size());
        for (int i = 0; i < 2; i++) {
            String url = images.getJSONObject(i).getString("coverUrl");
            assertTrue(url, url.startsWith("https://images.example/") && uploaded.contains(url.substring(url.lastIndexOf('/') + 1)));
        }
        assertEquals("https://img.example/old.jpg", images.getJSONObject(2).getString("coverUrl"));
    }

    /**
     * The photo strip is the first child of the media section's second child.
     */
    private static LinearLayout photos(ViewGroup media) {
        return (LinearLayout) ((ViewGroup) media.getChildAt(1)).getChildAt(0);
    }

    /**
     * Fails with the file's name when the request was never sent, otherwise returns the parsed
     * file.
     */
    private static JSONObject read(File file) throws Exception {
        assertTrue(file + " sent", file.exists());
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
