package com.zalnotra.android.tools.trace.method;

/**
 * Holds the method stub the trace tools run with; setting null stops the running tracer.
 */
public final class MS {
    /**
     * Volatile so the tracer thread sees a new stub, or null, at its next loop check.
     */
    private static volatile Object stubMethod;

    private MS() {
    }

    public static void setStubMethod(Object stub) {
        stubMethod = stub;
    }

    public static Object getStubMethod() {
        return stubMethod;
    }
}
