/*
 * Parses "nt_product" entries into ProductCellBean objects. f wraps the incoming JSON as the
 * bean's data, adding a camelCase itemId when the item only has item_id. Both g overloads then
 * call fillIconData. fillIconData writes rn and currency settings from the LasSearchResult into
 * the same JSON and sorts each icon into title, waterfall, list, type or price arrays, or single
 * slots, by its group and showType. Finally it copies skuId and itemId from fields.
 */
package com.zalnotra.android.search.srp.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.model.IconClassBean;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.datasource.MainInfoExt;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.Map;

/**
 * Product information parser
 */
public final class ProductCellParser extends com.taobao.android.searchbaseframe.datasource.impl.cell.a_2 {

    @Override
    @NonNull
    public final Class<ProductCellBean> b() {
        return ProductCellBean.class;
    }

    @Override
    @NonNull
    public final String c() {
        // Type key that routes product entries to this parser.
        return "nt_product";
    }

    @NonNull
    @Override
    protected final Object f(@NonNull JSONObject extraFields, Object result) {
        BaseSearchResult searchResult = (BaseSearchResult) result;

        ProductCellBean productCellBean = new ProductCellBean();
        // item_id is copied to itemId only when itemId is absent, so an existing itemId is kept.
        if (extraFields.containsKey("item_id") && !extraFields.containsKey("itemId")) {
            extraFields.put("itemId", extraFields.getString("item_id"));
        }

        // LAS specified product bean model
        productCellBean.data = extraFields;
        return productCellBean;
    }

    @Override
    protected final void g(JSONObject fields, Object mod, Object result) {
        ProductCellBean productCellBean = (ProductCellBean) mod;
        BaseSearchResult searchResult = (BaseSearchResult) result;

        fillIconData(productCellBean, fields, searchResult);
    }

    @Override
    protected final void g(JSONObject fields, TypedBean bean, Object result) {
        ProductCellBean productCellBean = (ProductCellBean) bean;
        BaseSearchResult searchResult = (BaseSearchResult) result;
        fillIconData(productCellBean, fields, searchResult);
    }

    @Override
    protected final Object a() {
        return new ProductCellBean();
    }

    protected static void fillIconData(ProductCellBean productCellBean, JSONObject fields, BaseSearchResult result) {
        // With no bean or no data this method does nothing.
        if (productCellBean != null && productCellBean.data != null) {
            // The result must be a LasSearchResult, or the cast throws; its MainInfoExt is
            // dereferenced without a null check.
            LasSearchResult lasResult = (LasSearchResult) result;
            MainInfoExt mainInfoExt = lasResult.getMainInfoExt();

            productCellBean.data.put("rn", lasResult.getRn());
            productCellBean.data.put("currency", mainInfoExt.currency);
            productCellBean.data.put("currencyOnRight", mainInfoExt.currencyOnRight);
            JSONArray iconList = productCellBean.data.getJSONArray("icons");

            if (iconList != null) {
                // These arrays are created only when an icon list exists, and each call starts
                // them empty, so parsing twice does not duplicate icons.
                productCellBean.data.put("titleIcons", new JSONArray());
                productCellBean.data.put("wfIcons", new JSONArray());
                productCellBean.data.put("listIcons", new JSONArray());
                productCellBean.data.put("typeIcons", new JSONArray());
                productCellBean.data.put("priceIcons", new JSONArray());
                Map<String,IconClassBean> domGroup = lasResult.getDomGroup();
                for (int i = 0, n = iconList.size(); i < n; i++) {

                    JSONObject ico = iconList.getJSONObject(i);
                    if (ico != null) {
                        //ico 同时赋domClass样式

                        ico.put("mIconClassBean",domGroup.get(ico.getString("domClass")));
                        String group = ico.getString("group");
                        // A missing showType reads as 0.
                        int showType = ico.getIntValue("showType");
                        JSONArray jsonArray = null;

                        if ("1".equals(group)) {
                            jsonArray = productCellBean.data.getJSONArray("titleIcons");

                        }else if("2".equals(group) || "4".equals(group)){
                            // For group "2" or "4", showType 1 goes to wfIcons and 2 goes to
                            // listIcons.
                            if (showType == 1) {
                                jsonArray = productCellBean.data.getJSONArray("wfIcons");
                            }else if (showType == 2) {
                                jsonArray = productCellBean.data.getJSONArray("listIcons");

                            }else if (showType == 0){
                                // showType 0 puts the icon in both arrays; for example group "4"
                                // with showType 0 lands in listIcons and wfIcons.
                                productCellBean.data.getJSONArray("listIcons").add(ico);
                                jsonArray = productCellBean.data.getJSONArray("wfIcons");
                            }

                        }else if("3".equals(group)){
                            jsonArray = productCellBean.data.getJSONArray("typeIcons");

                        }else if ("5".equals(group)){
                            // Groups "5", "6" and "7" each hold a single icon, so a later icon of
                            // the same group replaces an earlier one.
                            productCellBean.data.put("adIcon", ico);

                        }else if("6".equals(group)){
                            productCellBean.data.put("coverLayer", ico);

                        }else if("7".equals(group)){
                            productCellBean.data.put("adLeftRightIcon", ico);

                        }else if("9".equals(group)){
                            jsonArray = productCellBean.data.getJSONArray("priceIcons");
                        }

                        // An unknown group, or group "2" or "4" with showType other than 0 to 2,
                        // leaves jsonArray null and the icon is dropped.
                        if (jsonArray != null) {
                            jsonArray.add(ico);
                        }

                    }
                }
            }

            // These values overwrite data's skuId and itemId, with null when fields lacks them.
            if (fields != null) {
                productCellBean.data.put("skuId", fields.getString("skuId"));
                productCellBean.data.put("itemId", fields.getString("itemId"));
            }
        }
    }
}
