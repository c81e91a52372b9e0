/*
 * Holds, in one process-wide instance, the scene context of the current login flow: a biz scene,
 * an id, a referral session id and a voucher flag. LoginAnalytics.buildBaseParams reads the scene,
 * and the id while the flag is set, for every event it builds. clearSPM resets all four fields.
 */
package com.alvavia.android.login.tracker;

import android.text.TextUtils;

public class BizSceneManager {

    private String bizScene;
    private String id;
    private String referralSessionId;
    private boolean voucherFromHPOrJS = false;

    /**
     * Created lazily by the first getInstance call and then shared by every caller for the life of
     * the process.
     */
    private static BizSceneManager instance;

    private BizSceneManager() {
    }

    public static BizSceneManager getInstance() {
        if (instance == null) {
            instance = new BizSceneManager();
        }
        return instance;
    }

    public final boolean isVoucherFromHPOrJS() {
        return voucherFromHPOrJS;
    }

    public String getBizScene() {
        return bizScene;
    }

    public String getId() {
        return id;
    }

    public String getReferral_session_id() {
        return referralSessionId;
    }

    public void setBizScene(String bizScene) {
        // Null or empty input becomes "unknown", so after the first set only clearSPM can make
        // getBizScene return null again.
        this.bizScene = TextUtils.isEmpty(bizScene) ? "unknown" : bizScene;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReferral_session_id(String referral_session_id) {
        // Null and empty both end up as an empty string, so a null value here can only come from
        // clearSPM or from never setting it.
        this.referralSessionId = TextUtils.isEmpty(referral_session_id) ? "" : referral_session_id;
    }

    public void setVoucherFromHPOrJS(boolean isVoucherFromHPOrJS) {
        this.voucherFromHPOrJS = isVoucherFromHPOrJS;
    }

    /** Forgets the scene of the login page that is going away. */
    public void clearSPM() {
        bizScene = null;
        id = null;
        referralSessionId = null;
        voucherFromHPOrJS = false;
    }
}
