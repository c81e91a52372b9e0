// Stand-in for the hybrid container's global settings (android.taobao.windvane.config.GlobalConfig).
package android.taobao.windvane.config;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public String appVersion;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
