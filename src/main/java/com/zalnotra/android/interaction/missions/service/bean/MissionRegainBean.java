/*
 * Holds the result of a claim request: whether the promotion was obtained, and the error message
 * text. The boolean's accessors are named isGetPromotionSuccess and setGetPromotionSuccess, and
 * both work on promotionSuccess.
 */
package com.zalnotra.android.interaction.missions.service.bean;

/**
 * 领取任务
 *
 */
public class MissionRegainBean {

    /**
     * 是否领取成功
     */
    private boolean promotionSuccess;

    private String errorLocalMsg;

    public String getErrorLocalMsg() {
        return errorLocalMsg;
    }

    public boolean isGetPromotionSuccess() {
        return promotionSuccess;
    }

    public void setErrorLocalMsg(String errorLocalMsg) {
        this.errorLocalMsg = errorLocalMsg;
    }

    public void setGetPromotionSuccess(boolean isGetPromotionSuccess) {
        this.promotionSuccess = isGetPromotionSuccess;
    }
}
