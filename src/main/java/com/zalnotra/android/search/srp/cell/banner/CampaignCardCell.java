/*
 * Turns a campaign card entry of a search result into a CampaignCardBean. The entry's whole JSON
 * object is stored in the bean without being parsed. The type name links this parser to entries of
 * that type, and the bean class tells the framework what the parser yields.
 */
package com.zalnotra.android.search.srp.cell.banner;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;

public final class CampaignCardCell extends BaseCellParser {

    @Override
    @NonNull
    protected final Object parse(@NonNull JSONObject s, Object o) {
        BaseSearchResult searchResult = (BaseSearchResult) o;
        CampaignCardBean bean = new CampaignCardBean();
        // The bean keeps a reference to this same JSON object, so later changes to it show through
        // the bean.
        bean.data = s;
        return bean;
    }

    @Override
    protected final Object createBean() {
        // Returns an empty bean whose data stays null, unlike the bean that parse returns.
        return new CampaignCardBean();
    }

    @Override
    @NonNull
    public final String getTypeName() {
        return "srp_campaign_card";
    }

    @Override
    @NonNull
    public final Class<CampaignCardBean> getBeanClass() {
        return CampaignCardBean.class;
    }
}
