/*
 * Holds the content of a sustainability section, read from the section JSON. The constructor reads
 * every field at once, and the "contents" entries are turned into Contents items.
 */
package com.alvavia.android.pdp.sections.sustainability;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.io.Serializable;
import java.util.List;

public class SustainabilitySectionModel extends SectionModel {
    public String title;
    public String backgroundImg;
    public String desc;
    public List<String> iconList;
    public List<Contents> contents;

    /**
     * All values are read eagerly here, so the public fields are ready as soon as the model is
     * built.
     */
    public SustainabilitySectionModel(JSONObject jsonObject) {
        super(jsonObject);
        this.title = getString("title");
        this.backgroundImg = getString("backgroundImg");
        this.desc = getString("desc");
        this.iconList = getItemList("iconList", String.class);
        this.contents = getItemList("contents", Contents.class);
    }

    /**
     * One entry of the "contents" list, filled through getItemList by matching field names.
     */
    public static class Contents implements Serializable {
        public String icon;
        public String title;
        public String desc;
        public String madeWithTitle;
        public String madeWithText;
        public String howWeKnowTitle;
        public String howWeKnowText;
    }
}
