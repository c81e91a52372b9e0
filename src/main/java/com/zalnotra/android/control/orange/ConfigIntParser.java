/*
 * Turns a config string into an Integer, falling back to the stored default when the value is
 * null. Non-numeric text makes Integer.parseInt throw NumberFormatException.
 */
package com.zalnotra.android.control.orange;

public final class ConfigIntParser implements OrangeConfigStore.ConfigValues.ValueParser<Integer> {
    final int defaultValue;

    ConfigIntParser(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public final Integer parse(String value) {
        return value != null ? Integer.parseInt(value) : this.defaultValue;
    }
}
