package com.zalnotra.msg.middleware.utils;

/**
 * Host of the online message gateway (PowerMsg and the message long link); the test and pre
 * environments name their own hosts.
 */
public final class MsgHostUtils {

    public static final String ONLINE_HOST = "msgacs.shop.example";

    private MsgHostUtils() {
    }

    /**
     * Always the online host, whatever environment runs.
     */
    public static String getHost() {
        return ONLINE_HOST;
    }
}
