/*
 * Adds nothing to QueryModule and only passes the engine, tag string and Mtop instance to its
 * constructor.
 */
package com.alvavia.android.payment.payment.ultron;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.core.QueryModule;

import mtopsdk.mtop.intf.Mtop;

public final class CashierQueryModule extends QueryModule {

    public CashierQueryModule(UltronEngine ultronEngine, String appVerCode, Mtop mtop) {
        super(ultronEngine, appVerCode, mtop);
    }

}
