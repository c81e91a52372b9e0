/*
 * Callback reporting whether the user agreed or disagreed, one method per outcome.
 */
package com.zalnotra.android.poplayer.callback;

public interface ConsentCallback {

    void onAgree();

    void onDisagree();
}
