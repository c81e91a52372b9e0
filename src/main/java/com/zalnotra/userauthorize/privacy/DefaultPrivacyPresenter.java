/*
 * Drives the privacy-notice screen. The constructor has the view find its widgets, then asks
 * AuthorizeDataLoader for the authorize data. It turns the privacyAuthorizedText object into a
 * PrivacyPolicy with its URL placeholders filled in, stores it in policy and passes it to the
 * view. The four click handlers move the view to its next step, save the accepted policy version
 * through CookieAuthorHelper when a policy is held, and send tracking events. A click while policy
 * is still null, as after a failed load, skips the version save.
 */
package com.zalnotra.userauthorize.privacy;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;
import com.zalnotra.userauthorize.authorize.PrivacyPolicy;
import com.zalnotra.userauthorize.AuthorizeDataLoader;
import com.zalnotra.userauthorize.AuthorizeTracker;

import mtopsdk.mtop.domain.MtopResponse;

public final class DefaultPrivacyPresenter implements PrivacyPresenter {

  /**
   * Null until a load succeeds with a parseable policy; the click handlers read its version and
   * expiry.
   */
  PrivacyPolicy policy;
  PrivacyView view;

  public DefaultPrivacyPresenter(PrivacyView view) {
    this.view = view;
    // The view must already have its root view, because initView looks its widgets up in that
    // root.
    view.initView();

    final PrivacyModel model = new PrivacyModel();
    AuthorizeDataLoader repo = new AuthorizeDataLoader();
    final PrivacyLoadListener loadListener = new PresenterLoadListener(this);
    repo.loadAuthorizeData(new LazAbsRemoteListener() {
      public final void onResultSuccess(JSONObject object) {
        PrivacyPolicy result = null;
        if (object != null) {
          JSONObject data = object.getJSONObject("privacyAuthorizedText");
          // A parse failure is swallowed and leaves result null. So is a missing
          // privacyAuthorizedText key: data is then null and the toJSONString call throws inside
          // this try.
          try {
            result = new Gson().fromJson(data.toJSONString(), PrivacyPolicy.class);
          } catch (Exception e) {
          }
          if (result != null) {
            if (result.getContent() != null) {
              String content = result.getContent();
              // Each placeholder is replaced wherever it occurs. For example, "See
              // [PrivacyNoticeUrl]" becomes "See " followed by the privacy notice URL.
              if (content.contains("[TeamsAndConditionsUrl]")) {
                content =
                    content.replace(
                        "[TeamsAndConditionsUrl]",
                        UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl()
                    );
              }
              if (content.contains("[PrivacyNoticeUrl]")) {
                content =
                    content.replace(
                        "[PrivacyNoticeUrl]",
                        UserAuthorizeMgr.getInstance().getPrivacyNoticeUrl()
                    );
              }
              result.setContent(content);
            }
          }
        }
        ((PresenterLoadListener) loadListener).presenter.policy = result;
        if (((PresenterLoadListener) loadListener).presenter.policy != null) {
          ((PresenterLoadListener) loadListener).presenter.view.bindingData(((PresenterLoadListener) loadListener).presenter.policy);
        }
      }

      // Errors are ignored: policy stays null and the view keeps what initView set up.
      public final void onResultError(MtopResponse response, String message) {
      }
    });
  }

  /**
   * Handles the agree button. The step moves on even with no policy loaded; in that case no
   * version is saved.
   */
  public final void onAgreeClick() {
    this.view.nextStep(true);
    if (this.policy != null) {
      CookieAuthorHelper.getInstance().savePrivacyVersion(this.policy.getVersion());
    }
    AuthorizeTracker.trackPrivacyNotice("privacy_notice",
      "accept_botton",
      "/buyer_user_authorize.privacy_notice.accept_click",
      null);
  }

  public final void onDisagreeClick() {
    AuthorizeTracker.trackPrivacyNotice("privacy_notice",
      "reject_button",
      "/buyer_user_authorize.privacy_notice.reject_click",
      null);
    if (this.policy != null) {
      // A null expiry is reported as false.
      AuthorizeTracker.exposePrivacyRejectDialog(this.policy.getVersion(),
        this.policy.getExpired() == null ? false : this.policy.getExpired());
    }
    this.view.showDisagreeView();
  }

  public final void onRejectDialogAccept() {
    this.view.nextStep(true);
    if (this.policy != null) {
      CookieAuthorHelper.getInstance().savePrivacyVersion(this.policy.getVersion());
    }
    AuthorizeTracker.trackPrivacyNotice("reject_dialog",
      "accept_button",
      "/buyer_user_authorize.reject_dialog.reject_dialog_accept_click",
      null);
  }

  /**
   * The one handler here that passes false to nextStep, and it saves no version.
   */
  public final void onRejectDialogReject() {
    this.view.nextStep(false);
    AuthorizeTracker.trackPrivacyNotice("reject_dialog",
      "reject_button",
      "/buyer_user_authorize.reject_dialog.reject_dialog_reject_click",
      null);
  }
}
