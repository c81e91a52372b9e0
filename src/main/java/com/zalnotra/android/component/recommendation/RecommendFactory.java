/*
 * Turns a server JSON array of recommendation items into a list. Each item is tagged in place with
 * dataFrom "server" and, when given, the stats id under jfy_tab_name and the eagleye id under
 * eagleyeID.
 */
package com.zalnotra.android.component.recommendation;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 将推荐数据数组转换为推荐条目列表
 */
public class RecommendFactory {
    /**
     * Always returns a new list; a null array yields an empty list, never null.
     */
    public static ArrayList buildRecommendItems(JSONArray recommendDataArr, String statsId, String eagleyeId) {
        ArrayList recommendModels = new ArrayList<>();
        if (recommendDataArr != null) {
            for (int index = 0, size = recommendDataArr.size(); index < size; index++) {
                JSONObject recommendItemModel = recommendDataArr.getJSONObject(index);
                /**obtained by server**/
                recommendItemModel.put("dataFrom", "server");
                // An empty or null id is skipped, so an item keeps any jfy_tab_name or eagleyeID
                // value it already had.
                if (!TextUtils.isEmpty(statsId)) {
                    recommendItemModel.put("jfy_tab_name", statsId);
                }

                if (!TextUtils.isEmpty(eagleyeId)) {
                    recommendItemModel.put("eagleyeID", eagleyeId);
                }

                recommendModels.add(recommendItemModel);
            }
        } else {
            // Only a null array takes this branch, and the empty list is returned.
            a_2.x("RecommendFactory", "recommend data is invalid");
        }
        return recommendModels;
    }
}
