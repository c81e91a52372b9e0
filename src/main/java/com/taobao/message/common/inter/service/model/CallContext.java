/*
 * Per-call context carrying an account identifier and an optional trace id. The private
 * constructor forces creation through create or obtain, which set only the identifier, so traceId
 * stays null until setTraceId is called.
 */
package com.taobao.message.common.inter.service.model;

/**
 *
 * 调用上下文
 */
public class CallContext {

    //用户的账户标志
    private String identifier;

    //跟踪的TraceId
    private String traceId;

    private CallContext() {

    }

    public static CallContext create(String identifier) {
        CallContext callContext = new CallContext();
        callContext.setIdentifier(identifier);
        return callContext ;
    }

    /** A fresh call context for the account identifier, as create does. */
    public static CallContext obtain(String identifier) {
        return create(identifier);
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * The setters are public, so a context can still change after it has been passed to a callee.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
