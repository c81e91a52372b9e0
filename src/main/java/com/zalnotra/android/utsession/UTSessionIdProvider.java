package com.zalnotra.android.utsession;

/**
 * Source of the session time and the session id built from it.
 */
public interface UTSessionIdProvider {

    /**
     * The interface to update sessionTime
     *
     * @param updateSessionTime update sessionTime
     * @param updateType update type
     * @param fromProcess update from which process
     */
    void updateSessionTime(long updateSessionTime, String updateType, String fromProcess);

    /**
     * The interface to obtain sessionId
     *
     */
    String getSessionId();

    /**
     * The interface to deal with session time out
     *
     */
    void sessionTimeout();

    /**
     * The interface to get sessionTime
     *
     */
    long getSessionTime();

}
