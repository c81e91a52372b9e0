// Stands in for com.alibaba.ha.bizerrorreporter.module.BizErrorModule of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.ha.bizerrorreporter.module;

public class BizErrorModule {
    public BizErrorModule() {
    }

    public Object aggregationType;
    public Object businessType;
    public Object exceptionArg1;
    public Object exceptionArg2;
    public Object exceptionArg3;
    public Object exceptionArgs;
    public Object exceptionCode;
    public Object exceptionDetail;
    public Object exceptionId;
    public Object exceptionVersion;
    public Object thread;
    public Object throwable;
}
