// Stand-in for PopLayer's config rule checks (com.alibaba.poplayer.trigger.CommonConfigRule).
package com.alibaba.poplayer.trigger;

public class CommonConfigRule {
    /**
     * Whether the url holds every "&"-separated part of paramContains (an empty rule always matches).
     * The first argument (a param string taken instead of the url's) is used when given.
     */
    public static boolean checkParamContains(String param, String url, String paramContains) {
        if (paramContains == null || paramContains.trim().isEmpty()) {
            return true;
        }
        String target = param != null ? param : url;
        if (target == null) {
            return false;
        }
        for (String part : paramContains.split("&")) {
            if (!part.isEmpty() && !target.contains(part)) {
                return false;
            }
        }
        return true;
    }
}
