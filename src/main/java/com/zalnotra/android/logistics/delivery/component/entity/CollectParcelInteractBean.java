/*
 * Holds one interactive selection: a title, a list of option items, a key, a second key paired
 * with the chosen value, and the chosen value itself. The two keys are fixed at construction,
 * while the title, the items and the chosen value are set afterwards by callers.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import java.util.List;

/**
 * collectParcel Interact Bean
 */
public class CollectParcelInteractBean {

    private List<CollectParcelInteractItem> contents;
    private String title;
    private String key;

    private String selectValue;
    private String selectValueKey;

    public CollectParcelInteractBean(String key, String selectValueKey) {
        this.key = key;
        this.selectValueKey = selectValueKey;
    }

    public List<CollectParcelInteractItem> getContents() {
        return contents;
    }

    public String getKey() {
        return key;
    }

    public String getSelctValue() {
        return selectValue;
    }

    public String getSelctValueKey() {
        return selectValueKey;
    }

    public String getTitle() {
        return title;
    }

    public void setContents(List<CollectParcelInteractItem> contents) {
        this.contents = contents;
    }

    public void setSelctValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One option with a value, an originValue and a select flag. The select flag has only a
     * setter, so readers use the public field directly.
     */
    public static class CollectParcelInteractItem {
        public String value;
        public boolean select;
        public String originValue;

        public String getOriginValue() {
            return originValue;
        }

        public String getValue() {
            return value;
        }

        public void setOriginValue(String originValue) {
            this.originValue = originValue;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
