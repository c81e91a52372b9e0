// Stand-in for the ANR canary SDK's ReasonInfo: the cause found for an ANR (type, detail signature, extra data).
package com.alibaba.android.dingtalk.anrcanary.data;

public class ReasonInfo {
    public static final ReasonInfo DISABLE = new ReasonInfo(ReasonType.DISABLE);
    public static final ReasonInfo UNKNOWN = new ReasonInfo(ReasonType.UNKNOWN);

    private ReasonType type;
    private String signature;
    private java.util.Map extra;

    public ReasonInfo() {
    }

    public ReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonType type) {
        this(type, null, null);
    }

    public ReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonType type, java.util.Map extra) {
        this(type, null, extra);
    }

    public ReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonType type, String signature, java.util.Map extra) {
        this.type = type;
        this.signature = signature;
        this.extra = extra;
    }

    public ReasonType getType() {
        return type;
    }

    /** The type's signature, followed by ":" and the detail when there is one, e.g. "REPEAT:Handler.run". */
    public String getSignature() {
        String typeSignature = type == null ? ReasonType.UNKNOWN.getSignature() : type.getSignature();
        return signature == null || signature.length() == 0 ? typeSignature : typeSignature + ":" + signature;
    }

    public java.util.Map<String, Object> getExtra() {
        return extra;
    }

    /** A silent ANR is one the user could not see: the app was in the background. */
    public boolean isSilent() {
        return extra != null && Boolean.TRUE.equals(extra.get("isBackground"));
    }
}
