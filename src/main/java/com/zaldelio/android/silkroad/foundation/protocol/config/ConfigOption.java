/*
 * Plain holder of two public boolean flags, both false unless set.
 */
package com.zaldelio.android.silkroad.foundation.protocol.config;

public class ConfigOption
{
    public boolean isLanguageIsolate;
    public boolean isRegionIsolate;
}
