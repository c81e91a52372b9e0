/*
 * Robolectric test of image search from the album, from the link through to the result list.
 * pickAlbumPhoto follows the image-search link to the capture page and clicks past its guide, then
 * taps the newest photo in the album strip. The Album provider and the registered photo streams
 * supply the photos, and the started intent is checked and returned. Each test then sets a canned
 * search answer with answer() and builds the result page from that intent. It reads back the
 * request the page wrote and checks the cards, the empty view or the error view, using idle() to
 * let background work finish.
 */
package com.cyrarex.feimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrarex.feimagesearch.util.TrackUtil;
import com.zaldelio.android.R;
import com.zalnotra.aios.base.dinamic.DxListContainer;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.dinamic.model.TypedObject;
import com.zalnotra.android.search.similar.SimilarActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;


/**
 * The image-search link opens the capture page; past its first-launch guide, a photo picked from
 * the album opens the image result page (the similar page in image-search mode) with that photo,
 * which searches by the photo and lists the answer's products, or shows its no-result or error view.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchCaptureTest {

    /**
     * Search API name, used as the file stem of the canned answer and of the request the page
     * writes back.
     */
    private static final String API = "mtop.lazada.gsearch.appsearch_1.0";

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void tearDown() {
        // Clears the backend folder property so later tests are not answered from this test's
        // deleted folder.
        System.clearProperty("mtop.backend.dir");
    }

    @Test
    public void albumPhotoIsSearchedAndItsProductsListed() throws Exception {
        Intent result = pickAlbumPhoto();
        // Two product entries whose item ids 11 and 12 must come back as the two cards, in order.
        answer("{\"data\":{\"mods\":{\"listItems\":[{\"tItemType\":\"nt_product\",\"itemId\":\"11\"},"
                + "{\"tItemType\":\"nt_product\",\"itemId\":\"12\"}]}}}");
        // The intent returned by pickAlbumPhoto is used as is, so the result page gets the same
        // link and photo the capture page chose.
        SimilarActivity similar = Robolectric.buildActivity(SimilarActivity.class, result).setup().visible().get();
        idle();

        // The image search went out with the picked photo, read and sent as base64.
        JSONObject sent = JSON.parseObject(JSON.parseObject(new String(Files.readAllBytes(
                new File(backend.getRoot(), API + ".request.json").toPath()), StandardCharsets.UTF_8)).getString("data"));
        assertEquals("tpp_imageSearch", sent.getString("m"));
        // The picked photo's URI is the external images URI with id 7 appended, which is the first
        // row the Album provider returns.
        assertEquals("content://media/external/images/media/7", sent.getString("picurl"));
        // Only a length is checked: the photo's bytes must have been read through the registered
        // stream and encoded, not sent empty.
        assertTrue(sent.getString("base64str").length() > 100);
        // The answer's two products are the cards of the result list.
        DxListContainer list = similar.findViewById(R.id.similar_dx_list_layout);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<TypedObject> cards = list.getListAdapter().getAllData();
        assertEquals(2, cards.size());
        assertEquals("11", ((DxCardItem) cards.get(0)).data.getString("itemId"));
        assertEquals("12", ((DxCardItem) cards.get(1)).data.getString("itemId"));
    }

    @Test
    public void emptyAndFailedAnswersShowTheNoResultAndErrorViews() throws Exception {
        Intent result = pickAlbumPhoto();
        // An empty listItems array is the no-result case.
        answer("{\"data\":{\"mods\":{\"listItems\":[]}}}");
        SimilarActivity similar = Robolectric.buildActivity(SimilarActivity.class, result).setup().visible().get();
        idle();
        // Exactly one shown view must carry the empty-result text; hidden views are not counted.
        assertEquals(1, shown(similar, similar.getString(R.string.las_zaldelio_photo_search_result_empty)));

        // No answer: a network error.
        assertTrue(new File(backend.getRoot(), API + ".json").delete());
        similar = Robolectric.buildActivity(SimilarActivity.class, result).setup().visible().get();
        idle();
        assertEquals(1, shown(similar, "Something went wrong. Tap to retry."));
    }

    /**
     * From the image-search link: past the capture page's first-launch guide, the album strip lists the
     * media store's two latest photos; a tap on the first opens the image result page with it.
     */
    private Intent pickAlbumPhoto() throws Exception {
        // Sets the shared application context before any page code reads it.
        LazGlobal.application = RuntimeEnvironment.getApplication();
        // Registers the Album provider under the media store authority, so the capture page's
        // album queries reach it.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // Gives ids 6 and 7, the two Album rows, a readable image stream each, so whichever photo
        // is picked can be opened.
        for (int id = 6; id <= 7; id++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), ImageSearchCaptureTest::photo);
        }
        // Grants the storage permission named by TrackUtil, so the capture page may read the
        // album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TrackUtil.getStoragePermissionName());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the image-search link from a plain activity; the activity it starts is taken from
        // the caller's shadow and resolved to a class name.
        Dragon.navigation(caller, "shopapp://native.m.shop.example/imagesearch").start();
        idle();
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(FEISCaptureActivity.class.getName(), screenOf(open));

        FEISCaptureActivity page = Robolectric.buildActivity(FEISCaptureActivity.class, open).setup().visible().get();
        TextView start = (TextView) page.findViewById(R.id.btnJumpFEIDCapture);
        // The first-launch guide's "Start" button must be laid out, with a non-zero size, before
        // it is clicked to move past the guide.
        assertEquals("Start", start.getText().toString());
        assertTrue(start.getWidth() > 0 && start.getHeight() > 0);
        start.performClick();
        idle();
        // The album strip is the album panel's first child.
        RecyclerView strip = (RecyclerView) ((ViewGroup) page.findViewById(R.id.album_panel)).getChildAt(0);
        // Two strip items, one for each Album row.
        assertEquals(2, strip.getAdapter().getItemCount());
        // The first child is the newest photo, id 7, with orientation 90.
        strip.getChildAt(0).performClick();
        idle();

        Intent result = shadowOf(page).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(SimilarActivity.class.getName(), screenOf(result));
        Uri link = result.getData();
        assertEquals("tpp_imageSearch", link.getQueryParameter("m"));
        assertEquals("content://media/external/images/media/7", link.getQueryParameter("picurl"));
        // "90" is the second column of the Album row for id 7, so the photo's orientation comes
        // from the media store row.
        assertEquals("90", link.getQueryParameter("orientation"));
        assertEquals("album", link.getQueryParameter("photofrom"));
        return result;
    }

    /**
     * Points the backend folder property at the temporary folder and writes the answer that the
     * next search will read.
     */
    private void answer(String json) throws IOException {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), API + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** How many shown text views of the page read the text. */
    private static int shown(Activity page, String text) {
        // Starts at the decor view so every view in the window, not only the content, is searched.
        return count(page.getWindow().getDecorView(), text);
    }

    private static int count(View v, String text) {
        // A view counts only if it is a TextView that is shown (visible, along with all its
        // ancestors) and reads exactly the text; the method then recurses through each child.
        int n = v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), text);
            }
        }
        return n;
    }

    /** A small picture file's bytes. */
    private static InputStream photo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A 40x30 PNG: any image that decodes will do here.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            // A write failure fails the test rather than returning an empty stream.
            throw new AssertionError(e);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** The device's album: two photos, newest first. */
    public static class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so each row's two values fill the first
            // two requested columns; MatrixCursor.addRow rejects a row whose length differs from
            // the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Id 7 with orientation 90 comes first and is the newest photo; id 6 with 0 follows.
            cursor.addRow(new Object[] {7L, 90});
            cursor.addRow(new Object[] {6L, 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String screenOf(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Null when no activity matches the intent, which then fails the comparison with a class
        // name.
        return info == null ? null : info.activityInfo.name;
    }

    private static void idle() throws InterruptedException {
        // Ten rounds of idling and then sleeping 50 ms, so work posted by background threads
        // during a sleep is run by the next idle.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
