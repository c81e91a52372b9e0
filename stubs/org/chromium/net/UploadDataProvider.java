// Stand-in for Cronet's org.chromium.net.UploadDataProvider: the body of a request to send.
package org.chromium.net;

/**
 * Only the length is declared here; Cronet's provider also declares read, rewind and close.
 */
public abstract class UploadDataProvider {
    /** Body length in bytes, or -1 when unknown. */
    public abstract long getLength();
}
