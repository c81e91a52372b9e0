/*
 * Application subclass that adds nothing to the base startup; its one helper method has an empty
 * body.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.app.Application;

public class SpielplatzApplication extends Application {

    private void initPhenix() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
