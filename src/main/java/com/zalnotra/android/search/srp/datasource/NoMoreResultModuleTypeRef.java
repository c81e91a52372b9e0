/*
 * Fastjson type reference for deserializing JSON into NoMoreResultModule.
 */
package com.zalnotra.android.search.srp.datasource;

import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.search.srp.fsbottombar.NoMoreResultModule;

final class NoMoreResultModuleTypeRef extends TypeReference<NoMoreResultModule> {
}
