/*
 * Abstract source of an on/off flag and a numeric factor given as text.
 */
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public abstract class ConfigSwitch {
    public abstract boolean isEnabled();

    public abstract String getFactorValue();
}
