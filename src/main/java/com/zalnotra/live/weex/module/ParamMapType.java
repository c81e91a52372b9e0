/*
 * Fastjson type token that makes parseObject yield a Map of String keys to Double values.
 */
package com.zalnotra.live.weex.module;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

public final class ParamMapType extends TypeReference<Map<String, Double>> {
    ParamMapType() {}
}
