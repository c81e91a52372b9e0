/*
 * Captures List<String> as a generic type so fastjson can parse string arrays.
 */
package com.zalnotra.android.remoteconfig;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

final class StringListTypeToken extends TypeReference<List<String>> {
}
