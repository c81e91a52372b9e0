// Stand-in for the network gateway client's response (mtopsdk): return code and message,
// the answer's bytes and its data JSON, the HTTP code and headers.
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.StreamModeData;

public class MtopResponse implements IMTOPDataObject {

    private String api;
    private String v;
    private String[] ret;
    private String retCode;
    private String retMsg;
    public String mappingCode;
    private byte[] bytedata;
    private transient JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    private MtopStatistics mtopStat;
    private StreamModeData streamModeData;
    private boolean parsed;

    public MtopResponse() {
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /**
     * Reads the answer's bytes as the gateway's JSON envelope: {@code ret} (an array whose first
     * item is {@code CODE::message}), {@code data}, {@code api} and {@code v}. An answer without
     * {@code ret} counts as a success.
     */
    public void parseJsonByte() {
        if (parsed) {
            return;
        }
        parsed = true;
        if (bytedata == null || bytedata.length == 0) {
            if (retCode == null) {
                retCode = ErrorConstant.ERRCODE_JSONDATA_BLANK;
                retMsg = ErrorConstant.ERRMSG_JSONDATA_BLANK;
            }
            return;
        }
        JSONObject root;
        try {
            root = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            retCode = ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR;
            retMsg = ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR;
            return;
        }
        if (api == null) {
            api = root.optString("api", null);
        }
        if (v == null) {
            v = root.optString("v", null);
        }
        dataJsonObject = root.optJSONObject("data");
        JSONArray retArray = root.optJSONArray("ret");
        if (retArray == null || retArray.length() == 0) {
            ret = new String[] {ErrorConstant.ERRCODE_SUCCESS + "::" + ErrorConstant.ERRMSG_SUCCESS};
        } else {
            ret = new String[retArray.length()];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = retArray.optString(i, "");
            }
        }
        String first = ret[0];
        int sep = first.indexOf("::");
        if (sep >= 0) {
            retCode = first.substring(0, sep);
            retMsg = first.substring(sep + 2);
        } else {
            retCode = first;
            retMsg = first;
        }
        if (root.has("mappingCode")) {
            mappingCode = root.optString("mappingCode", null);
        }
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getMappingCode() {
        return mappingCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
        this.parsed = false;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    public StreamModeData getStreamModeData() {
        return streamModeData;
    }

    public void setStreamModeData(StreamModeData streamModeData) {
        this.streamModeData = streamModeData;
    }

    public boolean isApiSuccess() {
        return ErrorConstant.isSuccess(retCode);
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isMtopServerError() {
        return ErrorConstant.isMtopServerError(retCode);
    }

    /**
     * What the business listeners treat as a system error rather than a business one: no
     * answer, a lost session, or an error raised by the gateway itself.
     */
    public boolean isSystemError() {
        return isNetworkError() || isSessionInvalid() || isMtopServerError()
                || ErrorConstant.isMtopSdkError(retCode);
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
