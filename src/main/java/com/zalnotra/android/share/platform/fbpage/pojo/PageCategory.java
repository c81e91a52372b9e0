/*
 * Holds a list of category entries in which each entry can nest its own list of entries of the
 * same type, so the data forms a tree of any depth. Every field is reached only through the
 * getters and setters.
 */
package com.zalnotra.android.share.platform.fbpage.pojo;

import java.util.List;

public class PageCategory{

        private List<DataEntity> data;

        public List<DataEntity> getData() {
                return data;
        }

        public void setData(List<DataEntity> data) {
                this.data = data;
        }

        public static class DataEntity {
                private String apiEnum;
                /**
                 * Children of this category; may be null or empty for a leaf, and each child can
                 * nest further children.
                 */
                private List<DataEntity> fbPageCategories;
                private String id;
                private String name;

                /**
                 * Accessor names use underscores while the fields are camel case, so anything that
                 * maps by JavaBeans accessor name sees api_enum and fb_page_categories.
                 */
                public String getApi_enum() {
                        return apiEnum;
                }

                public List<DataEntity> getFb_page_categories() {
                        return fbPageCategories;
                }

                public String getId() {
                        return id;
                }

                public String getName() {
                        return name;
                }

                public void setApi_enum(String api_enum) {
                        this.apiEnum = api_enum;
                }

                public void setFb_page_categories(List<DataEntity> fb_page_categories) {
                        this.fbPageCategories = fb_page_categories;
                }

                public void setId(String id) {
                        this.id = id;
                }

                public void setName(String name) {
                        this.name = name;
                }
        }
}
