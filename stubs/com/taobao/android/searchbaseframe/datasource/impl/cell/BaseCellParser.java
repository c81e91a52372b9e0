// Stands in for com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser of the search base frame: the
// parser of one list cell type (see ModCreatorParam for its member names).
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import com.taobao.android.searchbaseframe.datasource.impl.mod.ModCreatorParam;

public class BaseCellParser<BEAN, RESULT> extends ModCreatorParam<BEAN, RESULT> {
    public BaseCellParser() {
    }
}
