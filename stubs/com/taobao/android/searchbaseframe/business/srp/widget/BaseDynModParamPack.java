// Stands in for com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack of the search base frame:
// a widget creator's params plus the template of a dynamic module.
package com.taobao.android.searchbaseframe.business.srp.widget;

import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

public class BaseDynModParamPack extends BaseSrpParamPack {
    public TemplateBean template;

    public BaseDynModParamPack() {
    }

    public BaseDynModParamPack(BaseSrpParamPack pack, TemplateBean template) {
        super(pack.activity, pack.parent, pack.modelAdapter, pack.container, pack.setter);
        this.template = template;
    }
}
