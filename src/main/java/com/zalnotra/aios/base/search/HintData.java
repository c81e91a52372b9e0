/*
 * Hint word list for the search box, valid only when the list is non-null and non-empty.
 */
package com.zalnotra.aios.base.search;

import com.zalnotra.aios.base.core.IDataObject;

import java.util.List;

public class HintData implements IDataObject {

    /**
     * 热词列表
     */
    public List<HintInfo> result;

    public boolean isValid() {
        return result != null && result.size() > 0;
    }
}
