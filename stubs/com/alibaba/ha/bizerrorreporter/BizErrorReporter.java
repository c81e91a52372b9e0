// Stands in for com.alibaba.ha.bizerrorreporter.BizErrorReporter of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.ha.bizerrorreporter;

public class BizErrorReporter {
    public BizErrorReporter() {
    }

    private static BizErrorReporter _instance;

    public static synchronized BizErrorReporter getInstance() {
        if (_instance == null) {
            _instance = new BizErrorReporter();
        }
        return _instance;
    }

    public void send(android.content.Context p0, com.alibaba.ha.bizerrorreporter.module.BizErrorModule p1) {
    }
}
