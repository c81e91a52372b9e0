/*
 * Opens a hot-list item on tap and logs the click. It builds an spm of the form
 * "a2a4p.homepage.arisehotlist.<spmd>_tile" and an scm obtained by passing hotListInfo through
 * r_2. It then sets next-page analytics properties, navigates with the item image and title, price
 * and currency extras, and finally sends a click event with the list id and name.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.taobao.windvane.jsbridge.k_2;
import android.view.View;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.core.dragon.DragonLauncher;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.utils.HPTrackUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

final class ItemClickListener implements View.OnClickListener {
    final HorizontalScrollAdapter.VerticalScrollAdapter.HotListItemHolder holder;
    final JSONObject itemData;
    final JSONObject hotListInfo;

    ItemClickListener(HorizontalScrollAdapter.VerticalScrollAdapter.HotListItemHolder holder, JSONObject itemData, JSONObject hotListInfo) {
        this.holder = holder;
        this.itemData = itemData;
        this.hotListInfo = hotListInfo;
    }

    @Override
    public void onClick(View v) {
        String url = itemData.getString("targetUrl");
        String spm = "a2a4p.homepage.arisehotlist." + itemData.getString("spmd") + "_tile";
        String scmd = r_2.f(hotListInfo);
        JSONObject itemExtra = new JSONObject();
        itemExtra.put("title", itemData.getString("title"));
        // priceFloor feeds the integer-part key and priceDecimal the other-part key.
        itemExtra.put("priceIntPart", itemData.getString("priceFloor"));
        itemExtra.put("priceOtherPart", itemData.getString("priceDecimal"));
        itemExtra.put("currency", itemData.getString("currency"));
        String outUrl = HomepageTracker.appendTrackingParams(url, spm, r_2.a(scmd), "");
        Map<String, String> kvMap = new HashMap<String, String>();
        kvMap.put("scm", r_2.a(scmd));
        kvMap.put("scm-url", r_2.a(scmd));
        // Set before navigate, so the scm values are in place when the next page opens.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(kvMap);

        DragonLauncher.navigate(holder.itemView.getContext(), holder.image,
                outUrl, spm, itemData.getString("imgUrl"), itemExtra);
        // put is called on the result next, so it must be a mutable map.
        Map<String, String> hotListTrack = k_2.c("hotlist_id", hotListInfo.getString("itemPoolId"),
                "hotlist_name", hotListInfo.getString("topListName"));
        hotListTrack.put("scm", r_2.a(scmd));
        HPTrackUtils.trackClick("/zaldelio.homepage.arisehotlist.tile_clk", spm, hotListTrack);
    }
}
