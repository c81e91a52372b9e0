/*
 * Contract that reports whether the previous run crashed and supplies three recovery steps; one
 * step runs per recovery, picked by the stored policy index.
 */
package com.uc.sdk.safemode.callback;

import android.content.Context;

public interface SafeModeCallback {

    boolean isLastTimeCrash();

    /**
     * First try recovery
     */
    void tryRecoveryFirstTime(Context context);

    void tryRecoverySecondTime(Context context);

    void tryRecoveryThirdTime(Context context);

}
