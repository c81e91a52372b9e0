// Stand-in for the network gateway client's byte-array request body (mtopsdk).
package mtopsdk.network.domain;

import java.io.IOException;
import java.io.OutputStream;

public class ParcelableRequestBodyImpl extends RequestBody {

    private final String contentType;
    private final byte[] content;

    public ParcelableRequestBodyImpl(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (content != null) {
            out.write(content);
        }
    }
}
