/*
 * Extends the dialog settings with what loading a template needs: page data, request params, a biz
 * code and extra data. createRequester combines the caller's full page name with the biz code into
 * a locator and pairs that locator with the request params.
 */
package com.zalnotra.android.chameleon.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;

/**
 * CML弹窗的加载参数配置
 */
public final class DialogTemplateParams extends DialogConfig {
    public DialogTemplateParams(String id) {
        super(id);
    }

    private JSONObject pageData;
    // 生成 requester 的参数
    private JSONObject requestParams;
    private String bizCode;
    private JSONObject extraData;

    public final void setExtraData(JSONObject jsonObject) {
        this.extraData = jsonObject;
    }

    public final JSONObject getExtraData() {
        return this.extraData;
    }

    public final void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * Reads bizCode and requestParams at call time, so they take effect only if they are set
     * before this call; fields left unset are passed as null.
     */
    public final CMLTemplateRequester createRequester(String fullPageName) {
        final CMLTemplateLocator locator = new CMLTemplateLocator(fullPageName, bizCode);
        return new CMLTemplateRequester(locator, requestParams);
    }

    public final JSONObject getPageData() {
        return pageData;
    }

    public final void setPageData(JSONObject i) {
        pageData = i;
    }

    public final void setRequestParams(JSONObject i) {
        requestParams = i;
    }
}
