/*
 * Result of one config update: whether it came from cache and the reported config version.
 */
package com.zalnotra.android.remoteconfig;

public class RemoteConfigUpdateInfo {
    public boolean isFromCache;
    public String latestVersion;

    /**
     * Builds JSON-like text such as {"isFromCache":true,"latestVersion":"7"}; a null version
     * prints as "null" inside the quotes.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        sb.append("\"isFromCache\":");
        sb.append(this.isFromCache);
        sb.append(",\"latestVersion\":\"");
        sb.append(this.latestVersion);
        sb.append('\"');
        sb.append('}');
        return sb.toString();
    }
}
