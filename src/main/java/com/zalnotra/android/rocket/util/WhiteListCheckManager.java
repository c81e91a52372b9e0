/*
 * Process-wide holder of a single flag, needCheck, which starts true. getInstance creates the
 * single instance lazily and locks only while it is still null.
 */
package com.zalnotra.android.rocket.util;

public class WhiteListCheckManager {

    private static WhiteListCheckManager instance;

    private boolean needCheck = true;

    private WhiteListCheckManager() {
    }

    public static WhiteListCheckManager getInstance() {
        if (instance == null) {
            synchronized (WhiteListCheckManager.class) {
                if (instance == null) {
                    instance = new WhiteListCheckManager();
                }
            }
        }
        return instance;
    }


    public final boolean isNeedCheck() {
        return needCheck;
    }

    /**
     * Any caller can change the flag, and every getInstance caller sees the same value.
     */
    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }
}
