// Stand-in for the hybrid container's locale setting (android.taobao.windvane.config.WVLocaleConfig).
package android.taobao.windvane.config;

public class WVLocaleConfig {
    private static final WVLocaleConfig INSTANCE = new WVLocaleConfig();

    private volatile String locale;

    public static WVLocaleConfig getInstance() {
        return INSTANCE;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }
}
