/*
 * Captures EmptyOrLessResultModule as a fastjson type so JSON can be deserialized into it.
 */
package com.zalnotra.android.search.srp.datasource;

import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.search.srp.fsnrheader.EmptyOrLessResultModule;

final class EmptyOrLessResultModuleTypeRef extends TypeReference<EmptyOrLessResultModule> {
}
