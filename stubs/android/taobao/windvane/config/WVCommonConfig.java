// Stand-in for the hybrid container's common settings (android.taobao.windvane.config.
// WVCommonConfig): one shared settings object.
package android.taobao.windvane.config;

public class WVCommonConfig {
    /** The shared settings. */
    public static final WVCommonConfigData commonConfig = new WVCommonConfigData();
}
