/*
 * Converts facial action codes 0 to 3 to their names and back. An unknown code gives an empty
 * string, and an unknown or null name gives -1, so the two methods agree only on the four known
 * actions.
 */
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public abstract class FacialAction {
    public abstract boolean setFlag(String key, boolean value);

    public static String toActionName(int actionCode) {
        if (actionCode == 0) {
            return "openmouth";
        }
        if (actionCode == 1) {
            return "eyebrow";
        }
        if (actionCode == 2) {
            return "blink";
        }
        // Any code outside 0 to 3, negative ones included, yields the empty string instead of a
        // name.
        if (actionCode != 3) {
            return "";
        }
        return "nod";
    }

    public static int toActionCode(String actionName) {
        if (actionName == null) {
            return -1;
        }
        switch (actionName) {
            case "eyebrow":
                return 1;
            case "nod":
                return 3;
            case "blink":
                return 2;
            case "openmouth":
                return 0;
            default:
                return -1;
        }
    }
}
