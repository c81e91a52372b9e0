// Stand-in for the ANR canary SDK's DiagnosisANRReason: the cause read from the system ANR trace (type, thread, key frame).
package com.alibaba.android.dingtalk.anrcanary.data;

public class DiagnosisANRReason {
    public static final DiagnosisANRReason REASON_DARK_INDUSTRY = new Builder().type(DiagnosisANRType.DARK_INDUSTRY).build();
    public static final DiagnosisANRReason REASON_EMPTY = new Builder().type(DiagnosisANRType.EMPTY).build();
    public static final DiagnosisANRReason REASON_NATIVE = new Builder().type(DiagnosisANRType.NATIVE).build();
    public static final DiagnosisANRReason REASON_UNKNOWN = new Builder().type(DiagnosisANRType.UNKNOWN).build();

    private DiagnosisANRType type = DiagnosisANRType.UNKNOWN;
    private boolean hasDeadLock;
    private String threadName;
    private Object threadId;
    private String keyElement;

    public DiagnosisANRReason() {
    }

    public static class Builder {
        private final DiagnosisANRReason reason = new DiagnosisANRReason();

        public Builder type(DiagnosisANRType type) {
            reason.type = type;
            return this;
        }

        public Builder hasDeadLock(boolean hasDeadLock) {
            reason.hasDeadLock = hasDeadLock;
            return this;
        }

        public Builder threadName(Object threadName) {
            reason.threadName = threadName == null ? null : String.valueOf(threadName);
            return this;
        }

        public Builder threadId(Object threadId) {
            reason.threadId = threadId;
            return this;
        }

        public Builder keyElement(String keyElement) {
            reason.keyElement = keyElement;
            return this;
        }

        public DiagnosisANRReason build() {
            return reason;
        }
    }

    public DiagnosisANRType getType() {
        return type;
    }

    public boolean hasDeadLock() {
        return hasDeadLock;
    }

    public String getThreadName() {
        return threadName;
    }

    public String getKeyElement() {
        return keyElement;
    }

    /** "DIAGNOSIS_" + type, then the key frame when one was found, e.g. "DIAGNOSIS_STACK:Foo.bar". */
    public String getAnrSignature() {
        String signature = "DIAGNOSIS_" + type.name();
        return keyElement == null || keyElement.length() == 0 ? signature : signature + ":" + keyElement;
    }
}
