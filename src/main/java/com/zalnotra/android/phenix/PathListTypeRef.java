/*
 * Type token that lets fastjson parse a JSON array as a List<String>.
 */
package com.zalnotra.android.phenix;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

final class PathListTypeRef extends TypeReference<List<String>> {}
