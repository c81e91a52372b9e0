/*
 * Template expression function that fills numbered placeholders in a text template with links
 * built from a JSON array, then turns newlines into <br>. When the activity's original URL marks a
 * category context, parameters read from it are appended to each link. The from value of the last
 * linked item is kept in a static field shared by all instances.
 */
package com.zalnotra.android.dinamic.parser;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;
import com.taobao.android.searchbaseframe.util.d_2;

public final class LinkListFormatParser extends a_2 {
    public static String lastFromParam;
    @Override
    public final Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // args[0] is the template and args[1] the link array; fewer than two arguments or a null
        // one gives null.
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            return null;
        }

        String template = args[0].toString();
        // Any exception, such as a context that is not an Activity, ends the work early but keeps
        // the replacements already made.
        try {
            Intent intent = ((Activity) dxRuntimeContext.getContext()).getIntent();
            String originalUrl = intent.getStringExtra("__original_url__");

            boolean needParams = false;
            String navTitle = null;
            String categoryAsc = null;
            String searchScenario = null;
            String urlKey = null;

            if (!TextUtils.isEmpty(originalUrl)) {
                navTitle = d_2.c(originalUrl, "navTitle");
                categoryAsc = d_2.c(originalUrl, "categoryAsc");
                searchScenario = d_2.c(originalUrl, "search_scenario");
                urlKey = d_2.c(originalUrl, "url_key");
                String fromParam = d_2.c(originalUrl, "from");
                // Parameters are needed when search_scenario is category, or when navTitle, from
                // and categoryAsc are all present and from is hp_category or category.
                needParams = "category".equals(searchScenario)
                        || (!TextUtils.isEmpty(navTitle) && !TextUtils.isEmpty(fromParam) && !TextUtils.isEmpty(categoryAsc)
                        && ("hp_category".equals(fromParam)
                        || "category".equals(fromParam)));
            }

            JSONArray linkList = JSON.parseArray("" + args[1]);
            for (int i = 0; i < linkList.size(); i++) {
                JSONObject linkItem = linkList.getJSONObject(i);
                if (linkItem != null && linkItem.containsKey("url")) {
                    String url = linkItem.getString("url");

                    if (!url.contains("shopapp://native.m.shop.example")) {
                        url = "shopapp://native.m.shop.example" + (url.startsWith("/") ? "" : "/") + url;
                    }
                    url = url.replace("/?", "?");
                    url = url.replace("/catalog?", "/searchresult?");

                    if (needParams && !TextUtils.isEmpty(url)) {
                        // Each check is a plain substring test on the whole URL and each value
                        // follows an &; navTitle is added whenever absent, the other three only
                        // when non-empty.
                        if (!url.contains("navTitle")) {
                            url += ("&navTitle=" + navTitle);
                        }
                        if (!url.contains("categoryAsc") && !TextUtils.isEmpty(categoryAsc)) {
                            url += ("&categoryAsc=" + categoryAsc);
                        }
                        if (!url.contains("search_scenario") && !TextUtils.isEmpty(searchScenario)) {
                            url += ("&search_scenario=" + searchScenario);
                        }
                        if (!url.contains("url_key") && !TextUtils.isEmpty(urlKey)) {
                            url += ("&url_key=" + urlKey);
                        }
                    }

                    String text = linkItem.getString("text");
                    // The placeholder uses the item's array index, so item 0 fills {$0} with <a
                    // href="url">text</a>.
                    template = template.replace("{$" + i + "}", String.format("<a href=\"%s\">%s</a>", url, text));

                    lastFromParam = d_2.c(url, "from");
                } else if (linkItem != null) {
                    template = template.replace("{$" + i + "}", linkItem.getString("text"));
                }
            }
        } catch (Exception e) {
        }

        return template.replace("\n", "<br>");
    }
}
