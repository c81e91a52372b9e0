// Stands in for com.taobao.android.searchbaseframe.datasource.impl.cell.AbstractMediaNode of the search base frame:
// a cell parser for template-rendered cells; bindBaseInfo fills the fields every cell has.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.parse.TypedBean;

public class AbstractMediaNode<BEAN, RESULT> extends BaseCellParser<BEAN, RESULT> {
    public AbstractMediaNode() {
    }

    protected void bindBaseInfo(JSONObject json, Object bean, BaseSearchResult result) {
        if (bean instanceof TypedBean) {
            ((TypedBean) bean).type = getTypeName();
        }
    }
}
