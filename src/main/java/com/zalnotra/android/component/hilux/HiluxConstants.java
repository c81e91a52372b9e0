package com.zalnotra.android.component.hilux;

/** Constants of the error pages (Hilux). */
public final class HiluxConstants {
    /** No help buttons on the error page. */
    public static final int BUTTON_TYPE_NONE = 0;
    /** Both the feedback and the "need help" buttons. */
    public static final int BUTTON_TYPE_ALL = 3;

    /**
     * Holds constants only and is never instantiated.
     */
    private HiluxConstants() {
    }
}
