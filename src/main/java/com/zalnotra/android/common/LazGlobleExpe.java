/*
 * Holds six boolean start-up experiment switches with fixed defaults, shared through
 * LazGlobal.getGlobleExpe. apmRecord, preInflate, switchDefaultLocalDomain and postAtFront have
 * getters and setters; secondLauncher and thirdLauncher have only getters, so they stay true on
 * every instance. preInflate starts true, while apmRecord, switchDefaultLocalDomain and
 * postAtFront start false.
 */
package com.zalnotra.android.common;

public class LazGlobleExpe {
    private boolean secondLauncher = true;
    private boolean thirdLauncher = true;
    private boolean apmRecord = false;
    private boolean preInflate = true;
    private boolean switchDefaultLocalDomain = false;
    private boolean postAtFront = false;

    public final boolean isPostAtFront() {
        return postAtFront;
    }

    public void setPostAtFront(boolean postAtFront) {
        this.postAtFront = postAtFront;
    }

    public boolean getApmRecord() {
        return apmRecord;
    }

    public boolean getPreInflate() {
        return preInflate;
    }

    public boolean getSecondLauncher() {
        return secondLauncher;
    }

    public boolean getSwitchDefaultLocalDomain() {
        return switchDefaultLocalDomain;
    }

    public boolean getThirdLauncher() {
        return thirdLauncher;
    }

    public void setApmRecord(boolean apmRecord) {
        this.apmRecord = apmRecord;
    }

    public void setPreInflate(boolean preInflate) {
        this.preInflate = preInflate;
    }

    public void setSwitchDefaultLocalDomain(boolean switchDefaultLocalDomain) {
        this.switchDefaultLocalDomain = switchDefaultLocalDomain;
    }
}
