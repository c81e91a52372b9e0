package com.zalnotra.android.interaction.accspush;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/**
 * Describes one push popup type: its dialog factory, blocking rules, tracking name and timing.
 */
abstract public class AccsPushBean {

    protected IAccsPushListener accsPushListener;

    /**
     * Push logic executor after user click
     */
    protected AccsPushDialog.OnPushClickListener pushClickListener;

    /**
     * Block Page array
     * @param currActivity instance of current activity
     * @param accsAction current action
     * @return is blocked
     */
    abstract public boolean checkBlockedList(Activity currActivity, String accsAction);

    /**
     * Dialog type
     * @return normal type is empty string
     */
    public String getType() {
        return "";
    }

    /**
     * Expose tracking name for different dialog
     * @param activity current activity
     * @return page name for tracking
     */
    abstract public String getTrackPageName(Activity activity);

    /**
     * Factory to create a standard dialog
     * @param currActivity current activity
     * @return A dialog view
     */
    abstract public AccsPushDialog createAccsPushDialig(Activity currActivity);

    /**
     * Configurable dismiss time
     * @return auto dismiss time
     */
    public int getDismissTime() {
        // Milliseconds before the shown dialog dismisses itself.
        return 5000;
    }

    /**
     * Blocked config
     * @return the blocked config detail
     */
    abstract public JSONObject getBlockedConfig();

    /**
     * To replace exist push or not. Not replacing by default.
     * @return True is replaced
     */
    public boolean isReplace() {
        return false;
    }

    /**
     * Listener for AccsPush behavior
     * @return The listener
     */
    abstract public IAccsPushListener getAccsPushListener();

    /**
     * Set the push click listener
     * @param listener click listener
     */
    public void setPushClickListener(AccsPushDialog.OnPushClickListener listener) {
        this.pushClickListener = listener;
    }

}
