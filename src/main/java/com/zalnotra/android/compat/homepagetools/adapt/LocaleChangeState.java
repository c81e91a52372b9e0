package com.zalnotra.android.compat.homepagetools.adapt;

/**
 * Whether the country or language changed since the home page last took note of it (the home page
 * then drops its cached recommendations and clears the flag).
 */
public class LocaleChangeState {

    private static final LocaleChangeState INSTANCE = new LocaleChangeState();

    /**
     * volatile, so a flag written on one thread is seen by a reader on another.
     */
    private volatile boolean changed;

    public static LocaleChangeState getInstance() {
        return INSTANCE;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
