/*
 * Adds flattening settings, a prefix, a flatKey and extra keys, to the base iterator settings. Its
 * isValid also requires flatKey, so a dataSource alone is not enough.
 */
package com.zalnotra.android.xrender.template.dsl;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 数组降维dsl
 */
@Keep
public class FlatDsl extends BaseIteratorDsl{
    public String prefix; // 在生成flatKey时前缀，在pageData中取值时需要加上
    public String flatKey;
    public List<String> appendKeyList; // 在生成lazData时需要补充的key列表

    @Override
    public boolean isValid() {
        return super.isValid() && !TextUtils.isEmpty(flatKey);
    }
}
