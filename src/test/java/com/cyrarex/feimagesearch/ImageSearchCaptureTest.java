package com.cyrarex.feimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrarex.feimagesearch.album.AlbumPanelView;
import com.cyrarex.feimagesearch.util.TrackUtil;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The image-search link opens the capture page; past its first-launch guide, a photo picked from
 * the album strip opens the image result page with that photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchCaptureTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's album: one photo, a file in the temp folder. */
    public static class Album extends ContentProvider {
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, 90});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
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

    @Test
    public void albumPhotoOpensTheImageResultPage() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        Album.photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(Album.photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TrackUtil.getStoragePermissionName());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "shopapp://native.m.shop.example/imagesearch").start();
        idle();
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(FEISCaptureActivity.class.getName(), screenOf(open));

        FEISCaptureActivity page = Robolectric.buildActivity(FEISCaptureActivity.class, open).setup().visible().get();
        page.findViewById(R.id.btnJumpFEIDCapture).performClick();
        idle();
        AlbumPanelView album = (AlbumPanelView) page.findViewById(R.id.album_panel);
        RecyclerView strip = (RecyclerView) album.getChildAt(0);
        // The album is read off the main thread.
        for (int i = 0; i < 50 && strip.getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        strip.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 400, 100);
        assertEquals(1, strip.getAdapter().getItemCount());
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
