/*
 * List cell for product results drawn by a dynamic template element. bindData edits the product's
 * own JSON data in place, adding tracking and click arguments, spm, next-page properties, position
 * fields and selected icons. It then passes that data to the element built in the constructor. An
 * exception during this work is caught, so the element still receives the data with whatever
 * fields were added before the failure.
 */
package com.zalnotra.android.dinamic;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.search.srp.cell.BaseProductCellViewHolder;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.list.CellFactory;

import java.net.URLEncoder;

public class ProductDinamicCell extends BaseProductCellViewHolder {

    private DxSingleViewHolder dinamicView;

    @Override
    protected final void bindData(int position, Object item) {
        ProductCellBean cellBean = (ProductCellBean)item;
        JSONObject data = cellBean.data;
        a_2.c("AAA", "onBind");
        try {
            LasModelAdapter modelAdapter = (LasModelAdapter) getModelAdapter();
            JSONObject utLogMap = SearchTrackHelper.buildProductTrackModel(modelAdapter.getScopeDatasource(), position, cellBean).getUtLogMap();

            JSONObject extObjectCopy = new JSONObject();
            try {
                // Both keys get the UTF-8 URL-encoded JSON text of the log map. If encoding
                // throws, the raw map is stored instead, and pvid or srp_name may be missing.
                extObjectCopy.put("utModel", URLEncoder.encode(utLogMap.toJSONString(), "UTF-8"));
                extObjectCopy.put("utLogMap", URLEncoder.encode(utLogMap.toJSONString(), "UTF-8"));
                extObjectCopy.put("pvid", utLogMap.getString("pvid"));
                extObjectCopy.put("srp_name", utLogMap.getString("srp_name"));
            } catch (Exception e) {
                extObjectCopy.put("utModel", utLogMap);
                extObjectCopy.put("utLogMap", utLogMap);
            }
            String adClickUrl = data.getString("adClickUrl");
            // The last spm part is one-based: position 0 gives "1", and position 9 gives "10".
            String spmidValue = TrackUtil.joinSpm(new String[]{"a2a4p", TrackUtil.getLowerPageType(((LasModelAdapter) getModelAdapter())), "list", String.valueOf(position + 1)});
            // Only ad items with a non-empty click URL get spmid appended as a query parameter.
            // The rewritten URL replaces adClickUrl in data.
            if (cellBean.isAD() && !TextUtils.isEmpty(adClickUrl)) {
                Uri uri = Uri.parse(adClickUrl);
                adClickUrl = uri.buildUpon().appendQueryParameter("spmid", spmidValue).build().toString();
                data.put("adClickUrl", adClickUrl);
            }
            data.put("spm", spmidValue);
            // The current datasource's params are merged into the click arguments before they are
            // attached to data.
            TrackUtil.putAllParams(((LasModelAdapter) getModelAdapter()).getCurrentDatasource(), extObjectCopy);
            data.put("clickArgs", extObjectCopy);

            a_2.c("AAA", "objectCopy -> " + data.toJSONString());

            // A round trip through JSON text turns the built params into a JSONObject that can
            // take extra keys.
            JSONObject nextPageProperties = JSON.parseObject(JSON.toJSONString(SearchTrackHelper.buildProductListParams((LasModelAdapter) getModelAdapter(), ((LasModelAdapter) getModelAdapter()).getScopeDatasource(), position, cellBean)));
            // 如果原始数据存在 utparam-url 字段，则加入该字段
            if(cellBean.data != null && cellBean.data.containsKey("utparam-url")) {
                nextPageProperties.put("utparam-url", cellBean.data.get("utparam-url"));
            }
            data.put("nextPageProperties", nextPageProperties);
            // indexPath and listno both hold the zero-based position.
            data.put("indexPath", position);
            try {
                // pageSize is read from the item's own data. For example, pageSize 20 and position
                // 25 give pagePos 5 and listno 25. A missing or zero pageSize leaves pagePos
                // unset.
                int pageSize = data.getIntValue("pageSize");
                data.put("pageIndex", cellBean.pageNo);
                if (pageSize > 0) {
                    data.put("pagePos", position % pageSize);
                }
                data.put("listno", position);
            } catch (Exception e) {
            }

            // Each icon whose domClass equals one of the three names is added under that name. A
            // later icon with the same domClass replaces an earlier one.
            JSONArray icons = cellBean.data.getJSONArray("icons");
            if (icons != null) {
                for(int i = 0; i < icons.size(); ++i) {
                    JSONObject iconObj = icons.getJSONObject(i);
                    if (iconObj != null) {
                        addIconProperty(data, iconObj, "freeShipping");
                        addIconProperty(data, iconObj, "AriseMall");
                        addIconProperty(data, iconObj, "MallName");
                    }
                }

            }

        } catch (Exception e) {

        }
        // This runs even after a caught failure, so the template binds the partly filled data.
        dinamicView.bindData(data);
    }

    /**
     * Builds the item view the same way as CampaignDinamicCell, but with a ProductDinamicElement
     * for the given template name.
     */
    public ProductDinamicCell(CellFactory.CellWidgetParamsPack pack, String elementName) {
        super(LayoutInflater.from(pack.activity).inflate(R.layout.laz_search_component_dinamic, pack.viewGroup, false), pack.activity, pack.parent, pack.listStyle, pack.boundWidth, (LasModelAdapter) pack.modelAdapter);

        ViewGroup parentView = (ViewGroup) itemView;
        dinamicView = new ProductDinamicElement(SearchGlobal.getInstance().getOrCreateDinamic(pack.activity), elementName);
        View container = dinamicView.createView(pack.activity, parentView);
        parentView.addView(container);
    }

    private static void addIconProperty(JSONObject target, JSONObject src, String srcKey) {
        if (TextUtils.equals(srcKey, src.getString("domClass"))) {
            // The cast expects the conversion to yield a JSONObject. A null result adds nothing to
            // the target.
            JSONObject freeShipping = (JSONObject) JSON.toJSON(src);
            if(freeShipping != null) {
                target.put(srcKey, freeShipping);
            }
        }
    }
}
