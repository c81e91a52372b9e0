// Stand-in for Cronet's org.chromium.net.UploadDataProviders: makes request bodies from bytes.
package org.chromium.net;

public final class UploadDataProviders {

    private UploadDataProviders() {
    }

    public static UploadDataProvider create(byte[] data) {
        // A null array gives an empty body here, while Cronet's create throws on null.
        final byte[] copy = data == null ? new byte[0] : data.clone();
        return new UploadDataProvider() {
            @Override
            public long getLength() {
                return copy.length;
            }
        };
    }
}
