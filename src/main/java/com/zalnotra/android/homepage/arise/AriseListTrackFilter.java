/*
 * Copies the "spmc" value from a component's data.userTrack into every element of its data.list.
 * For example, a userTrack.spmc of "x" gives each item a "spmc" of "x".
 */
package com.zalnotra.android.homepage.arise;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.utils.CollectionUtils;

public final class AriseListTrackFilter implements AriseComponentProcessor {

    @Override
    public AriseComponent process(AriseComponent comp) {
        if (comp == null) {
            return null;
        }
        JSONObject data = comp.getData();
        if (data == null) {
            // Unlike the other filters, a component without data comes out as null, so the later
            // steps in the chain see null too.
            return null;
        }
        JSONArray itemList = data.getJSONArray("list");
        // An empty or absent list is returned as is, with nothing to tag.
        if (CollectionUtils.isEmpty(itemList)) {
            return comp;
        }

        JSONObject track = data.getJSONObject("userTrack");
        if (track != null && track.containsKey("spmc")) {
            String spmc = track.getString("spmc");
            for (int i = 0; i < itemList.size(); ++i) {
                JSONObject itemData = (JSONObject)itemList.get(i);
                itemData.put("spmc", spmc);
            }
        }

        return comp;
    }
}
