// Stand-in for Weex's WXErrorCode: the errors an instance reports; here rendering always fails
// with WX_DEGRAD_ERR (the JS engine and renderer are not present).
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_DEGRAD_ERR("-1000", "|The JS engine and the Weex renderer are not available here|"),
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1001", "|Bundle download failed|"),
    WX_RENDER_ERR_JS_CREATE_INSTANCE("-9600", "|createInstance failed|"),
    WX_KEY_EXCEPTION_SDK_INIT("-2001", "|The Weex SDK is not initialized|");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
