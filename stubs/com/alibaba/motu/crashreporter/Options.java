// Stand-in for the Motu crash reporter's option set (com.alibaba.motu.crashreporter.Options): named settings.
package com.alibaba.motu.crashreporter;

import java.util.LinkedHashMap;
import java.util.Map;

public class Options {
    private final Map<String, Option> options = new LinkedHashMap<>();

    public void addOption(Option option) {
        if (option != null && option.name != null) {
            options.put(option.name, option);
        }
    }

    public Map<String, Option> getOptions() {
        return options;
    }

    public static class Option {
        public String name;
        public Object value;

        public Option(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
