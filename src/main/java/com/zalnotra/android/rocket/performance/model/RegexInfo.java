/*
 * Mutable pair of a type label and a regular expression string, each null until its setter runs.
 */
package com.zalnotra.android.rocket.performance.model;

public class RegexInfo {

    private String type;
    private String regex;

    public String getRegex() {
        return regex;
    }

    public String getType() {
        return type;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setType(String type) {
        this.type = type;
    }
}
