/*
 * Holds a session id string built from the current local time and a number supplied by the caller.
 * generate or setProcessId fills it, getSessionId reads it, and clear resets it to null.
 */
package com.zalnotra.android.nexp.session;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineTag;

public final class NExpSessionId implements JSEngineTag {

    private Object sessionId;

    public NExpSessionId() {
    }

    public NExpSessionId(Context context) {
        sessionId = context;
    }

    public final String getSessionId() {
        return (String) sessionId;
    }

    public final void generate(long lifecycleId) {
        // Any exception during formatting is swallowed, so the previous id stays in place.
        try {
            Date date = new Date(System.currentTimeMillis());
            DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
            formatter.setTimeZone(TimeZone.getDefault());
            String timestamp = formatter.format(date);
            // The id is the 18-character yyyyMMddHHmmss.SSS timestamp, a dot, and the number
            // padded to eight digits, so a lifecycleId of 42 ends in .00000042.
            sessionId = String.format(Locale.getDefault(), "%s.%08d", timestamp, lifecycleId);
        } catch (Exception e) {
        }
    }

    /**
     * The session of this process: the id is generated from the start time and the process id.
     */
    public final void setProcessId(long processId) {
        generate(processId);
    }

    public final void clear() {
        sessionId = null;
    }

}
