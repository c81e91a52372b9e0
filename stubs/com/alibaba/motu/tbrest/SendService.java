// Stand-in for com.alibaba.motu.tbrest.SendService of the crash/REST report SDK: the report sender's settings. It
// keeps what init/b are given (context, app id and key, version, channel) and the country and A/B id that callers
// set; reports themselves are not sent from here (openHttp stays false, so NetworkRequest builds https URLs).
package com.alibaba.motu.tbrest;

import android.app.Application;
import android.content.Context;

public class SendService {

    private static SendService instance;

    public Context context;
    public String appId;
    public String appKey;
    public String appSecret;
    public String appVersion;
    public String channel;
    public String userNick;
    public String country;
    public String aliab;
    public boolean openHttp;

    public SendService() {
    }

    public static synchronized SendService getInstance() {
        if (instance == null) {
            instance = new SendService();
        }
        return instance;
    }

    /** The shared instance (the short name callers use). */
    public static SendService a() {
        return getInstance();
    }

    /** Keeps the sender's settings. */
    public synchronized void init(Application application, String appId, String appKey, String appVersion,
            String channel, String userNick) {
        this.context = application == null ? null : application.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
    }

    /** The same as init, under the short name callers use. */
    public void b(Application application, String appId, String appKey, String appVersion, String channel,
            String userNick) {
        init(application, appId, appKey, appVersion, channel, userNick);
    }
}
