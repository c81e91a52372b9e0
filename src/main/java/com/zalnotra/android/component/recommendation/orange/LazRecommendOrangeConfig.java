/*
 * Holds one TPP API entry as plain public fields: an open flag plus vserion, appid and mtopApi
 * strings.
 */
package com.zalnotra.android.component.recommendation.orange;

import com.android.alibaba.ip.runtime.IpChange;

public final class LazRecommendOrangeConfig {

    public static volatile IpChange ipChange;

    public static class TppApiInfo{
        public boolean open;
        public String vserion;
        public String appid;
        public String mtopApi;
    }
}
