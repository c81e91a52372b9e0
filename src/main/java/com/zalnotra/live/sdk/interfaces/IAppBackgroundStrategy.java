/*
 * The host takes a listener and tells it when the app enters the foreground or the background.
 */
package com.zalnotra.live.sdk.interfaces;

public interface IAppBackgroundStrategy {

    interface IAppBackgroundListener {
        void onAppInForeground();
        void onAppInBackgroud();
    }

    void setAppBackgroundListener(IAppBackgroundListener listener);

}
