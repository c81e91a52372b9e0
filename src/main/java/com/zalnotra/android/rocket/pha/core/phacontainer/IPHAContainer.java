package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public interface IPHAContainer {
    void onPreCreate();

    void initWindow(Bundle bundle);

    void onCreate(Bundle bundle);

    void onDestroy();

    void openUrl(Context context, String url, boolean newTabPage);

    void onStart();

    void onStop();

    boolean isNavbarHidden();

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onReload();

    AppCompatActivity getContext();

    INavigationBarHandler getNavigationBarHandler();

    Uri getPageUri();

    String getPageUrlkey();

    View getRootView();

    void setAppDataListener(IPHAAppDataListener listener);

    /**
     * Listener for app data coming from the worker; it is separate from the overload above.
     */
    void setAppDataListener(PHAWorker.IPHAAppDataListener listener);

    /**
     * Accepts either model JSON or raw worker script text.
     */
    void setAppManifest(String appManifest);

    void setContainerModelByManifest(PHAContainerModel model);

    /**
     * Evaluates the given script in the worker.
     */
    void sendJsEvent(String event);

    /**
     * Records page load timestamps for performance reporting.
     */
    void setPagePerformanceData(long startLoad, long reqStart, long vpReachTop, String url, boolean usePreload, long useTimestamp, long preStartLoad, long preFinishedLoad, String preloadUrl);

    PHAManifest getPHAManifest();

    boolean isManifestEnabled();

    boolean isNativeStatisticDisabled();

    /**
     * Interface for controlling the custom action bar
     */
    interface INavigationBarHandler {
        void hide();

        void show();

        void setTransparent();

        /** Opens the navigation bar's menu. */
        void showMenu();

        /** The navigation bar's back action. */
        void back();

        /** Refreshes the "more" items of the navigation bar. */
        void setMoreItems();
    }

    /**
     * Sends the given message to the worker.
     */
    void evaluateJs(String event);

    boolean onBackPressed();

    void showSplash();

    void hideSplash();

    void onCreateOptionsMenu(Menu menu);

    void onPrepareMenu(Menu menu);

    void onPostCreate(Bundle bundle);

    /**
     * Goes back one page in the container (or leaves it).
     */
    void goBack();

    boolean canGoBack();

    void reload();

    void setPageTitle(String title);

    /**
     * Posts a JSON message to the worker.
     */
    void postMessage(String json);

    void onManifestApplied();

    boolean isManifestMode();

    boolean isDowngraded();

    /**
     * Opens redirectUrl in place of the current page.
     */
    void redirect(Context context, String redirectUrl, boolean sendMessage);

    void onPageFinished();

    /**
     * Whether the worker runs with the mini-app engine.
     */
    boolean isMiniAppEnabled();

    /** True once the container is destroyed: its bridges take no more calls. */
    boolean isReleased();
}
