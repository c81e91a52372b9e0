package com.zalnotra.live.channel.core;

/**
 * A request of the live channel page that wants to know when another one finishes (for example
 * the follow tab waiting for its recommendation part).
 */
public interface RequestStateListener {

    /** The id the request is registered under. */
    String getIdentify();

    /**
     * @param identify the id of the request that finished
     * @param success  whether it succeeded (or, for paged requests, whether it loaded a page)
     * @param source   the request that finished
     */
    void notyfyState(String identify, boolean success, RequestStateListener source);
}
