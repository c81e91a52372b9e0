// Stand-in for DinamicX's DXError: the errors met while rendering a template.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class DXError {
    /** one error: where it was met and its code */
    public static class DXErrorInfo {
        public String serviceId;
        public String featureType;
        public int code;
        public String reason;
        public long timeStamp = System.currentTimeMillis();

        public DXErrorInfo(String serviceId, String featureType, int code) {
            this.serviceId = serviceId;
            this.featureType = featureType;
            this.code = code;
        }

        public DXErrorInfo(String serviceId, String featureType, int code, String reason) {
            this(serviceId, featureType, code);
            this.reason = reason;
        }

        @Override
        public String toString() {
            return serviceId + "/" + featureType + "/" + code + (reason != null ? ": " + reason : "");
        }
    }

    public final String biztype;
    public DXTemplateItem dxTemplateItem;
    public List<DXErrorInfo> dxErrorInfoList = new ArrayList<>();

    public DXError(String bizType) {
        this.biztype = bizType;
    }

    @Override
    public String toString() {
        return "DXError{biztype='" + biztype + "', template=" + dxTemplateItem + ", errors=" + dxErrorInfoList + "}";
    }
}
