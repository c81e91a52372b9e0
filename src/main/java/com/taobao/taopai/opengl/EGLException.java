/*
 * An exception carrying an EGL error code. The constructors without a code read it from
 * eglGetError during construction, so the exception must be created right after the failing call
 * on the same thread.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;

public class EGLException extends Exception {

    public final int code;

    public EGLException() {
        this("eglGetError()");
    }

    public EGLException(String name) {
        this(name, EGL14.eglGetError());
    }

    public EGLException(String name, int code) {
        // For example, the name "eglSwapBuffers" with code 5 gives the message "eglSwapBuffers:
        // 5".
        super(name + ": " + code);
        this.code = code;
    }

}
