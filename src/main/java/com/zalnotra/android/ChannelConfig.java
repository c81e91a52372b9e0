/*
 * Holds one public static mutable string, channelId, which is null until assigned.
 */
package com.zalnotra.android;

public class ChannelConfig {

    public static String channelId;
}
