/*
 * Carries either a data payload or an error code and message from one operation. success fills
 * only data, failure and error fill only the code and message with data left null, and isSuccess
 * decides purely on whether the error code is null.
 */
package com.taobao.message.kit.result;

public final class ProtocolResult<T> {
    private String errorCode = null;
    private String errorMsg = null;
    private T data;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Result{errorCode='");
        builder.append(this.errorCode).append('\'').append(", errorMsg='");
        builder.append(this.errorMsg).append('\'').append(", data=");
        return builder.append(this.data).append('}').toString();
    }

   protected ProtocolResult(T data) {
        this.data = data;
    }

    /**
     * Both error fields are stored as given; a null failCode here yields a result that isSuccess
     * reports as successful.
     */
    protected ProtocolResult(String failCode, String errorMsg) {
        this.errorCode = failCode;
        this.errorMsg = errorMsg;
        this.data = null;
    }

    public static <T> ProtocolResult<T> success(T data) {
        return new ProtocolResult(data);
    }

    public static ProtocolResult failure(String errorCode, String errorMsg) {
        return new ProtocolResult(errorCode, errorMsg);
    }

    /** The same failed result as failure(errorCode, errorMsg). */
    public static ProtocolResult error(String errorCode, String errorMsg) {
        return failure(errorCode, errorMsg);
    }

    public final T getData() {
        return this.data;
    }

    /** Same as getErrorCode. */
    public final String getCode() {
        return getErrorCode();
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * Success means only that errorCode is null: success(null) is a success with no data, and
     * failure(null, "msg") also counts as a success.
     */
    public final boolean isSuccess() {
        return this.errorCode == null;
    }
}
