// Stand-in for the TLog SDK's LogInterceptor: execute runs the interceptor's step.
package com.taobao.tao.log.interceptor;

public interface LogInterceptor {

    void intercept();

    static void execute(LogInterceptor interceptor) {
        if (interceptor != null) {
            interceptor.intercept();
        }
    }
}
