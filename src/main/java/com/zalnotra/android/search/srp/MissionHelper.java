/*
 * Declares serializable parameter holders. Params carries query, source and tip text fields, plus
 * a nested Ex with mission ids and a type. The outer class adds only a zero default constant.
 */
package com.zalnotra.android.search.srp;

import java.io.Serializable;
import java.util.HashMap;

public final class MissionHelper {
    public static final int DEFAULT_VALUE = 0;

    static {
        new HashMap<>();
    }

    public static class Params implements Serializable {

        public Ex ex;

        public String q;

        public String src;

        public String tipTitle;

        public String tips;

        public String tipsButton;

        public static class Ex implements Serializable {

            public long missionInstanceId;

            public long missionTemplateId;

            public String type;
        }
    }

}
