package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.album.fragment.ImageEffectsFragment;

/**
 * Pissarro photo picker: hosts the image editor (filters, graffiti, mosaic, crop) for the image
 * passed as "IMAGE_PATH"; the editor sets the result and finishes.
 */
public class ImageEffectsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Dracula);
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the editor itself, so it is not added
        // twice. The restored fragment gets no bitmap from this method.
        if (savedInstanceState == null) {
            // The editor reads the image's size when its view is made, so the bitmap is decoded
            // and handed over before the fragment is added.
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("IMAGE_PATH"));
            // All intent extras, including "IMAGE_PATH", become the editor's arguments.
            ImageEffectsFragment fragment = ImageEffectsFragment.newInstance(getIntent().getExtras());
            fragment.setSourceBitmap(bitmap);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
