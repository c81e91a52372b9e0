/*
 * Turns the "nt_disclaimer" module's fields into a DisclaimerBean. a() makes the empty bean and
 * b() names its class; each of the three d overloads casts its bean and result and passes them to
 * parseDisclaimer. A bean that is not a DisclaimerBean makes the cast throw ClassCastException.
 */
package com.zalnotra.android.search.srp.disclaimer.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;

/**
 * Parser of the disclaimer module ("nt_disclaimer") of a search result into a
 * {@link DisclaimerBean}: its message and button texts.
 */
public final class DisclaimerBeanParser extends com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 {

    @Override
    protected final Object a() {
        return new DisclaimerBean();
    }

    @Override
    @NonNull
    public final Class<DisclaimerBean> b() {
        return DisclaimerBean.class;
    }

    @Override
    @NonNull
    public final String c() {
        return "nt_disclaimer";
    }

    /**
     * All three overloads end in parseDisclaimer, so a change to the parsed fields belongs there
     * only.
     */
    @Override
    protected final void d(@NonNull JSONObject fields, @NonNull Object mod, Object result) {
        parseDisclaimer(fields, (DisclaimerBean) mod, (BaseSearchResult) result);
    }

    @Override
    protected final void d(@NonNull JSONObject fields, @NonNull TypedBean bean, Object result) {
        parseDisclaimer(fields, (DisclaimerBean) bean, (BaseSearchResult) result);
    }

    @Override
    protected final void d(@NonNull JSONObject fields, @NonNull BaseTypedBean bean, BaseSearchResult result) {
        parseDisclaimer(fields, (DisclaimerBean) bean, result);
    }

    private void parseDisclaimer(@NonNull JSONObject fields, @NonNull DisclaimerBean bean, BaseSearchResult result) {
        // The base class fills its own fields before the disclaimer texts are read.
        super.d(fields, bean, result);
        // A missing key leaves null here, and the dialog then keeps its default text for that
        // button.
        bean.message = fields.getString("message");
        bean.confirmMessage = fields.getString("confirmMessage");
        bean.declineMessage = fields.getString("declineMessage");
    }
}
