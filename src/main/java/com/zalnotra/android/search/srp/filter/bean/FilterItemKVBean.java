/*
 * One selectable option with a display title, a value and a selection flag exposed through a
 * getter and a setter.
 */
package com.zalnotra.android.search.srp.filter.bean;

import java.io.Serializable;

public class FilterItemKVBean implements Serializable {
    public boolean isSelected;
    public String title;
    public String value;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isChecked) {
        this.isSelected = isChecked;
    }
}
