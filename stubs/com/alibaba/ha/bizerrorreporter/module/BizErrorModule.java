// Stand-in for the HA biz-error SDK's BizErrorModule: the fields of one business error report.
package com.alibaba.ha.bizerrorreporter.module;

public class BizErrorModule {
    public BizErrorModule() {
    }

    public AggregationType aggregationType;
    public String businessType;
    public String exceptionArg1;
    public String exceptionArg2;
    public String exceptionArg3;
    public java.util.Map<String, Object> exceptionArgs;
    public String exceptionCode;
    public String exceptionDetail;
    public String exceptionId;
    public String exceptionVersion;
    public Thread thread;
    public Throwable throwable;
}
