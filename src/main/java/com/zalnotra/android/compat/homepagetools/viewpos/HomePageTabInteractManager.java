/*
 * Shared hub between the home page, its bottom tab and content pages, reached through a lazily
 * created singleton. The page and the tab register a HomepageHandler and a HomeTabHandler, which
 * are held only through weak references, so once either is collected the queries fall back to
 * defaults: page shown true, tab shown false, strings empty. Tab change notifications go to a
 * single HomeTabEventListener that each set call replaces. The click type passed to onHomeTabClick
 * is kept and read back through getGoToType.
 */
package com.zalnotra.android.compat.homepagetools.viewpos;

import android.app.Activity;
import android.view.View;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.lang.ref.WeakReference;

/**
 * Tab interaction manager
 */
public class HomePageTabInteractManager {

    /**
     * The holder class is initialized on the first getInstance call, so the class loader creates
     * the instance lazily and once.
     */
    private static final class SingletonHolder {
        public static final HomePageTabInteractManager INSTANCE = new HomePageTabInteractManager();
    }

    public static HomePageTabInteractManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HomeTabEventListener homeTabEventListener;
    private HomepageHandler.HomeTabHandler getHomeTabHandler() {
        // Null until setHomeTabHandler runs, and null again after the handler has been garbage
        // collected.
        return null != homeTabHandler ? homeTabHandler.get() : null;
    }
    private WeakReference<HomepageHandler.HomeTabHandler> homeTabHandler;
    private String goToType;

    private HomepageHandler getHomePageHandler() {
        return homePageHandler != null ? homePageHandler.get() : null;
    }

    private WeakReference<HomepageHandler> homePageHandler;

    /**
     * home page display status
     */
    public final boolean isHomePageShown() {
        HomepageHandler handler = getHomePageHandler();
        if (null != handler) return handler.isShown();
        // With no live page handler the page is reported as shown.
        return true;
    }

    /**
     * Tab display status
     */
    public final boolean isHomeTabShown() {
        HomepageHandler.HomeTabHandler homeTabHandler = getHomeTabHandler();
        if (null != homeTabHandler) return homeTabHandler.isTabShown();
        return false;
    }

    /**
     * back to home page
     */
    public final void navigateHome(Activity handler, String goToType) {
        HomepageHandler page = getHomePageHandler();
        // Does nothing when no page handler is registered or it has been collected.
        if (null != page) page.navigate();
    }

    /**
     * notify content page to switch tab
     */
    public final void notifyHomeTabChanged(int index) {
        // Dropped without notice when no listener has been set.
        if (null != homeTabEventListener) {
            homeTabEventListener.notifyHomeTabChanged(index);
        }
    }

    public String getClickUrl() {
        HomepageHandler handler = getHomePageHandler();
        if (null != handler) return handler.getClickUrl();
        return "";
    }

    public String getFullIcon() {
        HomepageHandler handler = getHomePageHandler();
        if (null != handler) return handler.getFullIcon();
        return "";
    }

    public String getGoToType() {
        return goToType;
    }

    public String getHPVersion() {
        HomepageHandler.HomeTabHandler handler = getHomeTabHandler();
        // The version comes from the tab handler, while image, icon and click URL come from the
        // page handler.
        if (null != handler) return handler.getHPVersion();
        return "";
    }

    public String getImage() {
        HomepageHandler handler = getHomePageHandler();
        if (null != handler) return handler.getImage();
        return "";
    }

    public final void notifyHomeTabStateChanged(int index) {
        if (null != homeTabEventListener) {
            homeTabEventListener.notifyHomeTabStateChanged(index);
        }
    }

    public final void onHomeTabClick(View view, String type) {
        // Stored before the handler runs, so getGoToType already returns this type during
        // handler.onClick; it stays set even when no tab handler is live.
        goToType = type;
        HomepageHandler.HomeTabHandler handler = getHomeTabHandler();
        if (handler != null) {
            handler.onClick();
        }
    }

    public final void exposeHomeTab(View view) {
        HomepageHandler.HomeTabHandler handler = getHomeTabHandler();
        if (handler != null) {
            // The fixed group name home_main is passed for every tab exposure.
            handler.setExposure(view, "home_main");
        }
    }

    public final void exposeHomeIcon(TUrlImageView icon) {
        HomepageHandler handler = getHomePageHandler();
        if (null != handler) {
            handler.setExposure(icon);
        }
    }

    private CampaignIconEventListener campaignIconListener;

    public void setCampaignIconEventListener(CampaignIconEventListener listener) {
        this.campaignIconListener = listener;
    }

    public void setHomePageHandler(HomepageHandler homePageHandler) {
        // Each call replaces the previous reference; passing null gives a reference whose get
        // returns null, which behaves the same as having no handler.
        this.homePageHandler = new WeakReference<>(homePageHandler);
    }

    /**
     * 设置键主页选项卡事件监听器
     *
     * @param homeTabEventListener
     *           主页选项卡事件监听器
     */
    public void setHomeTabEventListener(HomeTabEventListener homeTabEventListener) {
        // Held strongly, unlike the handlers, so it stays reachable until it is replaced.
        this.homeTabEventListener = homeTabEventListener;
    }

    public void setHomeTabHandler(HomepageHandler.HomeTabHandler homeTabHandler) {
        this.homeTabHandler = new WeakReference<>(homeTabHandler);
    }

}
