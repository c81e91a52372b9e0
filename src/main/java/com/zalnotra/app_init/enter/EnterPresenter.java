package com.zalnotra.app_init.enter;

/**
 * Lifecycle hooks that the entry screen forwards to its presenter.
 */
public interface EnterPresenter {

    void playSplashAnimation();

    void onCreate();

    void onStart();

    void onStop();
}
