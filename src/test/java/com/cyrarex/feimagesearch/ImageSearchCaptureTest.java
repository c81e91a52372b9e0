package com.cyrarex.feimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrarex.feimagesearch.util.TrackUtil;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;


/**
 * The image-search link opens the capture page; past its first-launch guide, a photo picked from
 * the album opens the image result page (the similar page in image-search mode) with that photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchCaptureTest {

    @Test
    public void albumPhotoOpensTheImageResultPage() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        for (int id = 6; id <= 7; id++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), ImageSearchCaptureTest::photo);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TrackUtil.getStoragePermissionName());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "shopapp://native.m.shop.example/imagesearch").start();
        idle();
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(FEISCaptureActivity.class.getName(), screenOf(open));

        FEISCaptureActivity page = Robolectric.buildActivity(FEISCaptureActivity.class, open).setup().visible().get();
        page.findViewById(R.id.btnJumpFEIDCapture).performClick();
        idle();
        // The album strip lists the media store's two latest photos; a tap on the first goes on.
        RecyclerView strip = (RecyclerView) ((ViewGroup) page.findViewById(R.id.album_panel)).getChildAt(0);
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.getChildAt(0).performClick();
        idle();

        Intent result = shadowOf(page).getNextStartedActivity();
        assertNotNull(result);
        assertEquals("com.zalnotra.android.search.similar.SimilarActivity", screenOf(result));
        Uri link = result.getData();
        assertEquals("tpp_imageSearch", link.getQueryParameter("m"));
        assertEquals("content://media/external/images/media/7", link.getQueryParameter("picurl"));
        assertEquals("90", link.getQueryParameter("orientation"));
        assertEquals("album", link.getQueryParameter("photofrom"));
    }

    /** A small picture file's bytes. */
    private static InputStream photo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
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
            MatrixCursor cursor = new MatrixCursor(projection);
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
        return info == null ? null : info.activityInfo.name;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
