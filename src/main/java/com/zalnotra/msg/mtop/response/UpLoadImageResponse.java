/*
 * Response type for an image upload, holding an UploadImageResponseData with two strings, success
 * and model.
 */
package com.zalnotra.msg.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class UpLoadImageResponse extends BaseOutDo {
    /**
     * Package-private, so only code in this package can set it directly.
     */
    UploadImageResponseData data;


    /**
     * Declared to return Object, so callers must cast the result to UploadImageResponseData before
     * reading success or model.
     */
    @Override
    public Object getData() {
        return this.data;
    }

    public static class UploadImageResponseData {
        private String success;
        private String model;

        public String getModel() {
            return model;
        }

        public String getSuccess() {
            return success;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }
}
