package com.zalnotra.android.homepage.main.view.hot;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type token that captures Map<String, Object> for generic deserialization.
 */
final class MapTypeToken extends TypeToken<Map<String, Object>> {}
