/*
 * ToolbarEntranceModel carries one toolbar entrance as plain public fields: an int type plus url,
 * iconUrl and entranceText strings.
 */
package com.zalnotra.android.homepage.core.orange;

import com.android.alibaba.ip.runtime.IpChange;

public final class LazHPOrangeConfig {

    public static volatile IpChange ipChange;

    public static class ToolbarEntranceModel {
        public int type;
        public String url;
        public String iconUrl;
        public String entranceText;
    }
}
