/*
 * Singleton that runs the homepage login bar. It holds the bar's view weakly along with the parsed
 * config, fills the views on the main thread, and decides whether to show the bar from a close
 * count and close time kept in SharedPreferences. A tap opens the login or sign-up page, and
 * clicks and exposures are tracked. setData and setLoginBarContainer may come in either order,
 * because each posts a fill message. show() needs both, plus a logged-out user. Tapping close
 * hides the bar and updates the stored count and time that show() checks.
 */
package com.zalnotra.android.homepage.loginbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MrvLoginBarManager implements View.OnClickListener {
    /**
     * Weak, so the manager does not keep the view alive; LoginBarMessageCallback reads it
     * directly, and releaseContainer clears it.
     */
    WeakReference<View> loginBarContainer;
    /**
     * Null until setData parses successfully; each later successful parse replaces it.
     */
    MrvLoginBarBean loginBarData;

    /**
     * The holder class is initialized on first access, and the JVM does that once under its own
     * lock, so every caller gets the same instance.
     */
    public static MrvLoginBarManager getInstance() {
        return loginBarManager.instance;
    }

    public void setLoginBarContainer(View v) {
        loginBarContainer = new WeakReference<>(v);
        // Posts to the main looper so LoginBarMessageCallback touches views on the UI thread; if
        // no data is set yet, the callback does nothing.
        new Handler(Looper.getMainLooper(), new LoginBarMessageCallback(this)).sendEmptyMessage(0);
    }

    /**
     * Picks the login texts or the sign-up texts, applies the style colors, then overrides the
     * button look. It returns early without a live container or an item. For example, when the
     * store login tab is active, the button shows loginName and the tips show
     * promotionContentForLogin.
     */
    public void setTextByHaveLogin() {
        if (loginBarContainer == null || loginBarContainer.get() == null) {
            return;
        }
        if (loginBarData == null || loginBarData.item == null) {
            return;
        }
        @SuppressLint({ "MissingInflatedId", "LocalSuppress" })
        TextView tvTips  =  loginBarContainer.get().findViewById(R.id.hp_login_tips);
        tvTips.setOnClickListener(this);
        @SuppressLint({ "MissingInflatedId", "LocalSuppress" })
        TextView tvButton  =  loginBarContainer.get().findViewById(R.id.hp_login_button);
        tvButton.setOnClickListener(this);

        if (HomepageUtils.isStoreLoginTabActive()) {
            tvButton.setText(loginBarData.item.getLoginName());
            tvTips.setText(loginBarData.item.getPromotionContentForLogin());
        } else {
            tvButton.setText(loginBarData.item.getSignUpName());
            tvTips.setText(loginBarData.item.getPromotionContentForSignUp());
        }
        // Color.parseColor throws IllegalArgumentException on an unparsable string; when this runs
        // from LoginBarMessageCallback, that callback's catch absorbs it.
        tvButton.setTextColor(Color.parseColor(loginBarData.style.getButtonColor()));
        tvTips.setTextColor(Color.parseColor(loginBarData.style.getTitleColor()));
        AppLogger.log("MrvLoginBarManager", "setLoginBarButton:" + 1);

        {
            // This block runs after the style colors, so the resource white background and module
            // text color replace the parsed button color. It hides the arrow and uses the pixel
            // size ScreenUtils2 gives for 12 as left and right padding.
            @SuppressLint({ "MissingInflatedId", "LocalSuppress" })
            TUrlImageView rightArrow = loginBarContainer.get().findViewById(R.id.hp_login_right_arrow);
            @SuppressLint({ "MissingInflatedId", "LocalSuppress" })
            TextView button=loginBarContainer.get().findViewById(R.id.hp_login_button);
            button.setBackgroundColor(  button.getResources().getColor(R.color.bg_white));
            button.setTextColor(  button.getResources().getColor(R.color.colour_fill_module01));
            rightArrow.setVisibility(View.GONE);
            int padding=ScreenUtils2.getAdaptDimensionPixelSize(button.getContext(), 12);
            button.setPadding(padding,0,padding,0);
        }
    }

    /**
     * Walks global, then showLoginBar, then data. A missing level returns and keeps any earlier
     * loginBarData, and parse errors are swallowed, so a fill message is posted only after a
     * successful parse.
     */
    public void setData(JSONObject remoteData) {
        if (remoteData == null) {
            return;
        }
        try {
            JSONObject global = remoteData.getJSONObject("global");
            if (global == null) {
                return;
            }
            JSONObject showLoginBar = global.getJSONObject("showLoginBar");
            if (showLoginBar == null) {
                return;
            }
            JSONObject data = showLoginBar.getJSONObject("data");
            if (data == null) {
                return;
            }

            // Serializes the nested object back to a string so fastjson can map its keys onto
            // MrvLoginBarBean and its nested classes.
            loginBarData = JSON.parseObject(data.toJSONString(), MrvLoginBarBean.class);
            new Handler(Looper.getMainLooper(), new LoginBarMessageCallback(this)).sendEmptyMessage(0);
        } catch (Throwable t) {

        }
    }

    public final void show() {
        try {
            AppLogger.log("MrvLoginBarManager", "show--start---");
            if (loginBarData == null) {
                return;
            }
            String closedTimeThreshold = loginBarData.item.getClosedTimeThreshold();
            String interval = loginBarData.item.getInterval();
            // Integer.parseInt throws NumberFormatException on null or non-numeric text; the outer
            // catch then leaves the bar's visibility unchanged.
            int mClosedTimeThreshold = Integer.parseInt(closedTimeThreshold);
            int mInterval = Integer.parseInt(interval);

            boolean showBar = false;
            // The close branch of onClick increments this count in the same preferences file.
            int showCount = LazGlobal.application.getSharedPreferences("arise_login_module_sp", Context.MODE_PRIVATE)
                    .getInt("key_login_bar_show_count", 0);
            // Example: with threshold "3" and interval "2", counts 0 to 3 pass this check and a
            // count of 4 does not. The elapsed time must then exceed 2*24*60*60*1000 = 172,800,000
            // ms, or no close time may be stored yet.
            if (showCount <= mClosedTimeThreshold) {
                long lastShowTime = LazGlobal.application.getSharedPreferences("arise_login_module_sp", Context.MODE_PRIVATE)
                        .getLong("key_login_bar_last_show_time", 0);
                // 24L makes the product a long, so large day counts do not overflow int
                // arithmetic.
                if (lastShowTime == 0 || System.currentTimeMillis() - lastShowTime  > mInterval * 24L * 60 * 60 * 1000) {
                    showBar = true;
                }
            }
            if (!showBar) {
                AppLogger.log("MrvLoginBarManager", "show----2");
                return;
            }
            if (loginBarContainer != null && loginBarContainer.get() != null && loginBarData != null) {
                // Logged-in users do not get the bar. This method never sets GONE, so the bar
                // keeps whatever visibility it already had.
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    loginBarContainer.get().setVisibility(View.VISIBLE);
                    reportExposure();
                } else {
                    AppLogger.log("MrvLoginBarManager", "show----3");
                }
            } else {
                AppLogger.log("MrvLoginBarManager", "show----4");
            }
        } catch (Throwable t) {
        }
    }


    public final void hide() {
        if (loginBarContainer != null && loginBarContainer.get() != null) {
            loginBarContainer.get().setVisibility(View.GONE);
        }
    }

    /**
     * After this call, the fill, show and hide steps skip view work until setLoginBarContainer
     * provides a new view.
     */
    public final void releaseContainer() {
        loginBarContainer = null;
    }

    /**
     * Holder for the lazily created singleton read by getInstance.
     */
    private static final class loginBarManager {
        public static MrvLoginBarManager instance = new MrvLoginBarManager();
    }


    @Override
    public void onClick(View v) {
        // The tips, button and arrow all open the same page; the close icon takes the separate
        // branch below.
        int id = v.getId();
        if (id == R.id.hp_login_tips || id == R.id.hp_login_button || id == R.id.hp_login_right_arrow) {

            // Falls back to the application context when the bar's view is gone.
            Context c = LazGlobal.application;
            if (loginBarContainer != null && loginBarContainer.get() != null && loginBarContainer.get().getContext() != null) {
                c = loginBarContainer.get().getContext();
            }
            try {
                HashMap<String, String> path = new HashMap<>();
                // If loginBarData or trackingParam is null, the exception is caught here, so the
                // page below still opens.
                String SpmcSignup = loginBarData.userTrack.getTrackingParam().getSpmcSignup();
                String SPmdSignup = loginBarData.userTrack.getTrackingParam().getSpmdSignup();
                if (HomepageUtils.isStoreLoginTabActive()) {
                    SpmcSignup = loginBarData.userTrack.getTrackingParam().getSpmcLogin();
                    SPmdSignup = loginBarData.userTrack.getTrackingParam().getSpmdLogin();
                }
                // The spm is built with d first and c second. It goes both into the map and as an
                // argument, and the event name is "c_d_clk", so c "bar" with d "signup" gives
                // "bar_signup_clk".
                path.put("spm", HomepageTracker.buildHomepageSpm(SPmdSignup, SpmcSignup));
                HomepageTracker.sendClickEvent(String.format("%s_%s_clk", SpmcSignup, SPmdSignup), HomepageTracker.buildHomepageSpm(SPmdSignup, SpmcSignup), path);
            } catch (Throwable t) {

            }
            // Sign-up is the default destination; the login URL is used when the store login tab
            // is active.
            String url = "zaldelio://native.m.zaldelio.com/sign_up?bizScene=loginbar";
            if (HomepageUtils.isStoreLoginTabActive()) {
                url = "zaldelio://native.m.zaldelio.com/login?bizScene=loginbar";

            }
            Dragon.fromUrl(c,
                url
            ).start();


        } else if (id == R.id.hp_login_close) {
            // Raising the count and stamping the time feeds show()'s gate. With threshold "3", a
            // close at count 3 stores 4, so later show() calls keep the bar hidden; a close at
            // count 1 makes the bar wait the configured number of days.
            hide();
            SharedPreferences appPrefs = LazGlobal.application.getSharedPreferences("arise_login_module_sp", Context.MODE_PRIVATE);
            // Reads through a fresh getSharedPreferences call on the same file, so the value
            // matches appPrefs.
            int     showCount = LazGlobal.application.getSharedPreferences("arise_login_module_sp", Context.MODE_PRIVATE)
                    .getInt("key_login_bar_show_count", 0);
            appPrefs.edit().putInt("key_login_bar_show_count", showCount + 1).apply();


            long lastShowTime = System.currentTimeMillis();
            LazGlobal.application.getSharedPreferences("arise_login_module_sp", Context.MODE_PRIVATE).edit()
                    .putLong("key_login_bar_last_show_time", lastShowTime).apply();


            try {
                HashMap<String, String> path = new HashMap<>();
                // The close click keeps the tab-dependent c value but always uses spmdClose as d.
                String SpmcSignup = loginBarData.userTrack.getTrackingParam().getSpmcSignup();
                if (HomepageUtils.isStoreLoginTabActive()) {
                    SpmcSignup = loginBarData.userTrack.getTrackingParam().getSpmcLogin();
                }
                String SPmdSignup = loginBarData.userTrack.getTrackingParam().getSpmdClose();

                path.put("spm", HomepageTracker.buildHomepageSpm(SPmdSignup, SpmcSignup));
                HomepageTracker.sendClickEvent(String.format("%s_%s_clk", SpmcSignup, SPmdSignup), HomepageTracker.buildHomepageSpm(SPmdSignup, SpmcSignup), path);
            } catch (Throwable t) {

            }
        }
    }


    /**
     * Sends two exposures on page_home: one for the bar's main element and one for the close
     * button, both using the same tab-dependent c value. Any failure, such as missing tracking
     * data, is swallowed.
     */
    private void reportExposure() {
        try {
            HashMap<String, String> path = new HashMap<>();
            String SpmcSignup = loginBarData.userTrack.getTrackingParam().getSpmcSignup();
            String SPmdSignup = loginBarData.userTrack.getTrackingParam().getSpmdSignup();

            if (HomepageUtils.isStoreLoginTabActive()) {
                SpmcSignup = loginBarData.userTrack.getTrackingParam().getSpmcLogin();
                SPmdSignup = loginBarData.userTrack.getTrackingParam().getSpmdLogin();
            }
            path.put("spm", HomepageTracker.buildHomepageSpm(SPmdSignup, SpmcSignup));
            HomepageTracker.sendExposureWithPage("page_home", String.format("%s_%s", SpmcSignup, SPmdSignup), path);
            //close
            HashMap<String, String> path1 = new HashMap<>();
            String SpmdClose = loginBarData.userTrack.getTrackingParam().getSpmdClose();
            path1.put("spm", HomepageTracker.buildHomepageSpm(SpmdClose, SpmcSignup));
            HomepageTracker.sendExposureWithPage("page_home", String.format("%s_%s", SpmcSignup, SpmdClose), path1);
        } catch (Throwable t) {

        }
    }

}
