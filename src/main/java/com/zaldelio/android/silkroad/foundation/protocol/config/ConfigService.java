/*
 * Declares string config lookups: by key and group with a default, and by idea and key, with or
 * without one.
 */
package com.zaldelio.android.silkroad.foundation.protocol.config;

public interface ConfigService
{
    public String getConfig(String key, String def, final String group);

    public String resolveConfig(String idea, String key, final String def);

    public String resolveFallback(String idea, String key);
}
