/*
 * Category entry mapped by fastjson. Entries nest through categoryList and carry display fields,
 * page settings in PageConfig, and content as SectionList groups of ItemList links or as
 * CategorySectionBean sections.
 */
package com.zalnotra.android.category.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryItemBean implements Serializable {
    public String categoryId;
    /**
     * Children use the same type, so the category tree can nest to any depth.
     */
    public List<CategoryItemBean> categoryList;
    public String id;
    public String name;
    public String trackInfo;
    public String img;
    /**
     * fastjson matches fields by name, so names such as page_config and backgroud must equal the
     * JSON keys exactly.
     */
    public PageConfig page_config;
    public CategorySectionBean popularCategorySections;
    public List<SectionList> sectionList;
    public List<CategorySectionBean> sections;
    public String url;
    public boolean visible;
    public String imageUrl;

    public static class PageConfig implements Serializable {
        public String backgroud;
        public String title;
    }

    public static class ItemList implements Serializable {
        public String id;
        public String type;
        public String url;
        public String name;
        public String img;
        public String trackInfo;
        public String categoryAsc;
    }

    public static class SectionList implements Serializable {
        public String id;
        public String type;
        public String name;
        public List<ItemList> itemList;
    }
}
