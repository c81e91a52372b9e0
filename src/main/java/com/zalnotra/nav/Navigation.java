/*
 * Fluent contract for configuring and launching one navigation: setters return the builder, and
 * start or startForResult ends it.
 */
package com.zalnotra.nav;

import android.content.Intent;

public interface Navigation {
    public Navigation appendQueryParameter(String key, String value);

    /**
     * requestCode is passed in, though the Dragon implementation does not read it.
     */
    public Intent getIntent(int requestCode);

    public boolean hasTarget();

    public Navigation setFlags(int flags);

    public Navigation setJumpAplusIntereptor(boolean jump);

    public Navigation setLimitH5(boolean limitH5);

    public Navigation setOutSideChain();

    public void start();

    public void startForResult(int requestCode);

    public NavigationStarter thenExtra();

    public Navigation transitionAnim(int enterAnim, int exitAnim);

    public static interface IntentListener {
        public void onIntentReady(Intent intent);
    }

    /**
     * The narrowed view returned by thenExtra, exposing only the two launch methods.
     */
    public static interface NavigationStarter {
        public void start();

        public void startForResult(int requestCode);
    }
}
