/*
 * Holds the list of top-level category entries that fastjson maps from the category response.
 */
package com.zalnotra.android.category.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable {
    public List<CategoryItemBean> result;
}
