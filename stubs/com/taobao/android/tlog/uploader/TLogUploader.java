// Stand-in for the TLog SDK's TLogUploader: the uploader part given to TLogInitializer; no log
// server exists here, so it never uploads.
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
