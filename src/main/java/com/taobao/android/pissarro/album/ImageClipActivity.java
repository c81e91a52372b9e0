/*
 * Decodes the whole file at IMAGE_PATH into one bitmap, hands it, with this activity as callback,
 * to a crop fragment placed in the content view, and ends in one of three ways: a failed decode,
 * the fragment detaching, or onCropped. After a configuration change the existing fragment is
 * found again and given a freshly decoded bitmap, instead of a second fragment being added.
 */
package com.taobao.android.pissarro.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.album.fragment.ImageCropFragment;
import com.taobao.android.pissarro.disk.ImageSaver;
import com.taobao.android.pissarro.util.CameraUtils;

/**
 * Pissarro photo picker: crops the image passed as "IMAGE_PATH". A confirmed crop is saved and
 * handed back to the picker's caller (RESULT_OK); cancelling returns RESULT_CANCELED.
 */
public class ImageClipActivity extends AppCompatActivity implements ImageCropFragment.OnCropCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the theme applies to the views and fragments created from
        // here on.
        setTheme(R.style.Theme_AppBase_Dracula);
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("IMAGE_PATH");
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        // A missing extra or an undecodable file ends the screen at once, before any fragment or
        // listener is set up.
        if (bitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        ImageCropFragment fragment = restored instanceof ImageCropFragment ? (ImageCropFragment) restored : ImageCropFragment.newInstance();
        fragment.setSourceBitmap(bitmap);
        fragment.setCallback(this);
        // The crop screen removes itself on cancel: the clip screen then ends without a result.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // The isFinishing check matters: after onCropped calls finish, the fragment also
                // detaches during teardown, and without the check that would replace RESULT_OK
                // with RESULT_CANCELED.
                if (f instanceof ImageCropFragment && !isFinishing()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        }, false);
        // A fragment restored into the content view is already added; adding it again would fail,
        // and it already has the new bitmap and callback.
        if (fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCropped(Bitmap bitmap) {
        // The file name is the current time in milliseconds; a null path from the save is treated
        // as failure and returns RESULT_CANCELED.
        String saved = ImageSaver.saveBitmap(this, bitmap, String.valueOf(System.currentTimeMillis()));
        if (saved != null) {
            CameraUtils.deliverImagePath(this, saved);
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
