/*
 * Builds and caches, for the current env country, the URLs the settings screens open. These are
 * links on CHAT_HOST, native mallapp deep links, URLs taken from UserAuthorizeMgr, and
 * my-m/member-m page URLs whose host comes from CountryHostMap. getInstance rebuilds the single
 * cached instance when the env country changes, and in the PREPARE env mode it rewrites hosts to
 * pre-release forms. Getters return the stored strings, except the address book URL, which
 * LazDownUrlProvider can override on each call.
 */
package com.zalnotra.settings.util;

import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Provides URLs
 */
public final class LazUrlProvider {

    /**
     * Chosen once at class load from the env mode, so later changes of mode do not alter it or
     * HELP_CHAT_URL.
     */
    private static final String CHAT_HOST = EnvModeEnum.PREPARE == LazUserMtopUtils.getEnvMode() ? "https://pre-www.mall.example" : "https://www.mall.example";

    private static final String HELP_CHAT_URL = CHAT_HOST + "/help/chat/";
    private static LazUrlProvider instance;
    private Country country;
    private String addressBookUrl;
    private String profileUrl;
    private String cookieDetailUrl;
    private String systemSettingsUrl;
    private String closeAccountUrl;
    private String userAuthorizeSettingUrl;
    private String privacyNoticeUrl;
    private String termsAndConditionsUrl;
    private String helpChatUrl;
    private String myVoucherUrl;
    private String myReviewsUrl;
    private String preferenceSettingUrl;
    private String myOrdersUrl;
    private String orderTrackingUrl;
    private String returnsUrl;
    private String cancellationsUrl;
    private String orderDetailUrl;
    private String walletUrl;
    private String liveUpMembershipUrl;
    private String becomeLiveUpUrl;
    private String liveUpBannerUrl;
    private String becomeLiveUpBannerUrl;



    private String myRebatesUrl;

