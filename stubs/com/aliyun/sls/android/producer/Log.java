// Stand-in for the SLS log producer SDK's Log: one log record's contents, by key.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, String> mContent = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        if (key != null) {
            mContent.put(key, value);
        }
    }

    public Map<String, String> getContent() {
        return new LinkedHashMap<>(mContent);
    }

    @Override
    public String toString() {
        return mContent.toString();
    }
}
