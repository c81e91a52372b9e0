/*
 * Process-wide on/off flag held in a lazily created singleton; it starts disabled and changes only
 * through setEnabled, with no listeners told of changes.
 */
package com.zalnotra.android.compat.homepagetools.adapt;

/**
 * Singleton holding the adapt switch flag.
 */
public final class AdaptSwitch {

    private static final class SingletonHolder {
        public static final AdaptSwitch INSTANCE = new AdaptSwitch();
    }

    public static AdaptSwitch getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean enabled = false;

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
