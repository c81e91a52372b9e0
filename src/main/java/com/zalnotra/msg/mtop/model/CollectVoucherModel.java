/*
 * Serializable result of collecting a voucher. The outer object holds the voucher and seller ids,
 * a uuid, a display message and a success flag. The nested Result holds the voucher's status,
 * button style and DiscountBtn. Every member is a plain getter or setter, and
 * CollectVoucherResponse exposes one instance as its data.
 */
package com.zalnotra.msg.mtop.model;

import com.zalnotra.msg.mtop.entity.DiscountBtn;

import java.io.Serializable;

public class CollectVoucherModel implements Serializable {

    private Result result;
    private String uuid;
    private String displayMessage;
    private String voucherId;
    private String sellerId;
    /**
     * success is a String, not a boolean, so callers must compare its text rather than test it as
     * a flag.
     */
    private String success;

    public String getDisplayMessage() {
        return displayMessage;
    }

    public Result getResult() {
        return result;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSuccess() {
        return success;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    /**
     * Like the outer class this implements Serializable.
     */
    public static class Result implements Serializable {

        /**
         * status, buttonStyle and discountBtn match Voucher fields in name and type, so these
         * values can be copied onto a Voucher through its setters.
         */
        private String status;
        private String buttonStyle;
        private DiscountBtn discountBtn;

        public String getButtonStyle() {
            return buttonStyle;
        }

        public DiscountBtn getDiscountBtn() {
            return discountBtn;
        }

        public String getStatus() {
            return status;
        }

        public void setButtonStyle(String buttonStyle) {
            this.buttonStyle = buttonStyle;
        }

        public void setDiscountBtn(DiscountBtn discountBtn) {
            this.discountBtn = discountBtn;
        }

        public void setStatus(String status) {
            this.status = status;
        }


    }


}
