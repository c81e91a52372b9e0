/*
 * Hosts the subcategory page as a single SubCategoryFragment over a transparent window. onCreate
 * clears a fixed orientation on Android 8.0 for translucent or floating themes, sets the container
 * layout, and adds the fragment unless a restored one is already present. Later callbacks forward
 * activity results to the fragment, route back presses to its widget, and report page properties
 * on pause.
 */
package com.zalnotra.android.category.subcategory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTTeamWork;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class SubCategoryActivity extends SearchBaseActivity {

    private FragmentManager fragmentManager;
    private SubCategoryFragment categoryFragment;

    @Override
    public String getPageName() {
        return "page_subcategory";
    }

    @Override
    public String getPageSpmB() {
        return "subcategory";
    }

    @Override
    protected void onPause() {
        // The spm property is always set; the intent's spm-url extra is added only when non-empty,
        // and the properties are reported before the base pause runs.
        HashMap properties = k_2.b("spm", "a2a4p.subcategory");
        Intent intent = getIntent();
        if (null != intent && !TextUtils.isEmpty(intent.getStringExtra("spm-url"))) {
            properties.put("spm-url", intent.getStringExtra("spm-url"));
        }
        updatePageProperties(properties);
        super.onPause();
    }

    // Resets the activity's fixed screen orientation through reflection
    private static void fixOrientation(Activity activity) {
        // Any reflection failure is swallowed and the declared orientation stays; -1 is
        // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            if (field.get(activity) instanceof ActivityInfo) {
                ActivityInfo info = (ActivityInfo)field.get(activity);
                if (info != null) {
                    info.screenOrientation = -1;
                }
            }
        } catch (Exception e) {
            ;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 rejects a fixed orientation on a translucent or floating activity, so it is
        // cleared before super.onCreate applies it; other versions keep the declared orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.las_activity_category);
        ColorDrawable drawable = new ColorDrawable();
        drawable.setColor(getColor(R.color.transparent));
        getWindow().setBackgroundDrawable(drawable);
        setTheme("main");
        initFragment(savedInstanceState);
        UTTeamWork.getInstance().startExpoTrack(this);
    }

    private void initFragment(Bundle savedInstanceState){
        fragmentManager = this.getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than a second one being added to the container.
        if (fragmentManager.findFragmentById(R.id.category_fragment_container) instanceof SubCategoryFragment) {
            categoryFragment = (SubCategoryFragment) fragmentManager.findFragmentById(R.id.category_fragment_container);
            return;
        }
        // The saved state bundle becomes the fragment's arguments, which are null on a first
        // launch.
        categoryFragment = SubCategoryFragment.newInstance(savedInstanceState);
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.category_fragment_container, categoryFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Reads the Window styleable and calls ActivityInfo.isTranslucentOrFloating by reflection; any
     * exception yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucent = false;
        try {
            Field styleableField = Class.forName("com.android.internal.R$styleable").getField("Window");
            int[] styleable = (int[])styleableField.get((Object)null);
            TypedArray array = this.obtainStyledAttributes(styleable);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            method.setAccessible(true);
            Boolean result = (Boolean)method.invoke((Object)null, new Object[]{array});
            isTranslucent = Boolean.TRUE.equals(result);
            method.setAccessible(false);
        } catch (Exception e) {
            ;
        }
        return isTranslucent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        categoryFragment = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != categoryFragment) {
            categoryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While a fragment exists, back is handled by its widget alone and the default back
        // behaviour does not run; the long pull in ReboundFrameLayout lands here too.
        if (categoryFragment != null) {
            categoryFragment.getWidget().handleBack();
        } else {
            super.onBackPressed();
        }
    }
}
