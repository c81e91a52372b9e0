/*
 * An ANR exit record that is itself the AnrInfo answer. It keeps the fields ProcessExitInfo
 * copied, reports a foreground or background ANR from the importance, and reads the system's trace
 * on demand. getTopResumedActivity and getExtraInfo both build on getTrace, so each call reopens
 * and rereads the trace.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSource;
import okio.Okio;

public final class DiagnosisInput extends ProcessExitInfo implements AnrInfo {

    /**
     * fetchExitInfo builds this only for REASON_ANR records; TradeUtils.assertCondition checks
     * that reason.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public DiagnosisInput(final ApplicationExitInfo exitInfo) {
        super(exitInfo);

        TradeUtils.assertCondition(
            "not anr reason info",
            reason == ApplicationExitInfo.REASON_ANR
        );
    }

    /**
     * IMPORTANCE_FOREGROUND is 100, so an importance of 100 gives 1, while 125 (foreground
     * service) or 200 (visible) gives 2.
     */
    @Override
    public final int getReason() {
        // 2: ANR outside the foreground, 1: foreground ANR
        return importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ?
            2 : 1;
    }

    /**
     * Reads the whole trace as UTF-8, and try-with-resources closes the source along with the
     * stream under it. A missing trace gives an empty string, and so does a read error, which is
     * also logged.
     */
    @NonNull
    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final String getTrace() {
        final InputStream stream = getTraceStream();
        if (stream == null) {
            return "";
        }

        try {
            try (final BufferedSource source = Okio.buffer(Okio.source(stream))) {
                return source.readString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            DiagnosisLog.error(e.getLocalizedMessage(), e);
            return "";
        }
    }

    /**
     * The activity named in the trace's "Subject:" line, as "package/class" (the system names the
     * window that did not respond there), or null when the line names none.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final String getTopResumedActivity() {
        // Only the first Subject: line is examined, so a line with no package/class token gives
        // null even if later lines contain one. Example: "Subject: Input dispatching timed out
        // (a.b/a.b.Main$Inner is not responding)" gives a.b/a.b.Main$Inner.
        for (String line : getTrace().split("\n")) {
            if (line.startsWith("Subject:")) {
                Matcher matcher = COMPONENT.matcher(line);
                return matcher.find() ? matcher.group() : null;
            }
        }
        return null;
    }

    /**
     * Extra text for dumps: the system's ANR trace.
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final String getExtraInfo() {
        return getTrace();
    }

    /**
     * Matches word characters or dots, then a slash, then word characters, dots or $.
     */
    private static final Pattern COMPONENT = Pattern.compile("[\\w.]+/[\\w.$]+");
}
