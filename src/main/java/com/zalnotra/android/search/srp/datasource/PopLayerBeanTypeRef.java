/*
 * Fastjson type reference for deserializing JSON into PopLayerBean.
 */
package com.zalnotra.android.search.srp.datasource;

import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.search.srp.voucher.PopLayerBean;

final class PopLayerBeanTypeRef extends TypeReference<PopLayerBean> {
}
