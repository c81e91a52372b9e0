// Stand-in for the hybrid container's URL trust lists (android.taobao.windvane.config.
// WVServerConfig): URL patterns for trusted, third-party and blocked pages, empty until set.
package android.taobao.windvane.config;

import java.util.regex.Pattern;

public class WVServerConfig {
    private static volatile Pattern trusted;
    private static volatile Pattern thirdParty;
    private static volatile Pattern black;

    /** Sets the patterns (regular expressions matched against the whole URL); null clears one. */
    public static void setPatterns(String trustedRegex, String thirdPartyRegex, String blackRegex) {
        trusted = trustedRegex == null ? null : Pattern.compile(trustedRegex);
        thirdParty = thirdPartyRegex == null ? null : Pattern.compile(thirdPartyRegex);
        black = blackRegex == null ? null : Pattern.compile(blackRegex);
    }

    private static boolean matches(Pattern p, String url) {
        return p != null && url != null && p.matcher(url).matches();
    }

    public static boolean isTrustedUrl(String url) {
        return matches(trusted, url);
    }

    public static boolean isThirdPartyUrl(String url) {
        return matches(thirdParty, url);
    }

    public static boolean isBlackUrl(String url) {
        return matches(black, url);
    }
}
