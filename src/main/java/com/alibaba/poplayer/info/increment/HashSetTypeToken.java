/*
 * Captures the HashSet<String> generic type so fastjson can parse a set of strings.
 */
package com.alibaba.poplayer.info.increment;

import com.alibaba.fastjson.TypeReference;

import java.util.HashSet;

final class HashSetTypeToken extends TypeReference<HashSet<String>> {

}
