// Stand-in for the Motu crash reporter's options handed to a report proxy (com.alibaba.motu.crashreporter.ProxyOptions).
package com.alibaba.motu.crashreporter;

import java.util.Map;

public class ProxyOptions {
    private final Options options;

    public ProxyOptions(Options options) {
        this.options = options == null ? new Options() : options;
    }

    public Map<String, Options.Option> getOptions() {
        return options.getOptions();
    }
}
