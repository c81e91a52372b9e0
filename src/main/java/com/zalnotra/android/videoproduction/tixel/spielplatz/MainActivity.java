/*
 * Launcher activity that lists four fragment entries and asks for media permissions every time it
 * starts. The permissions it requests depend on the device's API level.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.zalnotra.android.videoproduction.tixel.inject.NamedProvider;
import com.zalnotra.android.videoproduction.tixel.launcher.AbstractLauncherActivity;
import com.zalnotra.android.videoproduction.tixel.launcher.LauncherItems;

public class MainActivity extends AbstractLauncherActivity  {

    @Override
    protected NamedProvider[] getLauncherData() {
        // Only GalleryFragment gets an explicit label; the other three use the overload that takes
        // just the class.
        return new NamedProvider[] {
            LauncherItems.fragment(AudioPlayerFragment.class),
            LauncherItems.fragment(MediaPlayerFragment.class),
            LauncherItems.fragment(CameraFragment.class),
            LauncherItems.fragment("相册", GalleryFragment.class),
        };
    }

    /**
     * Request code sent with the permission request.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    @Override
    protected void onStart() {
        super.onStart();


        String[] permissions = null;

        int version = Build.VERSION.SDK_INT;

        // API 33 and up uses separate read permissions for images, audio and video.
        if (version >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[] {
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO"
            };
        } else {
            // API 30 to 32 asks for read access to external storage; anything below 30 asks for
            // the write permission instead.
            if (version >= Build.VERSION_CODES.R) {
                permissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE"
                };
            } else {
                permissions = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                };
            }
        }

        // This runs on every onStart, so the request is made again each time the activity comes
        // back to the foreground.
        ActivityCompat.requestPermissions(
            this,
            permissions,
            REQUEST_CODE_PERMISSION);
    }

}
