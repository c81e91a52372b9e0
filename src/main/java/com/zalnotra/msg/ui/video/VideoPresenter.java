/*
 * Operations the video player fragment calls on its presenter.
 */
package com.zalnotra.msg.ui.video;

public interface VideoPresenter {

    void start();

    void stop();

    void handlePlayError();

    void onSaveClicked();

    void onShareClicked();

    boolean isMenuShowing();

    void hideMenu();

}
