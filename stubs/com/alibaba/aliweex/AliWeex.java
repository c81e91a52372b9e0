// Stand-in for AliWeex, the app-side Weex setup: initWithConfig() keeps the application and the
// adapters of the config, and marks the (not rebuilt) Weex engine initialized.
package com.alibaba.aliweex;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;

/**
 * initWithConfig only stores the application and config and sets the engine's initialized flag, so
 * a second call replaces both. Each setter of a_3 returns the builder itself, and a() copies its
 * three fields into a new a_2, leaving null for any that were never set.
 */
public class AliWeex {
    private static final AliWeex INSTANCE = new AliWeex();

    private Application application;
    private a_2 config;

    public static AliWeex getInstance() {
        return INSTANCE;
    }

    public synchronized void initWithConfig(Application application, a_2 config) {
        this.application = application;
        this.config = config;
        WXSDKEngine.setInitialized(true);
    }

    public Application getApplication() {
        return application;
    }

    public a_2 getConfig() {
        return config;
    }

    /** The config of AliWeex (its adapters), made by a_3. */
    public static class a_2 {
        public final Object adapter;
        public final Object extensionAdapter;
        public final com.alibaba.aliweex.adapter.adapter.l_2 configAdapter;

        a_2(Object adapter, Object extensionAdapter, com.alibaba.aliweex.adapter.adapter.l_2 configAdapter) {
            this.adapter = adapter;
            this.extensionAdapter = extensionAdapter;
            this.configAdapter = configAdapter;
        }

        /** The builder of a config. */
        public static class a_3 {
            private Object adapter;
            private Object extensionAdapter;
            private com.alibaba.aliweex.adapter.adapter.l_2 configAdapter;

            public a_3 b(Object adapter) {
                this.adapter = adapter;
                return this;
            }

            public a_3 c(Object extensionAdapter) {
                this.extensionAdapter = extensionAdapter;
                return this;
            }

            public a_3 d(com.alibaba.aliweex.adapter.adapter.l_2 configAdapter) {
                this.configAdapter = configAdapter;
                return this;
            }

            public a_2 a() {
                return new a_2(adapter, extensionAdapter, configAdapter);
            }
        }
    }
}
