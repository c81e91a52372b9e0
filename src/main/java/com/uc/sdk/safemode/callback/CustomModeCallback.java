/*
 * Lets an app decide whether to run its own recovery, then run it.
 */
package com.uc.sdk.safemode.callback;

public interface CustomModeCallback {

    boolean shouldRecover();

    void runCustomRecovery();
}
