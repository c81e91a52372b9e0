package com.taobao.message.kit.provider;

/**
 * Reads configuration values, with a channel and enabled flag.
 */
public interface ConfigurableInfoProvider {
    String getChannel();

    boolean isEnabled();

    String getValue(String str, String str2, String str3);

    String getValueOr(String str, String str2);

    // Names that other SDK versions' callers use, answered from the members above.

    default String d(String namespace, String key, String defaultValue) {
        return getValue(namespace, key, defaultValue);
    }

    default String getConfigValue(String key, String defaultValue) {
        return getValueOr(key, defaultValue);
    }

    /** Whether the message kit runs degraded (switch "im_downgrade" = "1"). */
    default boolean isDowngrade() {
        return "1".equals(getValueOr("im_downgrade", "0"));
    }

    /** "1" when a sync push also triggers a pull (switch "push_and_pull"). */
    default String getPushAndPullSwitch() {
        return getValueOr("push_and_pull", "0");
    }
}
