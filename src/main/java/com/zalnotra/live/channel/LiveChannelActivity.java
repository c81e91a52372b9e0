/*
 * Hosts the live channel page: onCreate lays out the screen, sets up the shared
 * ChannelSkinManager, registers itself as a skin listener and styles the toolbar from the skin,
 * and onResume adds a LiveChannelFragment once, passing it the "comp_args" extra and a tabId read
 * from the launching URI. Later skin changes arrive through onUpdate, which repaints the toolbar,
 * app bar and title image, and onDestroy releases the skin manager. Each method first checks the
 * static ipRuntime dispatcher and, when PatchCheck reports the given number as patched, forwards
 * the call there and skips its own body.
 */
package com.zalnotra.live.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.PatchCheck;
import com.android.alibaba.ip.runtime.PatchDispatcher;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.LogUtils;
import com.zalnotra.live.channel.fragment.LiveChannelFragment;
import com.zalnotra.live.channel.skin.ChannelSkinManager;
import com.zalnotra.live.utils.StatusBarUtils;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

/**
 * 直播馆（渠道馆）
 */
public class LiveChannelActivity extends LazActivity implements ChannelSkinManager.ChannelSkinListener {

    private static final String TAG = "LiveChannelActivity";
    public static final String DINAMIC_X_BIZTYPE_LIVE = "live";
    private LiveChannelFragment liveChannelFragment;
    private LazToolbar mToolbar;
    private View mAppBar;

    private TUrlImageView mTitleImage;

