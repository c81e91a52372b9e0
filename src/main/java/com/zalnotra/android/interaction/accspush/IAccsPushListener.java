package com.zalnotra.android.interaction.accspush;

/**
 * AccsPush listener, mainly for user behavior tracking
 */
public interface IAccsPushListener {
    /**
     * push dialog display
     */
    void onActionDisplay(String trackPageName);

    /** popup clicked */
    void onActionClick(String trackPageName);

    /**
     * touch move beyond bounds, user wants to dismiss
     */
    void onActionSlideDismiss(String trackPageName);

    /**
     * push dialog dismiss
     */
    void onActionDismiss(String trackPageName);

    /**
     * push dialog autoDismiss by set time
     */
    void onActionAutoDismiss(String trackPageName);

    /**
     * Default active page, maybe it is blocked by business logic
     */
    void onActionBlocked(boolean isBlocked, String trackPageName);
}
