/*
 * Turns the "ageMessages" JSON object, whose keys are ages and whose values are prompt objects,
 * into a list of AgeMessageBean. It also records the largest age on an AgeRestrictionBean. The
 * three d overloads cast their arguments and all call parseAgeMessages. That method runs the
 * parent parse before reading the age entries. a() supplies the empty bean that gets filled, and
 * c() gives the type key this parser answers to.
 */
package com.zalnotra.android.search.srp.age_restriction.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Parser for age limit verification
 */
public final class AgeRestrictionParser extends com.taobao.android.searchbaseframe.datasource.impl.mod.a_2  {

    @Override
    protected final Object a() {
        return new AgeRestrictionBean();
    }

    @Override
    @NonNull
    public final Class<AgeRestrictionBean> b() {
        return AgeRestrictionBean.class;
    }

    @Override
    @NonNull
    public final String c() {
        // Type key that routes "nt_restrictedAgeMessages" data to this parser.
        return "nt_restrictedAgeMessages";
    }

    @Override
    protected final void d(@NonNull JSONObject fields, @NonNull Object mod, Object result) {
        parseAgeMessages(fields, ((AgeRestrictionBean) mod),((LasSearchResult) result));
    }

    @Override
    protected final void d(@NonNull JSONObject fields, @NonNull TypedBean bean, Object result) {
        parseAgeMessages(fields, ((AgeRestrictionBean) bean), (LasSearchResult)result);
    }

    @Override
    protected final void d(@NonNull JSONObject fields, @NonNull BaseTypedBean bean, BaseSearchResult result) {
        parseAgeMessages(fields, ((AgeRestrictionBean) bean), (LasSearchResult) result);
    }

    protected final void parseAgeMessages(@NonNull JSONObject fields, @NonNull AgeRestrictionBean bean, LasSearchResult result) {
        // The parent's parsing runs first, so base fields are filled even when no age data
        // follows.
        super.d(fields, bean, result);

        List<AgeMessageBean> ageMessagesList = new ArrayList<AgeMessageBean>();
        int maxAge = 0;

        JSONObject ageMessageObject = fields.getJSONObject("ageMessages");
        // Without an "ageMessages" object, the bean's maxAge and list are left exactly as they
        // were.
        if(ageMessageObject == null){
            return;
        }
        Set<Map.Entry<String,Object>> ageMessageSet = ageMessageObject.entrySet();
        Iterator iterator = ageMessageSet.iterator();
        // The loop runs size() times while pulling from its own iterator. A NoSuchElementException
        // leaves ageNode null, and that entry is then skipped.
        for(int i=0; i<ageMessageSet.size(); i++){
            String ageNode = null;
            try {
                ageNode = ((Map.Entry)iterator.next()).getKey().toString();
            } catch (NoSuchElementException exception) {
                // Some data not present
            }

            // Only entries with a non-empty key and a JSON object value become beans.
            if (!TextUtils.isEmpty(ageNode) && ageMessageObject.getJSONObject(ageNode) != null) {
                AgeMessageBean ageMessageBean = ageMessageObject.getJSONObject(ageNode).toJavaObject(AgeMessageBean.class);
                // The key must be a plain integer string such as "18". A key like "18+" makes
                // parseInt throw NumberFormatException, and nothing here catches it.
                ageMessageBean.setAge(Integer.parseInt(ageNode));
                ageMessagesList.add(ageMessageBean);

                // Max legal age default to maximum one
                if (ageMessageBean.getAge() > maxAge) {
                    // For example, keys "18" and "21" give maxAge 21, whatever order the entries
                    // come in.
                    maxAge = ageMessageBean.getAge();
                }
            }
        }

        // Both values are replaced in full, so an earlier list on the bean is discarded.
        bean.setMaxAge(maxAge);
        bean.setAgeMessages(ageMessagesList);
    }

}
