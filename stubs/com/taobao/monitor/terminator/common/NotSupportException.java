// Stand-in for the white-page terminator's "not supported" error (com.taobao.monitor.terminator.common.NotSupportException).
package com.taobao.monitor.terminator.common;

public class NotSupportException extends RuntimeException {
    public NotSupportException() {
        super("not supported");
    }
}
