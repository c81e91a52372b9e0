/*
 * Static entry points through which native code feeds the Java logger. logInfo builds a structured
 * RVLInfo and log builds a plain one; both are handed to RVLLog.dispatch. registerInfo forwards to
 * Inspector, and sendMessage passes text to the current remote channel if there is one.
 */
package com.taobao.android.riverlogger;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.remote.Remote;
import com.taobao.android.riverlogger.remote.RemoteChannel;

/**
 * RiverLogger jni 适配层
 */
@Keep
class NativeAdaptor {
    static void logInfo(
        int level,
        String module,
        String traceId,
        String parentId,
        String event,
        String errorCode,
        String errorMsg,
        long timestamp,
        String ext) {

        // Unknown level numbers, including 0, fall back to Verbose.
        RVLInfo info = new RVLInfo(
            RVLLevel.valueOf(level, RVLLevel.Verbose),
            module);
        info.isStructured = true;
        // Empty strings are treated as absent, so format() leaves those keys out.
        if (!TextUtils.isEmpty(traceId)) {
            info.traceId = traceId;
        }
        if (!TextUtils.isEmpty(parentId)) {
            info.parentId = parentId;
        }
        if (!TextUtils.isEmpty(event)) {
            info.event = event;
        }
        // The message is kept only with a real error code; applyErrorCode also raises Info, Debug
        // or Verbose to Error.
        if (info.applyErrorCode(errorCode)) {
            info.errorMsg = errorMsg;
        }
        // The native timestamp replaces the construction time.
        info.timestamp = timestamp;
        info.ext = ext;
        RVLLog.dispatch(info);
    }

    static void log(
        int level,
        String module,
        String ext) {

        RVLLevel logLevel = RVLLevel.valueOf(level, RVLLevel.Verbose);
        int currentLevel = RVLLog.currentLevel;
        // Entries with an empty module or empty text are dropped.
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(ext)) {
            RVLInfo info = new RVLInfo(
                logLevel,
                module);
            info.ext = ext;
            RVLLog.dispatch(info);
        }
    }

    static void registerInfo(@NonNull String header, @NonNull String data) {
        Inspector.registerInfo(header, data);
    }

    static void sendMessage(String message) {
        RemoteChannel channel = Remote.getChannel();
        // Does nothing when no channel is set.
        if (channel != null) {
            channel.sendMessage(message);
        }
    }
}
