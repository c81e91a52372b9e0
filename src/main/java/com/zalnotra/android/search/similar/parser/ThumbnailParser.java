/*
 * Parses the "nt_imageprops" mod into a ThumbnailBean. b reports the bean class, c the mod name,
 * and a creates an empty bean. All three d overloads cast their arguments and call fillThumbnail,
 * which runs the superclass d first and then copies the zone, zone list, size, key and URL from
 * the JSON.
 */
package com.zalnotra.android.search.similar.parser;

import android.taobao.windvane.cache.g_2;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.similar.model.ThumbnailBean;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.a_2;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.ArrayList;

/**
 * Parses the "nt_imageprops" mod into a {@link ThumbnailBean}.
 */
public final class ThumbnailParser extends a_2 {

    @Override
    @NonNull
    public final Class<ThumbnailBean> b() {
        return ThumbnailBean.class;
    }

    @Override
    @NonNull
    public final String c() {
        return "nt_imageprops";
    }

    @Override
    protected final Object a() {
        return new ThumbnailBean();
    }

    @Override
    protected final void d(@NonNull JSONObject json, @NonNull Object bean, Object result) {
        // Each overload casts its arguments; a result that is not a LasSearchResult throws
        // ClassCastException, while null passes through.
        fillThumbnail(json, (ThumbnailBean) bean, (LasSearchResult) result);
    }

    @Override
    protected final void d(@NonNull JSONObject json, @NonNull TypedBean bean, Object result) {
        fillThumbnail(json, (ThumbnailBean) bean, (LasSearchResult) result);
    }

    @Override
    protected final void d(@NonNull JSONObject json, @NonNull BaseTypedBean bean, BaseSearchResult result) {
        fillThumbnail(json, (ThumbnailBean) bean, (LasSearchResult) result);
    }

    protected final void fillThumbnail(@NonNull JSONObject json, @NonNull ThumbnailBean thumbnailBean,
                                       LasSearchResult result) {
        // The superclass step runs first, so the fields set below win over anything it wrote to
        // the same fields.
        super.d(json, thumbnailBean, result);

        // A missing key gives null through fastjson's getString.
        thumbnailBean.setZone(json.getString("zone"));

        // A missing or empty array yields an empty list, never null; ["a","b"] becomes [a, b] in
        // the same order.
        JSONArray multiZone = json.getJSONArray("multi_zone");
        ArrayList<String> multiZoneList = new ArrayList<>();
        if (multiZone != null && multiZone.size() > 0) {
            for (int i = 0; i < multiZone.size(); i++) {
                multiZoneList.add(multiZone.getString(i));
            }
        }
        thumbnailBean.setMultiZone(multiZoneList);

        // Width and height are read as strings and passed through g_2.q before being stored as
        // ints.
        thumbnailBean.setWidth(g_2.q(json.getString("width")));
        thumbnailBean.setHeight(g_2.q(json.getString("height")));

        // Both values are copied as they are, and missing keys leave null.
        thumbnailBean.setImageKey(json.getString("image_key"));
        thumbnailBean.setImageUrl(json.getString("imageUrl"));
    }
}
