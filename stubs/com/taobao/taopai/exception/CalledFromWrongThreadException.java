// Stand-in for the video SDK's thread check failure (com.taobao.taopai.exception.CalledFromWrongThreadException).
package com.taobao.taopai.exception;

public class CalledFromWrongThreadException extends RuntimeException {
    public CalledFromWrongThreadException() {
        super("called from wrong thread: " + Thread.currentThread().getName());
    }

    public CalledFromWrongThreadException(Thread expected) {
        super("called from " + Thread.currentThread().getName() + ", expected "
                + (expected == null ? "null" : expected.getName()));
    }
}
