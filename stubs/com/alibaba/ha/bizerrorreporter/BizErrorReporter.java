// Stand-in for the HA biz-error SDK's BizErrorReporter: no report server here, a sent report is written to the log.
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
        if (p1 == null) {
            return;
        }
        android.util.Log.w("BizErrorReporter", p1.businessType + " " + p1.aggregationType + " " + p1.exceptionCode
                + " " + p1.exceptionArg1, p1.throwable);
    }
}
