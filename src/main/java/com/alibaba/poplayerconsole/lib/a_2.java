package com.alibaba.poplayerconsole.lib;

/**
 * The console object the PHA resource cache is configured with (ResCache.getConsole): its
 * presence lets the cache pre-load disk entries into memory. It carries no state of its own.
 */
public class a_2 {
    /**
     * Has no fields, so all instances behave the same.
     */
    public a_2() {
    }
}
