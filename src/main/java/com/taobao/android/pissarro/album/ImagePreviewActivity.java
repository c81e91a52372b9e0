/*
 * Shows a full-screen image preview by hosting one preview fragment, built from the intent extras,
 * in the content view; the back key is routed to that fragment instead of closing the activity.
 */
package com.taobao.android.pissarro.album;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.album.fragment.ImagePreviewFragment;

public class ImagePreviewActivity extends AppCompatActivity {
    private ImagePreviewFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Dracula_NoBackground);
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment is reused, so only a first launch creates and adds a
        // new one.
        if (savedInstanceState != null) {
            mFragment = (ImagePreviewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        if (mFragment == null) {
            mFragment = ImagePreviewFragment.newInstance(getIntent().getExtras());
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(android.R.id.content, mFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onBackPressed();

            // Back is always consumed here, and the fragment's onBackPressed decides what happens
            // next.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
