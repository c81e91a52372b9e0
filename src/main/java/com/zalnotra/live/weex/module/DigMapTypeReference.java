/*
 * Carries the generic type Map<String, Double> so fastjson can parse into a typed map.
 */
package com.zalnotra.live.weex.module;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class DigMapTypeReference extends TypeReference<Map<String, Double>> {
}
