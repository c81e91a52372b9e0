/*
 * Second fastjson type token, used to parse a JSON string array into a List<String>.
 */
package com.zalnotra.android.phenix;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

final class PathListTypeRefAlt extends TypeReference<List<String>> {}
