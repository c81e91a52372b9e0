// Stand-in for the UT A/B test SDK's Variation: one named value of an experiment's bucket.
package com.alibaba.ut.abtest;

public class Variation {

    private final String mName;
    private final String mValue;

    public Variation(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValueAsString(String defaultValue) {
        return mValue != null ? mValue : defaultValue;
    }

    public boolean getValueAsBoolean(boolean defaultValue) {
        if (mValue == null) {
            return defaultValue;
        }
        if ("true".equalsIgnoreCase(mValue) || "1".equals(mValue)) {
            return true;
        }
        if ("false".equalsIgnoreCase(mValue) || "0".equals(mValue)) {
            return false;
        }
        return defaultValue;
    }

    public int getValueAsInt(int defaultValue) {
        try {
            return mValue == null ? defaultValue : Integer.parseInt(mValue.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getValueAsLong(long defaultValue) {
        try {
            return mValue == null ? defaultValue : Long.parseLong(mValue.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return mName + "=" + mValue;
    }
}
