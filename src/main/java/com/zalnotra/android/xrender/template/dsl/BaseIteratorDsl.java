/*
 * Shared settings for iterating over a data source, extended by FlatDsl and IteratorDsl; isValid
 * requires only a non-empty dataSource.
 */
package com.zalnotra.android.xrender.template.dsl;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class BaseIteratorDsl {

    public String dataSource;
    public String bizCondition;
    public String sortAscKey;
    public String sortDescKey;
    public String itemKey;

    public boolean isValid() {
        return !TextUtils.isEmpty(dataSource);
    }
}
