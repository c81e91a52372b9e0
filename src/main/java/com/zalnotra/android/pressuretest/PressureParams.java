package com.zalnotra.android.pressuretest;

import java.util.ArrayList;
import java.util.List;

/**
 * Query parameters that test builds append to every POST mtop URL while a pressure test is set
 * (EnvInstance.setPressParam).
 */
public class PressureParams {

    /**
     * Kept in order. getParams returns this list itself, so callers add to it directly.
     */
    private final List<Param> params = new ArrayList<>();

    public List<Param> getParams() {
        return params;
    }

    public static class Param {
        public String key;
        public String val;
    }
}
