/*
 * Robolectric test of the review form's image picker. PhotosProvider stands as the media store,
 * serving rows the test fills through its static list, and png() writes real image files for those
 * rows. openGallery starts the picker from a plain activity and builds the gallery from the intent
 * it started. The test opens the gallery once without and once with the media permissions, checks
 * the grid's cells and bitmaps, picks two photos and waits for the upload callback to receive
 * their paths.
 */
package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.review.write.upload.UploadDataSource;
import com.taobao.android.pissarro.album.fragment.ImageGalleryFragment;
import com.zalnotra.android.common.LazGlobal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The review form's picker opens the gallery: without the media permission it closes at once, with
 * it the multi-select grid of the review's config lists the device's photos, and the ones chosen go
 * back to the review form.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewImagePickerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store, holding the photos a test puts in. */
    public static class PhotosProvider extends ContentProvider {
        /**
         * Static so the test can fill it before the provider is created; every query reads it as
         * it stands at that moment.
         */
        public static List<ContentValues> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues photo : photos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Copies each requested column from the photo's values; a column the photo
                    // lacks comes back as null.
                    row[i] = photo.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    /** A real photo file of that size, as a camera leaves it on the device. */
    public static String png(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, width / 2, height / 2);
        // Real PNG bytes are written because the grid decodes each cell's bitmap from this path.
        javax.imageio.ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /**
     * One media store row for an image: id, file path, MIME type, image media type, a nominal size
     * of 100 and a "camera" bucket.
     */
    private static ContentValues photo(int id, String path, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns._ID, id);
        values.put(MediaStore.Files.FileColumns.DATA, path);
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put(MediaStore.Files.FileColumns.SIZE, 100);
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, "camera");
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        return values;
    }

    private ImageGalleryActivity openGallery() {
        Activity review = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the picker from a plain activity; the intent it starts is then used to build the
        // gallery.
        UploadDataSource.getInstance().startImagePicker(3, review);
        Intent next = shadowOf(review).getNextStartedActivity();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, next).setup().get();
        // Lets work posted during setup run before the caller checks whether the gallery is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    @Test
    public void galleryOpensOnlyWithTheMediaPermission() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        // A portrait and a landscape PNG that exist, plus a HEIC row with no file; the grid later
        // holds only two items.
        PhotosProvider.photos.add(photo(1, png(folder.getRoot(), "a.png", 600, 930), "image/png"));
        PhotosProvider.photos.add(photo(2, png(folder.getRoot(), "b.png", 930, 600), "image/png"));
        PhotosProvider.photos.add(photo(3, "/sdcard/DCIM/c.heic", "image/heic"));
        // Creating the provider under the media store authority routes the gallery's queries to
        // PhotosProvider.
        Robolectric.buildContentProvider(PhotosProvider.class).create(MediaStore.AUTHORITY);
        List<String> handedBack = new ArrayList<>();
        // Collects the paths the picker hands back, in the order it gives them.
        UploadDataSource.getInstance().setImageUploadCallback(handedBack::addAll);
        // Without the media permissions the gallery finishes as soon as it is set up.
        assertTrue(openGallery().isFinishing());

        // Both media permissions are granted before the second opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        ImageGalleryActivity gallery = openGallery();
        assertFalse(gallery.isFinishing());
        assertEquals(ImageGalleryFragment.class,
                gallery.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());

        RecyclerView grid = gallery.findViewById(com.zaldelio.android.R.id.recycler_view);
        // Polls up to 50 times at 20 ms until the adapter has items and the grid has laid out
        // children.
        for (int i = 0; i < 50 && (grid.getAdapter().getItemCount() == 0 || grid.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        // On the default screen each photo shows in a square cell of the grid's column, drawn from
        // its file at about the loader's 300 px (the 600x930 and 930x600 photos, sampled by 2).
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            // A cell is wider than 70 px and no wider than a quarter of the grid, so at least four
            // columns fit across it.
            assertTrue(cell.getWidth() > 70 && cell.getWidth() < grid.getWidth() / 4 + 1);
            assertEquals(cell.getWidth(), cell.getHeight());
            ImageView shown = cell.findViewById(com.zaldelio.android.R.id.media_image);
            assertEquals(cell.getHeight(), shown.getHeight());
            // Worked number: a sample size of 2 gives 300x465 for the 600x930 photo and 465x300
            // for the 930x600 one, so width plus height is 300 + 465 = 765 for either cell.
            assertEquals(600 / 2 + 930 / 2, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth()
                    + ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
        }
        // Ticks the first two cells, then "ensure" confirms the choice.
        grid.getChildAt(0).findViewById(com.zaldelio.android.R.id.media_check).performClick();
        grid.getChildAt(1).findViewById(com.zaldelio.android.R.id.media_check).performClick();
        gallery.findViewById(com.zaldelio.android.R.id.ensure).performClick();
        // Polls until the callback has delivered paths, up to 50 × 20 ms.
        for (int i = 0; i < 50 && handedBack.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two photos chosen come back once each, as compressed copies (the original box is off).
        assertEquals(2, handedBack.size());
        assertTrue(new File(handedBack.get(0)).exists());
        // Two different paths: each chosen photo comes back once, and the first is checked to
        // exist on disk.
        assertNotEquals(handedBack.get(0), handedBack.get(1));
        assertTrue(gallery.isFinishing());
    }
}
