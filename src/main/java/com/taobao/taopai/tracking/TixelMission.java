/*
 * Abstract mission API: phase start and switches for compositor and face-detection stats, plus an
 * Error holding a numeric code and message that DefaultTixelMission.finish copies into its report.
 */
package com.taobao.taopai.tracking;

public abstract class TixelMission {

    public abstract void start(String phase);


    public abstract void enableCompositorStats();

    public abstract void enableFaceDetectStats();

    public static class Error {
        public int errorCode;
        public String errorMsg;

        public Error(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }
}
