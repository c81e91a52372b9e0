/*
 * Holds the login bar configuration that MrvLoginBarManager.setData parses with fastjson from the
 * "data" object under global.showLoginBar. Item supplies texts, image URLs and the two numeric
 * strings that gate display. Style supplies color strings. UserTrack wraps TrackingParam, whose
 * spm values the manager reads for click and exposure tracking. Each nested class keeps private
 * fields behind public getters and setters, through which fastjson fills them; a key missing from
 * the JSON leaves its field null.
 */
package com.zalnotra.android.homepage.loginbar;

import java.io.Serializable;

public class MrvLoginBarBean implements Serializable {

    /**
     * setTextByHaveLogin returns early when this is null, and show() reads it inside a try that
     * absorbs the failure.
     */
    public Item item;

    /**
     * Read by setTextByHaveLogin for the button and tips text colors.
     */
    public Style style;

    /**
     * Source of the spm values; the manager reaches them through getTrackingParam().
     */
    public UserTrack userTrack;

    /**
     * Content of the bar; static, so it can be built on its own without an outer MrvLoginBarBean.
     */
    static public class Item {
        /**
         * Tips text when the store login tab is active; promotionContentForSignUp is used
         * otherwise.
         */
        private String promotionContentForLogin;

        /**
         * Button text in the login case; signUpName is its sign-up counterpart.
         */
        private String loginName;

        private String promotionContentForSignUp;

        private String signUpName;

        /**
         * URL loaded into hp_login_bg by LoginBarMessageCallback.
         */
        private String backgroundImageUrl;

        /**
         * URL loaded into hp_login_right_arrow, a view setTextByHaveLogin sets to GONE.
         */
        private String rightArrowIconUrl;

        /**
         * URL loaded into the hp_login_close icon, whose tap hides the bar and records a close.
         */
        private String cancelIconUrl;

        /**
         * Decimal integer string. show() allows the bar while the stored close count is at most
         * this value, so "0" allows it only before the first close; a non-numeric value makes
         * show() stop inside its catch.
         */
        private String closedTimeThreshold;

        /**
         * Decimal integer string of days. After a close, show() waits more than this long, so "1"
         * means more than 86,400,000 ms.
         */
        private String interval;

        /**
         * The manager's tracking code reads the matching TrackingParam fields rather than these
         * Item fields.
         */
        private String spmcSignup;

        private String spmdSignup;

        private String spmdClose;
        private String spmcLogin;

        private String spmdLogin;


        public String getSpmcLogin() {
            return spmcLogin;
        }

        public String getBackgroundImageUrl() {
            return backgroundImageUrl;
        }

        public String getCancelIconUrl() {
            return cancelIconUrl;
        }

        public String getClosedTimeThreshold() {
            return closedTimeThreshold;
        }

        public String getInterval() {
            return interval;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getPromotionContentForLogin() {
            return promotionContentForLogin;
        }

        public String getPromotionContentForSignUp() {
            return promotionContentForSignUp;
        }

        public String getRightArrowIconUrl() {
            return rightArrowIconUrl;
        }

        public String getSignUpName() {
            return signUpName;
        }

        public String getSpmcSignup() {
            return spmcSignup;
        }

        public String getSpmdClose() {
            return spmdClose;
        }

        public String getSpmdLogin() {
            return spmdLogin;
        }

        public String getSpmdSignup() {
            return spmdSignup;
        }


        public void setBackgroundImageUrl(String backgroundImageUrl) {
            this.backgroundImageUrl = backgroundImageUrl;
        }

        public void setCancelIconUrl(String cancelIconUrl) {
            this.cancelIconUrl = cancelIconUrl;
        }

        public void setClosedTimeThreshold(String closedTimeThreshold) {
            this.closedTimeThreshold = closedTimeThreshold;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setPromotionContentForLogin(String promotionContentForLogin) {
            this.promotionContentForLogin = promotionContentForLogin;
        }

        public void setPromotionContentForSignUp(String promotionContentForSignUp) {
            this.promotionContentForSignUp = promotionContentForSignUp;
        }

        public void setRightArrowIconUrl(String rightArrowIconUrl) {
            this.rightArrowIconUrl = rightArrowIconUrl;
        }

        public void setSignUpName(String signUpName) {
            this.signUpName = signUpName;
        }

        public void setSpmcSignup(String spmcSignup) {
            this.spmcSignup = spmcSignup;
        }

        public void setSpmdClose(String spmdClose) {
            this.spmdClose = spmdClose;
        }

        public void setSpmdLogin(String spmdLogin) {
            this.spmdLogin = spmdLogin;
        }

        public void setSpmdSignup(String spmdSignup) {
            this.spmdSignup = spmdSignup;
        }

        public void setSpmcLogin(String spmcLogin) {
            this.spmcLogin = spmcLogin;
        }
    }

    /**
     * setTextByHaveLogin reads buttonColor and titleColor and passes each to Color.parseColor,
     * which takes forms like "#RRGGBB" or "#AARRGGBB".
     */
    static public class Style {
        private String buttonColor;

        private String buttonText;

        private String colorType;

        private String subtitleTitle;

        private String titleColor;

        public String getButtonColor() {
            return buttonColor;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getColorType() {
            return colorType;
        }


        public String getSubtitleTitle() {
            return subtitleTitle;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setColorType(String colorType) {
            this.colorType = colorType;
        }

        public void setSubtitleTitle(String subtitleTitle) {
            this.subtitleTitle = subtitleTitle;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }
    }

    /**
     * Gives the JSON its userTrack.trackingParam nesting. If trackingParam is absent, the
     * manager's tracking calls throw inside their try blocks and no event is sent.
     */
    static public class UserTrack {
        private TrackingParam trackingParam;

        public TrackingParam getTrackingParam() {
            return trackingParam;
        }

        public void setTrackingParam(TrackingParam trackingParam) {
            this.trackingParam = trackingParam;
        }
    }

    /**
     * The manager combines one c value with one d value. It uses the login pair when
     * HomepageUtils.isStoreLoginTabActive() is true and the sign-up pair otherwise. For the close
     * button it pairs spmdClose with whichever c value was chosen.
     */
    static public class TrackingParam {
        private String spmcSignup;

        private String spmdLogin;

        private String spmdSignup;

        private String spmcLogin;

        private String spmdClose;

        public String getSpmcLogin() {
            return spmcLogin;
        }

        public String getSpmcSignup() {
            return spmcSignup;
        }

        public String getSpmdClose() {
            return spmdClose;
        }

        public String getSpmdLogin() {
            return spmdLogin;
        }

        public String getSpmdSignup() {
            return spmdSignup;
        }

        public void setSpmcLogin(String spmcLogin) {
            this.spmcLogin = spmcLogin;
        }

        public void setSpmcSignup(String spmcSignup) {
            this.spmcSignup = spmcSignup;
        }

        public void setSpmdClose(String spmdClose) {
            this.spmdClose = spmdClose;
        }

        public void setSpmdLogin(String spmdLogin) {
            this.spmdLogin = spmdLogin;
        }

        public void setSpmdSignup(String spmdSignup) {
            this.spmdSignup = spmdSignup;
        }
    }

}
