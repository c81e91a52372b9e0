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

    public void send(android.content.Context context, com.alibaba.ha.bizerrorreporter.module.BizErrorModule module) {
        if (module == null) {
            return;
        }
        android.util.Log.w("BizErrorReporter", module.businessType + " " + module.aggregationType + " "
                + module.exceptionCode + " " + module.exceptionArg1, module.throwable);
    }
}
