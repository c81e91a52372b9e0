/*
 * Settings-screen presenter. Selecting a country only updates the models and closes the view, and
 * onCountryConfirmed commits the change. Its scene "setting_country" makes the base class's
 * language click event use the member settings values, and its onFinish does nothing.
 */
package com.zalnotra.settings.changecountry.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.core.tracker.UserTrackMgr;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapterImpl;
import com.zalnotra.settings.changecountry.view.ChangeCountryView;

import mtopsdk.mtop.domain.MtopResponse;

public final class SettingsChangeCountryPresenterImpl extends BaseChangeCountryPresenterImpl {
  public SettingsChangeCountryPresenterImpl(
      @NonNull com.ali.ha.fulltrace.logger.a_2 log, @NonNull ChangeCountryView view,
      @NonNull CountriesModelAdapterImpl countriesAdapter) {
    super(log, view, countriesAdapter);
  }

  @Override
  protected final String getViewScene() {
    return "setting_country";
  }

  @Override
  protected final void onFinish() {
    // nothing
  }

  /**
   * Commits only when the language model's country differs from the environment country code;
   * otherwise the dialog is just dismissed. The language at position 0 is paired with the country.
   * Once the request answers, success or error, applyCountryChange runs with the country list's
   * selection, and for this presenter that always takes the save-and-finish branch.
   */
  @Override
  public final void onCountryConfirmed() {
    if (!TextUtils.equals(languagesAdapter.getCountryCode(), languagesAdapter.getENVCountryCode())) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SettingsChangeCountryPr", "onCountryConfirmed-----country:"+languagesAdapter.getCountryCode()+"----getENVCountryCode:"+languagesAdapter.getENVCountryCode());

      UserTrackMgr.getInstance().setGlobalSiteRegion(languagesAdapter.getCountryCode());

      String countryCode = languagesAdapter.getCountryCode();
      String language = resolveLanguage(0, countryCode);

      setCountryAndLanguage(countryCode, language, new LazAbsRemoteListener() {
        @Override
        public void onResultSuccess(JSONObject result) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SettingsChangeCountryPr", "postRelationRecommend---onResultSuccess2---currentThread:"+Thread.currentThread().getName());
          applyCountryChange(countriesAdapter.getSelectedCountryCode());
        }

        @Override
        public void onResultError(MtopResponse response, String error) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SettingsChangeCountryPr", "postRelationRecommend---onResultError2---currentThread:"+Thread.currentThread().getName());
          applyCountryChange(countriesAdapter.getSelectedCountryCode());
        }
      });
    } else {
      if (view != null) {
        view.dismissDialog();
      }
    }

    // Sent in both branches without waiting for the request above to answer.
    com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.trackCountryNext("setting_country", languagesAdapter.getCountryCode());
  }


}
