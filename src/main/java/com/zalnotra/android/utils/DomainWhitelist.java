/*
 * Holds a public, mutable list of host names, filled once when the class initialises by two calls
 * that each receive the list and four names.
 */
package com.zalnotra.android.utils;

import java.util.ArrayList;

/**
 * cause: 域名白名单
 *
 */

public final class DomainWhitelist {
    public static final ArrayList<String> domains = new ArrayList<>() ;

    static {
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.b(domains,
                "u.market-sg.example",
                "u.market-id.example",
                "u.market-my.example",
                "u.market-th.example");
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.b(domains,"u.market-ph.example",
                "u.market-vn.example",
                "pre-c.market-sg.example",
                "pre-u.market-sg.example");
    }
}
