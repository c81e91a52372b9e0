/*
 * Holds one caton: its elapsed-realtime start and its duration.
 */
package com.zalnotra.live.bitrate;

public class CatonInfo {
    public long appearanceTime;
    public long duration;
}
