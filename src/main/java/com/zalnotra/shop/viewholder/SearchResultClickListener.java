/*
 * Opens a search result page for a Pair of title and url key. On click it packs both into a
 * fastjson object and builds a URI with a fixed scheme, authority and path. The JSON goes in the
 * params query value, along with src and spm.
 */
package com.zalnotra.shop.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;

final class SearchResultClickListener implements View.OnClickListener{

    final Pair pair;

    final Context context;

    SearchResultClickListener(Pair pair, Context ctx) {
        this.pair = pair;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {

        // A null or empty url key makes the click do nothing.
        if (!TextUtils.isEmpty((CharSequence) pair.second)) {
            // Here the spm segments are always "1.1", unlike the category listeners, which use the
            // row position.
            String spm = String.format("a2a4p.store_category.%s.%s", "1", "1");

            JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("title", pair.first);
            jsonObject.put("url_key", pair.second);
            UriBuilder builder = UriBuilder.create();
            builder.setScheme("zaldelio");
            builder.setAuthority("native.m.zaldelio.com");
            builder.setPath("shop_searchresult");
            builder.appendQueryParam("params", jsonObject.toJSONString());
            builder.appendQueryParam("src", "store_sections");
            builder.appendQueryParam("spm", spm);

            Dragon.fromRequest(context, builder)
                    .start();
        }
    }
}