    /**
     * Shared by every instance; each method copies it into a local first, so the null check, the
     * PatchCheck test and the dispatch all use the same reference even if the field is reassigned
     * in between.
     */
    public static volatile PatchDispatcher ipRuntime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38709)) {
            dispatcher.dispatch(38709, new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_channel);
        // init runs before the listener is added and before initToolbar, because initToolbar reads
        // the background drawable and the title image URL from the manager.
        ChannelSkinManager.getInstance().init();
        ChannelSkinManager.getInstance().addSkinListener(this);
        initToolbar();
    }

    private void createOriginalFragmentToShow() {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38716)) {
            dispatcher.dispatch(38716, new Object[]{this});
            return;
        }

        // onResume calls this on every resume, so the null check limits it to one fragment per
        // activity instance; later resumes keep the existing fragment and its arguments.
        if (liveChannelFragment == null) {
            liveChannelFragment = new LiveChannelFragment();

            String frmHomeDatas = getFrmHomeDatas();
            Bundle args = new Bundle();
            // comp_args is copied only when non-empty, so the fragment sees no key at all rather
            // than an empty string.
            if (!TextUtils.isEmpty(frmHomeDatas)) {
                args.putString("comp_args", frmHomeDatas);
            }

            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                // get tabid
                String originalUrl = uri.getQueryParameter("__original_url__");
                // Two URI shapes are handled: when the data URI carries an __original_url__
                // parameter, tabId is looked for in that decoded URL, otherwise directly on the
                // data URI.
                if (originalUrl != null) {
                    Uri originalUri = Uri.parse(Uri.decode(originalUrl));
                    String tabId = originalUri.getQueryParameter("tabId");
                    if (!TextUtils.isEmpty(tabId)) {
                        args.putString("tabId", tabId);
                    } else {
                        // tabId may be nested in the "page" parameter
                        String pageUrl = "http://" + originalUri.getQueryParameter("page");
                        originalUri = Uri.parse(pageUrl);
                        tabId = originalUri.getQueryParameter("tabId");
                        if (!TextUtils.isEmpty(tabId)) {
                            args.putString("tabId", tabId);
                        }
                    }
                } else {
                    // tabId directly on the intent uri
                    String tabId = uri.getQueryParameter("tabId");
                    if (!TextUtils.isEmpty(tabId)) {
                        args.putString("tabId", tabId);
                    }
                }
            }
            // Arguments are attached while the fragment is still unattached, before the
            // transaction adds it.
            liveChannelFragment.setArguments(args);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment goes into R.id.fragment_container under the tag "1"; commit schedules
            // the transaction rather than running it at once.
            fragmentTransaction.add(R.id.fragment_container, liveChannelFragment, String.valueOf(1));
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onResume() {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38713)) {
            dispatcher.dispatch(38713, new Object[]{this});
            return;
        }
        super.onResume();
        //Initialize fragment
        createOriginalFragmentToShow();
    }

    private String getFrmHomeDatas() {

        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38717)) {
            return (String) dispatcher.dispatch(38717, new Object[]{this});
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Returns null when there is no intent or it has no extras; otherwise the "comp_args"
            // string, which may itself be null.
            if (bundle == null) {
                return null;
            }
            String params = bundle.getString("comp_args");
            LogUtils.log("whly", "getFrmHomeDatas:" + params);
            return params;
        }
        return null;
    }

    private void initToolbar() {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38715)) {
            dispatcher.dispatch(38715, new Object[]{this});
            return;
        }

        mToolbar = findViewById(R.id.tool_bar);

        // The cast needs the toolbar's parent to be a LinearLayout; the top margin is then set to
        // the status-bar height so the toolbar sits below the status bar that
        // statusBarFullTransparent makes see-through.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();

        int statuBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // A zero height from StatusBarUtils falls back to the laz_ui_default_statusbar_margin
        // dimension.
        if (statuBarHeight == 0) {
            statuBarHeight = getResources().getDimensionPixelOffset(R.dimen.laz_ui_default_statusbar_margin);
        }
        layoutParams.topMargin = statuBarHeight;
        mToolbar.setLayoutParams(layoutParams);

        mToolbar.initWithMenu(new LazToolbar.ToolbarListener() {
            // The listener has its own static ipRuntime, separate from the activity's, so its
            // three callbacks are redirected independently.
            public static volatile PatchDispatcher ipRuntime;

            @Override
            public final void onNavigationClick(View view) {
                PatchDispatcher dispatcher = ipRuntime;
                if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38705)) {
                    dispatcher.dispatch(38705, new Object[]{this, view});
                    return;
                }
                // The back arrow just finishes the activity.
                finish();
            }

            @Override
            public final void onViewClick(View view) {
                PatchDispatcher dispatcher = ipRuntime;
                if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38706)) {
                    dispatcher.dispatch(38706, new Object[]{this, view});
                }
            }

            @Override
            public final boolean onMenuItemClick(MenuItem menuItem) {
                PatchDispatcher dispatcher = ipRuntime;
                if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38707)) {
                    return ((Boolean) dispatcher.dispatch(38707, new Object[]{this, menuItem})).booleanValue();
                }
                // Returning false reports that the menu item click was not handled here.
                return false;
            }
        }, 0);

        mToolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.ARROW);
        mToolbar.setNavigationTint(-1);
        mToolbar.setBackground(ChannelSkinManager.getInstance().getBackgroundDrawable());
        mAppBar = findViewById(R.id.app_bar);
        // The toolbar and the app bar each get their background from a separate
        // getBackgroundDrawable call.
        mAppBar.setBackground(ChannelSkinManager.getInstance().getBackgroundDrawable());
        mTitleImage = findViewById(R.id.title_image);

        // The title image is shown and loaded only when the layout contains R.id.title_image.
        if (mTitleImage != null) {
            mTitleImage.setVisibility(View.VISIBLE);
            mTitleImage.setImageUrl(ChannelSkinManager.getInstance().getTitleImageUrl());
        }
    }

    @Override
    public String getPageSpmB() {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38710)) {
            return (String) dispatcher.dispatch(38710, new Object[]{this});
        } else {
            // The SPM B value and the page name are both the same "live_channel" string.
            return "live_channel";
        }
    }

    @Override
    public String getPageName() {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38711)) {
            return (String) dispatcher.dispatch(38711, new Object[]{this});
        } else {
            return "live_channel";
        }
    }

    @Override
    public boolean statusBarFullTransparent() {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38712)) {
            return ((Boolean) dispatcher.dispatch(38712, new Object[]{this})).booleanValue();
        } else {
            // Returning true asks the base activity for a fully transparent status bar, which is
            // why initToolbar pushes the toolbar down by the status-bar height.
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38714)) {
            dispatcher.dispatch(38714, new Object[]{this});
            return;
        }
        super.onDestroy();
        // release runs after super.onDestroy and pairs with the init call made in onCreate.
        ChannelSkinManager.getInstance().release();
    }

    public static void start(@NonNull Context context, String spm) {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38708)) {
            dispatcher.dispatch(38708, new Object[]{context, spm});
        } else {
            // Opens the channel homepage through Dragon navigation with the caller's spm appended
            // as a query parameter, rather than building an explicit Intent for this class.
            Dragon.navigation(context, "http://native.m.shop.example/liveChannel/homepage").appendQueryParameter("spm", spm).thenExtra().start();
        }
    }

    @Override
    public void onUpdate() {
        PatchDispatcher dispatcher = ipRuntime;
        if (dispatcher != null && PatchCheck.isPatched(dispatcher, 38718)) {
            dispatcher.dispatch(38718, new Object[]{this});
            return;
        }
        // Called through ChannelSkinListener; each view is refreshed only if initToolbar has
        // already found it, reapplying the same skin values initToolbar set.
        if (mToolbar != null) {
            mToolbar.setBackground(ChannelSkinManager.getInstance().getBackgroundDrawable());
        }
        if (mAppBar != null) {
            mAppBar.setBackground(ChannelSkinManager.getInstance().getBackgroundDrawable());
        }
        if (mTitleImage != null) {
            mTitleImage.setImageUrl(ChannelSkinManager.getInstance().getTitleImageUrl());
        }
    }
}
