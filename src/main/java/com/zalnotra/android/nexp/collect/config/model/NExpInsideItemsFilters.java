/*
 * Keeps the filter models parsed from JSON key filters, plus an int-keyed SparseArray index over
 * them, so a model can be found by its numeric code. buildIndex must run after the array is
 * filled; getFilterModel only reads the index, so until then every lookup returns null.
 */
package com.zalnotra.android.nexp.collect.config.model;

import android.util.SparseArray;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class NExpInsideItemsFilters {
    private SparseArray<NExpInsideItemFilterModel> filterMap;

    @JSONField(name = "filters")
    public NExpInsideItemFilterModel[] insideItemFilterModels;

    @Override
    public final String toString() {
        return "{"
                + "\"insideItemFilterModels\":"
                + Arrays.toString(insideItemFilterModels)
                + ", \"map\":"
                + filterMap
                + '}';
    }

    public final NExpInsideItemFilterModel getFilterModel(int nexpCode) {
        // Creating an empty index here makes a lookup before buildIndex return null instead of
        // failing on a null map.
        if (filterMap == null) {
            filterMap = new SparseArray<>();
        }
        return filterMap.get(nexpCode);
    }

    public final void buildIndex() {
        // A null or empty array leaves the index as it is; null entries are skipped, and a later
        // model with the same code replaces an earlier one.
        if (insideItemFilterModels != null && insideItemFilterModels.length > 0) {
            if (filterMap == null) {
                filterMap = new SparseArray<>();
            }
            for (NExpInsideItemFilterModel model : insideItemFilterModels) {
                if (model != null) {
                    // the code arrives as a numeric string
                    filterMap.put(Integer.valueOf(model.nexpCode), model);
                }
            }
        }
    }
}
