// Stand-in for android.alibaba.karelu.KareluClient, the page-data debugging client that the app starts. A plain
// stand-in: the builder keeps the context, upload URLs, parameters and handlers; the client has no debugging server to
// talk to here, so init only notes that it started.
package android.alibaba.karelu;

import android.alibaba.karelu.handler.JumpHandler;
import android.alibaba.karelu.handler.SwitchLanguageHandler;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KareluClient {

    private final Builder builder;
    private boolean started;

    private KareluClient(Builder builder) {
        this.builder = builder;
    }

    public synchronized void init() {
        if (!started) {
            started = true;
            android.util.Log.i("Karelu", "page data client started without a server; " + builder.urlList.size()
                    + " upload URLs kept");
        }
    }

    public static class Builder {
        Context context;
        final List<String> urlList = new ArrayList<String>();
        final Map<String, String> parameterMap = new HashMap<String, String>();
        SwitchLanguageHandler switchLanguageHandler;
        JumpHandler jumpHandler;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrlList(List<String> urls) {
            urlList.clear();
            if (urls != null) {
                urlList.addAll(urls);
            }
            return this;
        }

        public Builder setParameterMap(Map<String, String> parameters) {
            parameterMap.clear();
            if (parameters != null) {
                parameterMap.putAll(parameters);
            }
            return this;
        }

        public Builder setSwitchLanguageHandler(SwitchLanguageHandler handler) {
            this.switchLanguageHandler = handler;
            return this;
        }

        public Builder setJumpHandler(JumpHandler handler) {
            this.jumpHandler = handler;
            return this;
        }

        public KareluClient build() {
            return new KareluClient(this);
        }
    }
}
