// Stand-in for the TLog SDK's upload listener: b(file, url) on success, a(file, code, message) on
// failure.
package com.taobao.tao.log.upload;

public interface FileUploadListener {

    void b(String filePath, String url);

    void a(String filePath, String errorCode, String errorMsg);
}
