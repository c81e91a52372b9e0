/*
 * Activity base for a page. onCreate picks a popup or normal theme from the intent's
 * "mini_checkout_tag" extra and sizes a popup window as a bottom sheet. It then has the subclass
 * build the customizer, sets the content view and binds the page view to the engine. Module and
 * view setup and the main request run in an order chosen by an A/B bucket, which is logged
 * together with how long setup took. finish plays a closing animation for popups, and subclasses
 * supply the engine, presenter and request parameters.
 */
package com.zaldelio.android.silkroad.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.util.WindVaneUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.preference.f_2;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadLifeCycle;
import com.ut.mini.internal.UTTeamWork;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class SilkRoadBaseActivity<P, E extends SilkRoadEngine> extends LazActivity
    implements SilkRoadLifeCycle {

    private static final String TAG = "SilkRoadBaseActivity";
    protected E mSilkRoadEngine;
    protected SilkRoadPageView mSilkRoadPageView;
    protected SilkRoadCustomizer mSilkRoadCustomizer;

    protected boolean isPopUpType = false;

    // Clears the requested orientation of the activity through reflection.
    private static void fixOrientation(Activity activity) {
        // Any failure, such as the field being absent, is swallowed and leaves the orientation as
        // it was.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(activity);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
        }
    }

    /**
     * Calls the platform's hidden ActivityInfo.isTranslucentOrFloating with this activity's window
     * style attributes; returns false whenever any reflective step throws.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try{
            //noinspection JavaReflectionMemberAccess
            TypedArray styledAttributes = obtainStyledAttributes((int[])Class.forName("com.android.internal.R$styleable")
                .getField("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean)method.invoke(null, styledAttributes);
            method.setAccessible(false);
        }catch (Exception ignore){
        }
        return result;
    }

    public abstract void buildSilkRoadCustomizer(SilkRoadCustomizer customizer);

    @Override
    public abstract void close();

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that a popup slides down with its own exit animation instead
        // of the theme's default one.
        if (isPopUpType) {
            overridePendingTransition(R.anim.silent, R.anim.top_to_bottom);
        }
    }

    public abstract Bundle getMainRequestParams();

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public String getPageSpmB() {
        return null;
    }


    protected abstract P getPresenter();

    public abstract E getSilkRoadEngine();


    public void initModule() {

    }

    public void initView() {
        if (this.toolbar != null) {
            this.toolbar.applyThemeColors();
            this.toolbar.styleTitle();
            if(this.toolbar != null) {
                this.toolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
            }
        }

        StatusBarHelper.setStatusBarDefault(this);
    }

    @Override
    public boolean isPopupPage() {
        return isPopUpType;
    }

    public void mainRequest(Bundle bizParams) {
        getSilkRoadEngine().onCreate(bizParams);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // isPopUpType is assigned inside the condition and read again later here, in isPopupPage
        // and in finish. The theme and the window feature must be set before super.onCreate and
        // setContentView, as the framework requires.
        if (isPopUpType = intent.getBooleanExtra("mini_checkout_tag", false)) {
            setTheme(R.style.ZaldelioPopUpActivityTheme);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            overridePendingTransition(R.anim.bottom_to_top, R.anim.silent);
        } else {
            setTheme(R.style.ZaldelioNormalActivityTheme);
        }
        // The requested orientation is cleared before super.onCreate only on API level 26 exactly,
        // and only when the window is translucent or floating.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        if (isPopUpType) {
            // The popup takes 90% of the screen height, but never less than minHeight. For
            // example, a 2000 px screen with 600 scaled to 900 px gives a height of 1800; on an
            // 800 px screen with the same 900, minHeight is clamped to 800, 90% gives 720, so the
            // height becomes 800.
            int screenHeight = WindVaneUtils.getScreenHeight(this);
            int minHeight = WindVaneUtils.scaleByScreenWidth(this, 600.0F);
            if (minHeight >= screenHeight) {
                minHeight = screenHeight;
            }
            Window window = getWindow();
            View decor = window.getDecorView();
            //忽略状态栏
            decor.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = (int)(screenHeight * 0.9D);
            if (attrs.height < minHeight) {
                attrs.height = minHeight;
            }
            // With full width and bottom gravity, the window sits as a bottom sheet.
            attrs.gravity = Gravity.BOTTOM;
            window.setAttributes(attrs);
        }
        UTTeamWork.getInstance().startExpoTrack(this);
        // The customizer must be filled before its page view and content view id are read.
        mSilkRoadCustomizer = new SilkRoadCustomizer();
        buildSilkRoadCustomizer(mSilkRoadCustomizer);
        mSilkRoadPageView = mSilkRoadCustomizer.getPageView();
        setContentView(mSilkRoadCustomizer.getContentViewId());
        // The page view is bound before the main request in either order below: the request's
        // presenter shows its loading on the page view. getSilkRoadEngine creates the engine.
        mSilkRoadPageView.bindContext(this, getWindow().getDecorView(), getSilkRoadEngine());
        long currentTimeMillis ;
        long disTime;

        // In the bucket, the main request starts before setup; otherwise setup runs first. Either
        // way disTime measures only initModule plus initView.
        boolean isInBucket = AbTestHelper.isInBucket(50);
        if (isInBucket) {
            mainRequest(getMainRequestParams());
            currentTimeMillis = System.currentTimeMillis();
            initModule();
            initView();
            disTime = System.currentTimeMillis() - currentTimeMillis;
        } else {
            currentTimeMillis = System.currentTimeMillis();
            initModule();
            initView();
            disTime = System.currentTimeMillis() - currentTimeMillis;
            mainRequest(getMainRequestParams());
        }

        Map<String, String> utParams = new HashMap<>();
        // isAb records "1" or "0" for the bucket, and disTime the setup time in milliseconds; both
        // are sent under the page name.
        utParams.put("isAb", isInBucket ? "1" : "0");
        utParams.put("disTime", disTime + "");
        f_2.s(getPageName(), "/silkroad.page.loaddata", utParams);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
