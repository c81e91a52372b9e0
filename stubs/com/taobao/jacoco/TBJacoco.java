// Stand-in for the TB Jacoco coverage SDK: no coverage agent runs here; it keeps the build/app info and logs a track request.
package com.taobao.jacoco;

public class TBJacoco {
    private static TBJacoco instance;
    private String buildId;
    private String appKey;
    private String utdid;

    public TBJacoco() {
    }

    public static synchronized TBJacoco getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new TBJacoco();
        }
        return instance;
    }

    public void setInfo(String buildId, String appKey, String appSecretKey, String utdid) {
        this.buildId = buildId;
        this.appKey = appKey;
        this.utdid = utdid;
    }

    /** Without a coverage agent there is no data to upload; the request is logged. */
    public void triggerTrack() {
        android.util.Log.i("TBJacoco", "no coverage agent, nothing to track for build " + buildId + " (" + appKey + ", " + utdid + ")");
    }
}
