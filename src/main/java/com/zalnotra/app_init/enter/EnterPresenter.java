package com.zalnotra.app_init.enter;

/**
 * Lifecycle hooks that the entry screen forwards to its presenter.
 */
public interface EnterPresenter {

    void playSplashAnimation();

    void onCreate();

    void onStart();

    void onStop();

    /**
     * Takes the splash image off the screen once the home page shows under it.
     */
    void dismissSplash();
}
