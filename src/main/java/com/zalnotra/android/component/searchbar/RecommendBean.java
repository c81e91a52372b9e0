/*
 * Serializable payload of search recommendations: a list of Result entries, each holding a query
 * in Model plus scores and tracking data. Top-level tracking ids sit alongside Mods, which holds a
 * title and a prefix. All fields are public and set directly.
 */
package com.zalnotra.android.component.searchbar;

import java.io.Serializable;
import java.util.List;

public class RecommendBean implements Serializable {
    public List<Result> result;
    public int version;
    public String pvid;
    public String scm;
    public String tpp_trace;
    public Mods mods;

    public static class Result {
        public String recommendTextId;
        public Model model;
        public int score;
        public int ctr_score;
        public int cvr_score;
        public String clickTrackInfo;
        public int matchType;
    }

    public static class Model {
        public String query;
    }

    public static class Mods {
        public String title;
        public String prefix;
    }

}
