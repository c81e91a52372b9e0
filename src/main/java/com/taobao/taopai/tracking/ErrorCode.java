/*
 * Groups string error codes, some of which UtErrorTracker puts into error reports; the annotation
 * type is only a container for these constants.
 */
package com.taobao.taopai.tracking;

public @interface ErrorCode {

    // errors
    String ERROR_CAMERA2_DEVICE = "CAMERA2_DEVICE";
    String ERROR_CORRUPTED_MEDIA_FILE = "ERROR_CORRUPTED_MEDIA_FILE";
    String ERROR_DETAIL_GEN = "ERROR_DETAIL_GEN";
    String ERROR_DLC_NOT_READY = "DLC_NOT_READY";
    String ERROR_MEDIA_STORE_INSERT_NULL_RESULT = "MEDIA_STORE_INSERT_NULL_RESULT";
}
