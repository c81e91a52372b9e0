/*
 * Hosts the album picker screen. It picks a multi-select or single-select gallery fragment from
 * the shared Pissarro config, passes it the intent extras (or an empty Bundle) as arguments, and
 * adds it to the content view only once the media-read permission is granted. On denial it shows
 * the rationale as a toast and closes. The back key goes to the fragment, and finish plays a
 * slide-out animation.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.fragment.BasicGalleryFragment;
import com.taobao.android.pissarro.album.fragment.ImageGalleryFragment;
import com.taobao.android.pissarro.album.fragment.UnityGalleryFragment;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.permission.PermissionHelper;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;

public class ImageGalleryActivity extends AppCompatActivity {
    private BasicGalleryFragment mFragment;
    private String[] mPermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void finish() {
        super.finish();
        // The exit animation has to be set right after super.finish() so it replaces the default
        // transition.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window is built with it.
        setTheme(com.zaldelio.android.R.style.Theme_AppBase_Dracula);
        super.onCreate(savedInstanceState);
        Config config = Pissarro.getInstance().getConfig();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        config.getBizCode();
        if (savedInstanceState != null) {
            // After recreation the FragmentManager has already restored the fragment, so it is
            // looked up rather than rebuilt; the isAdded check in the grant callback then keeps it
            // from being added a second time.
            mFragment = (BasicGalleryFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        if (mFragment == null) {
            mFragment = config.isMultiple() ? new ImageGalleryFragment() : new UnityGalleryFragment();
            mFragment.setArguments(bundle);
        }
        Pissarro.getInstance().getStatistic().onGalleryOpened();
        // From Android 13 the single storage permission is replaced by the separate image and
        // video media permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPermissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        PermissionHelper.PermissionRequest2 request2 = PermissionHelper.buildRequest(this, mPermissions);
        request2.setRationale(getString(com.zaldelio.android.R.string.pissarro_album_rational_str));
        request2.setOnGranted(new Runnable() {
            @Override
            public final void run() {
                if (mFragment.isAdded()) {
                    return;
                }
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.add(android.R.id.content, mFragment);
                // commitAllowingStateLoss does not throw if the grant callback arrives after the
                // activity state was saved.
                beginTransaction.commitAllowingStateLoss();
            }
        });
        request2.setOnDenied(new Runnable() {
            @Override
            public final void run() {
                JsBridgeUtils.showToast(ImageGalleryActivity.this, getString(com.zaldelio.android.R.string.pissarro_album_rational_str));
                finish();
            }
        });
        request2.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFragment.onKeyDown(keyCode);

            // Returning true consumes back, so closing the screen is left to the fragment's
            // onKeyDown.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
