/*
 * Base activity for a web container that hosts one active fragment, which the subclass supplies,
 * and forwards activity results and permission results to it. onCreate records a router start with
 * container type "h5" before it sets the subclass layout. onStop finishes the activity once no
 * fragment is active. Subclasses also supply the top URL, back stack handling, the web view
 * container and a pay-page flag.
 */
package com.zalnotra.android.rocket.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.webcontainer.TopUrlProvider;

public abstract class BaseWebActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,TopUrlProvider {
    private static final String TAG = "lzd.bwa";

    @Override
    protected void onStop() {
        super.onStop();
        c_2.p( TAG,"onStop");
        try {
            // The isFinishing check avoids asking for finish twice. Any throwable from the
            // subclass's getActiveFragment is caught, so it does not escape onStop.
            if (null == getActiveFragment() && !isFinishing()) {
                finish();
            }
        } catch (Throwable e) {
            c_2.k( TAG,"onStop failed,"+e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the active fragment gets the result; with no active fragment, the superclass is the
        // only handler.
        Fragment fragment = getActiveFragment();
        if (fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        c_2.p( TAG,"onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        c_2.p( TAG,"onPause");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both record calls run before super.onCreate, so the router start mark comes before the
        // activity's own creation work.
        RocketRouterRecordManager.getInstance().markRouterStart();
        RocketRouterRecordManager.getInstance().setContainerType("h5");
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftWindow() {
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusView = getCurrentFocus();
            // The keyboard can only be hidden through a focused view's window token, so nothing
            // happens when no view has focus; failures are swallowed.
            if(currentFocusView != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(),0);
            }
        } catch (Exception e) {
            // donothing
        }
    }

    public abstract Fragment getActiveFragment();

    public abstract int getLayoutId();

    @Override
    public abstract String getTopUrl();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest launch data
        // instead of the intent that created the activity.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        c_2.p( TAG,"onBackPressed");
    }

    /**
     * 用户权限申请的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getActiveFragment();
        if (fragment != null) { // 回调给fragment中处理
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    @MainThread
    abstract public void onBackStackChanged();

    /**
     * The return type is a boxed Boolean, so callers that unbox it must allow for a null from an
     * implementation.
     */
    abstract public Boolean isTopPayWeb();

    abstract public FrameLayout getWebViewContainer();
}
