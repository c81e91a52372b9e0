// Stands in for com.taobao.android.searchbaseframe.datasource.impl.cell.AbstractMediaNode of the search base frame:
// a cell parser for template-rendered cells; parseBaseInfo makes a cell's bean, bindBaseInfo fills the fields every
// cell has.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.parse.TypedBean;

public class AbstractMediaNode<BEAN, RESULT> extends BaseCellParser<BEAN, RESULT> {
    public AbstractMediaNode() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected BEAN parseBean(JSONObject json, RESULT result) {
        return (BEAN) parseBaseInfo(json, (BaseSearchResult) result);
    }

    /** The cell's bean, made and filled. */
    protected Object parseBaseInfo(JSONObject json, BaseSearchResult result) {
        Object bean = createBean();
        bindBaseInfo(json, bean, result);
        return bean;
    }

    protected void bindBaseInfo(JSONObject json, Object bean, BaseSearchResult result) {
        if (bean instanceof TypedBean) {
            ((TypedBean) bean).type = getTypeName();
        }
    }
}
