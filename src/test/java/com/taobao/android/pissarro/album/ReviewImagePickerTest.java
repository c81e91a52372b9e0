package com.taobao.android.pissarro.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvavia.android.review.write.upload.UploadDataSource;
import com.taobao.android.pissarro.album.fragment.ImageGalleryFragment;
import com.zalnotra.android.common.LazGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The review form's picker opens the gallery: without the media permission it closes at once, with
 * it the multi-select grid of the review's config is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewImagePickerTest {

    private ImageGalleryActivity openGallery() {
        Activity review = Robolectric.buildActivity(Activity.class).setup().get();
        UploadDataSource.getInstance().startImagePicker(3, review);
        Intent next = shadowOf(review).getNextStartedActivity();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    @Test
    public void galleryOpensOnlyWithTheMediaPermission() {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        assertTrue(openGallery().isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        ImageGalleryActivity gallery = openGallery();
        assertFalse(gallery.isFinishing());
        assertEquals(ImageGalleryFragment.class,
                gallery.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
    }
}
