package com.taobao.message.kit.provider;

/**
 * Reads configuration values, with a channel and enabled flag.
 */
public interface ConfigurableInfoProvider {
    String getChannel();

    boolean isEnabled();

    String getValue(String str, String str2, String str3);

    String getValueOr(String str, String str2);
}
