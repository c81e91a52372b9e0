// Stand-in for the downloader's request settings (com.taobao.downloader.request.Param).
package com.taobao.downloader.request;

public class Param {
    public String bizId;
    /** Folder the files go to (the app cache's "downloader" folder when unset). */
    public String fileStorePath;
    /** Allowed network (kept; the stand-in copies local sources only). */
    public int network;

    @Override
    public String toString() {
        return "Param{bizId=" + bizId + ", fileStorePath=" + fileStorePath + ", network=" + network + "}";
    }
}
