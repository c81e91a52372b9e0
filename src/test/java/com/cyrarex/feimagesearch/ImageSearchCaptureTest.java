package com.cyrarex.feimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.cyrarex.feimagesearch.album.ImageItem;
import com.cyrarex.feimagesearch.util.TrackUtil;
import com.zaldelio.android.R;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The image-search link opens the capture page; past its first-launch guide, a photo picked from
 * the album opens the image result page (the similar page in image-search mode) with that photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchCaptureTest {

    @Test
    public void albumPhotoOpensTheImageResultPage() throws Exception {
        LazGlobal.application = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TrackUtil.getStoragePermissionName());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(caller, "shopapp://native.m.shop.example/imagesearch").start();
        idle();
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(FEISCaptureActivity.class.getName(), screenOf(open));

        FEISCaptureActivity page = Robolectric.buildActivity(FEISCaptureActivity.class, open).setup().visible().get();
        page.findViewById(R.id.btnJumpFEIDCapture).performClick();
        idle();
        // The album strip's tap on its photo (the strip reads the album on the global task pool).
        java.lang.reflect.Field field = FEISCaptureActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        ((FEISCaptureController) field.get(page)).onAlbumImageSelected(0,
                new ImageItem("content://media/external/images/media/7", 90, false), "album");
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
