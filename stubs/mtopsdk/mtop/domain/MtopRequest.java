// Stand-in for the network gateway client's request (mtopsdk): API name, version, data JSON
// and the flags callers set.
package mtopsdk.mtop.domain;

import java.util.Map;

public class MtopRequest implements IMTOPDataObject {

    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;
    public Map<String, String> dataParams;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    /** The API name and version joined, e.g. {@code mtop.x.y$1.0}. */
    public String getKey() {
        return apiName + "$" + version;
    }

    public boolean isLegalRequest() {
        return apiName != null && !apiName.isEmpty() && version != null && !version.isEmpty();
    }

    @Override
    public String toString() {
        return "MtopRequest[api=" + apiName + ", v=" + version + ", needEcode=" + needEcode
                + ", needSession=" + needSession + ", data=" + data + "]";
    }
}
