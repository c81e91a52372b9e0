// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallSessionState: the state of one
// install session, under the short accessor names that the project's listener reads.
package com.google.android.play.core.splitinstall;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplitInstallSessionState {

    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final List<String> moduleNames;

    public SplitInstallSessionState(int sessionId, int status, int errorCode, long bytesDownloaded,
            long totalBytesToDownload, List<String> moduleNames) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNames = moduleNames == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(moduleNames));
    }

    /** Bytes downloaded so far. */
    public long a() {
        return bytesDownloaded;
    }

    /** The error code of a failed session (0 when none). */
    public int c() {
        return errorCode;
    }

    /** The intent that asks the user to confirm; never needed here. */
    public PendingIntent d() {
        return null;
    }

    /** The modules of the session. */
    public List<String> e() {
        return moduleNames;
    }

    /** The session id. */
    public int g() {
        return sessionId;
    }

    /** The status (see SplitInstallSessionStatus). */
    public int h() {
        return status;
    }

    /** Total bytes to download. */
    public long i() {
        return totalBytesToDownload;
    }

    @Override
    public String toString() {
        return "SplitInstallSessionState{sessionId=" + sessionId + ", status=" + status + ", errorCode="
                + errorCode + ", moduleNames=" + moduleNames + "}";
    }
}
