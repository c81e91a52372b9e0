package com.zalnotra.android;

public class MiddlewareConfigConstants {

    /**
     * ACCS service ids of the app and the service class that receives each one's data (the live
     * PowerMsg channel, and the push channel that the message middleware's listeners hear).
     */
    public static final java.util.Map<String, String> ACCS_SERVICES = new java.util.HashMap<>();

    static {
        // Service id to receiving class name, filled when the class loads.
        ACCS_SERVICES.put("powermsg", "com.zalnotra.live.common.powermsg.AccsReceiverService");
        ACCS_SERVICES.put("im", "com.zalnotra.android.TaobaoPushService");
    }
}
