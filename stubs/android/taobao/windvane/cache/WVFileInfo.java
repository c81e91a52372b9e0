// Stand-in for the hybrid container's cache file record (android.taobao.windvane.cache.WVFileInfo):
// the fields of one cached file's index entry.
package android.taobao.windvane.cache;

public class WVFileInfo {
    public long expireTime;
    public long lastModified;
    public String fileName;
    public String sha256ToHex;
    public String mimeType;
    public String etag;
    public String encoding;
    /** Offset of the record in the index file. */
    public long pos;
    public boolean valid = true;
}
