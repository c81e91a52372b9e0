// Stand-in for the network gateway client's return codes and their tests (mtopsdk).
package mtopsdk.mtop.util;

public final class ErrorConstant {

    public static final String ERRCODE_SUCCESS = "SUCCESS";
    public static final String ERRMSG_SUCCESS = "SUCCESS";

    /** The code the backend stand-in answers with when it has no answer for a request. */
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "Network error";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRMSG_NO_NETWORK = "No network";
    public static final String ERRCODE_ILLEGAL_REQUEST = "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR";
    public static final String ERRMSG_ILLEGAL_REQUEST = "Request is missing its API name or version";
    public static final String ERRCODE_JSONDATA_BLANK = "ANDROID_SYS_JSONDATA_BLANK";
    public static final String ERRMSG_JSONDATA_BLANK = "Answer is empty";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "Answer is not JSON";
    public static final String ERRCODE_REQUEST_CANCELED = "ANDROID_SYS_REQUEST_CANCELED";
    public static final String ERRMSG_REQUEST_CANCELED = "Request cancelled";
    public static final String ERRCODE_SESSION_INVALID = "FAIL_SYS_SESSION_EXPIRED";

    private ErrorConstant() {
    }

    public static boolean isSuccess(String retCode) {
        return ERRCODE_SUCCESS.equals(retCode);
    }

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NETWORK_ERROR.equals(retCode) || ERRCODE_NO_NETWORK.equals(retCode);
    }

    public static boolean isSessionInvalid(String retCode) {
        return ERRCODE_SESSION_INVALID.equals(retCode) || "ERR_SID_INVALID".equals(retCode);
    }

    /** Codes raised by the gateway's server side. */
    public static boolean isMtopServerError(String retCode) {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    /** Codes raised by the client itself. */
    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }
}
