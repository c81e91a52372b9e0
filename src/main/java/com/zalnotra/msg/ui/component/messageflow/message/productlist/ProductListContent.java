/*
 * Holds a product-list message: seller, master user, title, product count text and the products,
 * which arrive as one JSON string that fromMap parses into ProductInfo objects for the renderer.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListContent implements MessageContent, Serializable {

    public String sellerId;
    public String masterUserId;
    public String title;
    public String productSize;
    public String productListJsonStr;
    public List<ProductInfo> productList;

    /**
     * Returns null for a null map. The JSON is parsed only when non-empty, and any parse error is
     * swallowed, so bad JSON leaves productList as it was, null on a new instance, and the
     * renderer then adds no rows.
     */
    public ProductListContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        sellerId = (String) map.get("sellerId");
        masterUserId = (String) map.get("masterUserId");
        title = (String) map.get("title");
        productSize = (String) map.get("productSize");
        productListJsonStr = (String) map.get("productListJsonStr");

        try {
            if (!TextUtils.isEmpty(productListJsonStr)) {
                productList = JSON.parseArray(productListJsonStr, ProductInfo.class);
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * A null map is replaced by a new one. Only productListJsonStr is written, not productList, so
     * fromMap on the result rebuilds the list by parsing that string again.
     */
    public HashMap<String, Object> toMap(HashMap<String, Object> propertyMap) {
        if (propertyMap == null) { propertyMap = new HashMap<String, Object>(); }
        propertyMap.put("sellerId", sellerId);
        propertyMap.put("masterUserId", masterUserId);
        propertyMap.put("title", title);
        propertyMap.put("productSize", productSize);
        propertyMap.put("productListJsonStr", productListJsonStr);
        return propertyMap;
    }
}
