package com.taobao.android.pissarro.album;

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
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, ImageEffectsFragment.newInstance(getIntent().getExtras()));
            transaction.commitAllowingStateLoss();
        }
    }
}
