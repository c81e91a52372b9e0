/*
 * Calls toString on a DinamicX runtime context, its root view and each argument, discarding every
 * result; the handlers here call it first.
 */
package com.zalnotra.android.share.dinamicx;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Objects;

/**
 * Describe:
 * 工具类，对上下文和每个参数调用toString
 */
final class ArgsLogger {
    public static void logArgs(DXRuntimeContext dxRuntimeContext, Object[] args) {
        Objects.toString(dxRuntimeContext);
        Objects.toString(dxRuntimeContext.getRootView());
        // A null args array skips the loop entirely.
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                Objects.toString(args[i]);
            }
        }
    }
}
