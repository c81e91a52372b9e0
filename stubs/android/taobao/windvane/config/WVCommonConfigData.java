// Stand-in for the hybrid container's common settings values (android.taobao.windvane.config.
// WVCommonConfigData).
package android.taobao.windvane.config;

public class WVCommonConfigData {
    /** Offline package use: 0 off, 2 on (as the pages set it). */
    public int packageAppStatus = 2;
}
