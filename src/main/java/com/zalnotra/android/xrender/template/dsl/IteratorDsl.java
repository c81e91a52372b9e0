/*
 * Adds a result expression, a first-match flag and a per-key result map to the base iterator
 * settings. isValid is inherited unchanged, so only dataSource is required.
 */
package com.zalnotra.android.xrender.template.dsl;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * 迭代器json
 */
@Keep
public class IteratorDsl extends BaseIteratorDsl{

    public boolean matchFirst; // 是否对resultMatch把第一个输出

    public String resultMatch; // 匹配结果，判断满足条件就给对应的dataKey赋值
    public Map<String, String> resultJson; // key:dataKey, value:result eval之后的结果

    public String result;
}
