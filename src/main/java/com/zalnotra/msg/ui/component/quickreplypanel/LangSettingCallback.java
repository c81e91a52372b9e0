/*
 * Handles the language-list response requested by showLanguageSetting: it takes the JSONObject
 * under "result", adds the localized dialog texts to it, and shows it through a Chameleon template
 * dialog. The dialog params and the Chameleon instance are created on first use and stored on the
 * panel. Later calls reuse them, and LanguageChangeReceiver can dismiss the same dialog.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zaldelio.android.R;
import com.taobao.message.kit.network.ResultListener;

import java.util.HashMap;
import java.util.Map;

final class LangSettingCallback implements ResultListener {
    final QuickReplyPanel panel;

    LangSettingCallback(QuickReplyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onResult(int i, Map<String, Object> map) {
        // With no map, or with a result that is not a JSONObject, nothing is built or shown.
        if (null == map) {
            return;
        }
        Object result = map.get("result");
        if (!(result instanceof JSONObject)) {
            return;
        }
        // Built once per panel; the template name and biz code match the arise_biz_im_lang entry
        // in the preset configuration set below.
        if (panel.chameleonDialog == null) {
            panel.chameleonDialog = new DialogTemplateParams("arise_biz_im_lang");
            panel.chameleonDialog.setBizCode("arise_biz_im_lang");
            // 弹窗布局配置: position(弹窗位置), cancelable(点击空白处是否可关闭),
            // widthLayoutMode / heightLayoutMode(宽高布局模式), useDefaultEdge(是否使用默认组件边距)
            JSONObject config = new JSONObject();
            config.put("position", "center");
            config.put("cancelable", Boolean.TRUE);
            config.put("widthLayoutMode", "match_parent");
            config.put("heightLayoutMode", "match_content");
            config.put("useDefaultEdge", Boolean.FALSE);
            panel.chameleonDialog.setConfig(config);
        }

        // The response object itself becomes the dialog's extra data, so the four texts are added
        // into it before it is handed over.
        JSONObject data = (JSONObject) result;
        data.put("titleText", panel.context.getResources().getString(R.string.mrv_im_change_lang_title));
        data.put("descText", panel.context.getResources().getString(R.string.mrv_im_change_lang_desc));
        data.put("cancelText", panel.context.getResources().getString(R.string.mrv_im_change_lang_cancel));
        data.put("conformText", panel.context.getResources().getString(R.string.mrv_im_change_lang_conform));
        panel.chameleonDialog.setExtraData(data);
        // The preset template configuration is set only when the Chameleon instance is first
        // created, so it is applied once per panel.
        if (panel.chameleon == null) {
            panel.chameleon = new Chameleon("message");
            String config = "{\"configurationVersion\": \"241012\",\"templateConfiguration\": {\"all\": {\"arise_biz_pdp_voucher_tc_pop_temp\": {\"name\": \"arise_biz_pdp_voucher_tc_pop_temp\",\"version\": 6,\"url\": \"https://cdn.example/pub/arise_biz_pdp_voucher_tc_pop_temp/1660723555248/arise_biz_pdp_voucher_tc_pop_temp.zip\"},\"arise_biz_im_lang\": {\"name\": \"arise_biz_im_lang\",\"version\": 1,\"url\": \"https://cdn.example/l_pub/arise_biz_im_lang/1729738094247/arise_biz_im_lang.zip\"}}}}";
            panel.chameleon.setPresetTemplateConfiguration(config);
        }
        // When the response has a mainLang object, its value string is stored as mutable data
        // under the template's key before the dialog is shown.
        JSONObject mainLang = data.getJSONObject("mainLang");
        if (null != mainLang) {
            HashMap mutableData = new HashMap();
            mutableData.put("arise_biz_im_lang", mainLang.getString("value"));
            panel.chameleon.updateMutableData(null, mutableData);
        }
        // The cast relies on showLanguageSetting, which only creates this callback when
        // panel.context is an Activity.
        panel.chameleon.showDialog((Activity) panel.context, panel.chameleonDialog);
    }
}
