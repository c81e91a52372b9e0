// Stand-in for the TLog protocol's UploadDataBuilder: the upload content is the body's JSON text
// as given (no encryption here, since nothing is sent).
package com.taobao.android.tlog.protocol.builder;

public class UploadDataBuilder {

    public static String buildLogUploadContent(String body) {
        return body;
    }
}
