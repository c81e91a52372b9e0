// Stand-in for the network gateway client's answer body (mtopsdk).
package mtopsdk.network.domain;

import java.io.IOException;

public class ResponseBody {

    private final String contentType;
    private final byte[] bytes;

    public ResponseBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public String contentType() {
        return contentType;
    }

    /** The whole body. */
    public byte[] c() throws IOException {
        return bytes;
    }
}
