/*
 * Type token that lets fastjson parse a JSON object into a string-to-string map.
 */
package com.zalnotra.controller.orange;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class StringMapTypeToken extends TypeReference<Map<String, String>> {}
