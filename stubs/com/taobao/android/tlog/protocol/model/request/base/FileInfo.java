// Stand-in for the TLog protocol's FileInfo: what a log request tells about one file.
package com.taobao.android.tlog.protocol.model.request.base;

public class FileInfo {

    public String fileName;
    public String absolutePath;
    public Long lastModified;
    public Long contentLength;
    public String contentType;
    public String contentMD5;
    public String contentEncoding;
}