    public static LazUrlProvider getInstance() {
        Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        // The instance is rebuilt only when the env country differs from the cached one. A change
        // of env mode alone keeps the cached URLs. Enum identity makes != a valid comparison.
        if (instance == null || instance.country != country) {
            instance = new LazUrlProvider();
            instance.country = country;
            instance.addressBookUrl = "mallapp://native.m.mall-app.example/address_book?spm=a2a4p.myaccount.address_book.1&scene=myaccount";
            instance.profileUrl = CHAT_HOST + "/member/profile";
            instance.cookieDetailUrl = CHAT_HOST + "/privacy/cookie-more-detail";
            instance.systemSettingsUrl = CHAT_HOST + "/member/system-settings-page";
            instance.closeAccountUrl = CHAT_HOST + "/member/redirect-page?scene=CLOSE_ACCOUNT";
            instance.helpChatUrl = HELP_CHAT_URL;
            // This placeholder form is what remains if host substitution below throws. The same
            // field is assigned again inside the try once the host is known.
            instance.myVoucherUrl = "https://my-m.${HOST_HOLDER}/member/my-voucher?wh_weex=true&spm=a2a4p.myaccount.account_information.1";
            // The terms and privacy notice URLs are copied from UserAuthorizeMgr at build time, so
            // later changes there show only after a rebuild.
            instance.termsAndConditionsUrl = UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl();
            instance.privacyNoticeUrl = UserAuthorizeMgr.getInstance().getPrivacyNoticeUrl();
            instance.userAuthorizeSettingUrl = "mallapp://native.m.mall-app.example/user_authorize_setting";
            instance.preferenceSettingUrl = "mallapp://native.m.mall-app.example/preference_setting?scene=myaccount";
            Object host = CountryHostMap.HOST_NAMES.get(country);
            try {
                instance.myReviewsUrl = "https://my-m.${HOST_HOLDER}/review/my-reviews?wh_weex=true&spm=a2a4p.myaccount.my_reviews.1".replace("${HOST_HOLDER}", (String) host);
                instance.myOrdersUrl = "https://my-m.${HOST_HOLDER}/order/order-management?wh_weex=true&spm=a2a4p.myaccount.my_orders.login".replace("${HOST_HOLDER}", (String) host);
                instance.orderTrackingUrl = "https://my-m.${HOST_HOLDER}/order/order-tracking?wh_weex=true&spm=a2a4p.myaccount.my_orders.not_login".replace("${HOST_HOLDER}", (String) host);
                instance.returnsUrl = "https://my-m.${HOST_HOLDER}/returns/order-management?wh_weex=true&spm=a2a4p.myaccount.returns.1&requestType=return".replace("${HOST_HOLDER}", (String) host);
                instance.cancellationsUrl = "https://my-m.${HOST_HOLDER}/cancellations/order-management?wh_weex=true&spm=a2a4p.myaccount.cancellations.1&requestType=cancel".replace("${HOST_HOLDER}", (String) host);
                instance.walletUrl = "https://member-m.${HOST_HOLDER}/wallet/my-wallet?wh_weex=true&spm=a2a4p.myaccount.wallet.activated".replace("${HOST_HOLDER}", (String) host);
                instance.liveUpMembershipUrl = "https://member-m.${HOST_HOLDER}/liveup/member?wh_weex=true&spm=a2a4p.myaccount.liveup_membership.used".replace("${HOST_HOLDER}", (String) host);
                instance.becomeLiveUpUrl = "https://member-m.${HOST_HOLDER}/liveup/become-live-up?wh_weex=true&spm=a2a4p.myaccount.liveup_membership.never_used&callbackUrl=shopapp%3a%2f%2fmarket-three.example%2fcart".replace("${HOST_HOLDER}", (String) host);
                instance.liveUpBannerUrl = "https://member-m.${HOST_HOLDER}/liveup/member?wh_weex=true&spm=a2a4p.myaccount.liveup_banner.used".replace("${HOST_HOLDER}", (String) host);
                instance.becomeLiveUpBannerUrl = "https://member-m.${HOST_HOLDER}/liveup/become-live-up?wh_weex=true&spm=a2a4p.myaccount.liveup_banner.never_used&callbackUrl=shopapp%3a%2f%2fmarket-three.example%2fcart".replace("${HOST_HOLDER}", (String) host);
                instance.myRebatesUrl = "https://member-m.${HOST_HOLDER}/liveup/member-rebate?wh_weex=true&spm=a2a4p.myaccount.my_rebates.1".replace("${HOST_HOLDER}", (String) host);
                instance.orderDetailUrl = "https://my-m.${HOST_HOLDER}/order/order-detail?wh_weex=true".replace("${HOST_HOLDER}", (String) host);
                instance.myVoucherUrl = "https://my-m.${HOST_HOLDER}/member/my-voucher?wh_weex=true&spm=a2a4p.myaccount.account_information.1".replace("${HOST_HOLDER}", (String) host);
            } catch (Exception e) {
                MrvLogger.reportException("launcher", "LazUrlProvider.replaceHostHolder", e);
            }

            if (LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE) {
                instance.myReviewsUrl = replaceHostPrefix(instance.myReviewsUrl, "//my-m", "//my-p");
                instance.myOrdersUrl = replaceHostPrefix(instance.myOrdersUrl, "//my-m", "//my-p");
                instance.orderTrackingUrl = replaceHostPrefix(instance.orderTrackingUrl, "//my-m", "//my-p");
                instance.returnsUrl = replaceHostPrefix(instance.returnsUrl, "//my-m", "//my-p");
                instance.cancellationsUrl = replaceHostPrefix(instance.cancellationsUrl, "//my-m", "//my-p");
                instance.walletUrl = replaceHostPrefix(instance.walletUrl, "//member-m", "//member-p");
                instance.liveUpMembershipUrl = replaceHostPrefix(instance.liveUpMembershipUrl, "//member-m", "//member-p");
                instance.becomeLiveUpUrl = replaceHostPrefix(instance.becomeLiveUpUrl, "//member-m", "//member-p");
                instance.liveUpBannerUrl = replaceHostPrefix(instance.liveUpBannerUrl, "//member-m", "//member-p");
                instance.becomeLiveUpBannerUrl = replaceHostPrefix(instance.becomeLiveUpBannerUrl, "//member-m", "//member-p");
                instance.myRebatesUrl = replaceHostPrefix(instance.myRebatesUrl, "//member-m", "//member-p");
                instance.orderDetailUrl = replaceHostPrefix(instance.orderDetailUrl, "//my-m", "//my-p");
                instance.myVoucherUrl = replaceHostPrefix(instance.myVoucherUrl, "//my-m", "//my-p");
                // These overwrite the CHAT_HOST-based values with pre-www forms, so they follow
                // the env mode at build time even if CHAT_HOST was fixed under another mode.
                instance.profileUrl = "https://pre-www.mall.example/member/profile";
                instance.systemSettingsUrl = "https://pre-www.mall.example/member/system-settings-page";
                instance.closeAccountUrl = "https://pre-www.mall.example/member/redirect-page?scene=CLOSE_ACCOUNT";
                instance.cookieDetailUrl = "https://pre-www.mall.example/privacy/cookie-more-detail";
            }
        }
        return instance;
    }

    /**
     * Null or empty input is returned as is, and String.replace changes every occurrence of from,
     * not only the first.
     */
    private static String replaceHostPrefix(String url, String from, String to) {
        if (!TextUtils.isEmpty(url)) {
            return url.replace(from, to);
        } else {
            return url;
        }
    }

    public String getProfileUrl() {
        return this.profileUrl;
    }

    public String getAddressBookUrl() {
        // Uses the env country at call time, not the cached instance's country. A non-empty
        // downgrade URL wins; otherwise the native address book deep link is returned.
        Country myCountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        String downUrl = LazDownUrlProvider.getInstance().getDowngradeUrl(myCountry);

        return TextUtils.isEmpty(downUrl) ? this.addressBookUrl : downUrl;
    }

    public String getUserAuthorizeSettingUrl() {
        return this.userAuthorizeSettingUrl;
    }

    public String getCloseAccountUrl() {
        return this.closeAccountUrl;
    }

    public String getCookieDetailUrl() {
        return this.cookieDetailUrl;
    }

    public String getHelpChatUrl() {
        return this.helpChatUrl;
    }

    public String getOrderTrackingUrl() {
        return this.orderTrackingUrl;
    }

    public String getPreferenceSettingUrl() {
        return this.preferenceSettingUrl;
    }

    public String getPrivacyNoticeUrl2() {
        return this.privacyNoticeUrl;
    }

    public String getSystemSettingsUrl() {
        return this.systemSettingsUrl;
    }

    public String getTermsAndConditionsUrl2() {
        return this.termsAndConditionsUrl;
    }
}
