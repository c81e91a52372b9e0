package com.zalnotra.android;

/**
 * Online and pre-release share one key, read from OrangeServerConfig when this class loads.
 */
public class LazAppKeys {

    /** App key of the online environment (the one Orange and the gateway use). */
    public static final String ONLINE_APP_KEY = OrangeServerConfig.appKey;

    /** The pre-release environment runs with the online key. */
    public static final String PREPARE_APP_KEY = OrangeServerConfig.appKey;

    /** App key of the test (daily) environment. */
    public static final String TEST_APP_KEY = "YOUR_TEST_APP_KEY";
}
