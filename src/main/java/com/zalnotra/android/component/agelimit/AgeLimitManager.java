/*
 * Shows an age-confirmation dialog unless the user has already confirmed the given age type. The
 * check reads a string flag from the component-kit storage. If the flag is absent, the code builds
 * a Chameleon instance with a preset template configuration and shows the legal popup template as
 * a fixed, non-dismissable centered dialog. The caller's params are passed on as the dialog's
 * extra data.
 */
package com.zalnotra.android.component.agelimit;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

public final class AgeLimitManager {

  /**
   * Created once, under the class lock, on the first getInstance call.
   */
  private static AgeLimitManager instance;

  public static AgeLimitManager getInstance() {
    if (instance == null) {
      synchronized (AgeLimitManager.class) {
        if (instance == null) {
          instance = new AgeLimitManager();
        }
      }
    }
    return instance;
  }

  /**
   * Returns without showing anything when params is null or has an empty ageType. Errors in the
   * storage or dialog steps are reported and not thrown to the caller.
   */
  public static void showAgeLimitDialog(Activity context, JSONObject params) {
    if (params == null) {
      MrvLogger.logDebug("AgeLimitDialog", "ageLimit is null");
      return;
    }
    final String ageType = SafeJsonUtil.getValue(params, String.class, "ageType");
    if (TextUtils.isEmpty(ageType)) {
      MrvLogger.logDebug("AgeLimitDialog", "ageType is null");
      return;
    }
    try {
      StorageService storageService = ServiceLocator.getService(StorageService.class);
      // Only the exact stored string "true" counts as confirmed, and a missing key defaults to
      // "false". For example, an ageType of "alcohol" reads the key "kMRVAgeLimitInfoKey_alcohol".
      // This method only reads the flag.
      boolean isPassedAgeLimit = TextUtils.equals(storageService.openStorage(new StorageOption(
          "lazada_chameleon_component_kit"
      )).getString("kMRVAgeLimitInfoKey_" + ageType, "false"), "true");
      if (isPassedAgeLimit) {
        MrvLogger.logDebug("AgeLimitDialog", "Already confirmed age:" + ageType);
      }
      else
      {
        MrvLogger.logDebug("AgeLimitDialog", "show dialog");
        // A new Chameleon instance is created for each dialog shown.
        Chameleon chameleon = new Chameleon("component_kit");
        // The preset configuration includes an entry for the arise_pdp_biz_legal_popup template
        // that the dialog below uses.
        String ck_config = "{\t\"configurationVersion\":\"25022500\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_biz_trade_app_review_dialog\":{\t\t\t\t\"name\":\"arise_biz_trade_app_review_dialog\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_biz_trade_app_review_dialog/1673345530556/arise_biz_trade_app_review_dialog.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_pdp_biz_legal_popup\":{\t\t\t\t\"name\":\"arise_pdp_biz_legal_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_pdp_biz_legal_popup/1735008809199/arise_pdp_biz_legal_popup.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"chameleon_jfy_BrandCard_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_brands\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-templates.example/l_pub/arise_biz_jfy_brands/1687943980805/arise_biz_jfy_brands.zip\",\t\t\t\t\"version\":4\t\t\t},\t\t\t\"chameleon_jfy_singleCard1_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_biz_jfy_banner/1714124823733/arise_biz_jfy_banner.zip\",\t\t\t\t\"version\":7\t\t\t},\t\t\t\"chameleon_jfy_skuV2_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_biz_jfy_item/1740452678556/arise_biz_jfy_item.zip\",\t\t\t\t\"version\":103\t\t\t},\t\t\t\"voucher_trade_v2\":{\t\t\t\t\"name\":\"arise_voucher_card_for_checkout_temp\",\t\t\t\t\"preDownload\":false,\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_voucher_card_for_checkout_temp/1686138309979/arise_voucher_card_for_checkout_temp.zip\",\t\t\t\t\"version\":13\t\t\t}\t\t}\t}}";
        chameleon.setPresetTemplateConfiguration(
            ck_config
        );
       // The template name and the biz code are the same string.
       DialogTemplateParams dltParams = new DialogTemplateParams("arise_pdp_biz_legal_popup");
       dltParams.setBizCode("arise_pdp_biz_legal_popup");
        // The dialog is centered and cannot be cancelled or closed with a default button, and
        // "#00000000" gives it a fully transparent content background.
        JSONObject extra = new JSONObject();
        extra.put("position", "center");
        extra.put("cancelable", false);
        extra.put("useDefaultEdge", false);
        extra.put("showDefaultCloseButton", false);
        extra.put("needPostRender", true);
        extra.put("contentBgColor", "#00000000");
       dltParams.setConfig(extra);
       // The whole params object, including ageType, is handed to the template.
       dltParams.setExtraData(params);
        chameleon.showDialog(context, dltParams);
      }
    }
    catch (Exception e)
    {
      // Only the exception message is reported; the exception itself is swallowed.
      MrvLogger.reportTryCatch("component_kit", "AgeLimitDialog.show", e.getMessage());
    }
  }
}
