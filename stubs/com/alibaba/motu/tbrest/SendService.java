// Stands in for com.alibaba.motu.tbrest.SendService of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest;

public class SendService {
    public SendService() {
    }

    private static SendService _instance;

    public String appKey;
    public String appSecret;
    public String appVersion;
    public String channel;
    public Object openHttp;

    public static com.taobao.android.tcrash.core.d_2 a() {
        return null;
    }

    public static synchronized SendService getInstance() {
        if (_instance == null) {
            _instance = new SendService();
        }
        return _instance;
    }

    public void init(android.app.Application p0, String p1, String p2, String p3, String p4, String p5) {
    }
}
