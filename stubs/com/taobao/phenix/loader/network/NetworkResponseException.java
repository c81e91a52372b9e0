// Stand-in for Phenix's NetworkResponseException: a network load that failed, with a stats code.
package com.taobao.phenix.loader.network;

public class NetworkResponseException extends Exception {
    private final int statsCode;

    public NetworkResponseException(int statsCode, String message) {
        super(message);
        this.statsCode = statsCode;
    }

    public int getStatsCode() {
        return statsCode;
    }
}
