package com.zalnotra.android.appbundle.miniapp;

/**
 * The mini app container as the app bundle pages drive it; the implementation
 * (com.zalnotra.android.miniapp.utils.MiniAppEntryProxyImpl) comes with the mini app feature module.
 */
public interface IMiniAppEntryProxy {
    /**
     * The methods take no data and return only booleans, so all state lives in the implementation.
     */
    void prepareOpen();

    void setOpenType();

    void openTriver();

    boolean shouldDelayCreate();

    void preCreate();

    boolean isShowing();

    void destroyMiniApp();

    void enter();

    void leave();

    void sendToApp();

    void updateProperties();

    void onLifecycleChanged();

    void onStart();

    void onPause();

    void onStop();

    void onDestroy();
}
