/*
 * Fastjson type reference for deserializing JSON into ProductCellBean.
 */
package com.zalnotra.android.search.srp.datasource;

import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.search.srp.cell.ProductCellBean;

final class ProductCellBeanTypeRef extends TypeReference<ProductCellBean> {
}
