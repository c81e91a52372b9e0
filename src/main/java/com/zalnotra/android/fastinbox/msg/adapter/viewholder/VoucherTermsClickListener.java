/*
 * Handles taps on a voucher card's terms link. It opens a bottom dialog rendered from a named
 * template, passing the voucher's terms and conditions as the dialog data. The template list is
 * preset on the Chameleon instance before the dialog is shown, so the dialog can resolve the
 * template by name.
 */
package com.zalnotra.android.fastinbox.msg.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.fastinbox.msg.adapter.bo.LeftImageBO;

final class VoucherTermsClickListener implements View.OnClickListener {
    final LeftImageViewHolder viewHolder;
    final LeftImageBO item;

    @Override
    public void onClick(View v) {
        // The cast assumes the row's context is an Activity; any other context type throws
        // ClassCastException.
        Activity activity = (Activity) viewHolder.itemView.getContext();
        showBottomTermsDialog(activity, item);
    }

    VoucherTermsClickListener(LeftImageViewHolder viewHolder, LeftImageBO item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    private void showBottomTermsDialog(Activity context, LeftImageBO item) {
        DialogTemplateParams params = new DialogTemplateParams("arise_biz_pdp_voucher_tc_pop_temp");
        params.setBizCode("arise_biz_pdp_voucher_tc_pop_temp");
        // The dialog config asks for a bottom position, cancelable, the default close button, no
        // default edge, post-render, and an initialHeightRatio of 0.8.
        JSONObject config = android.taobao.windvane.util.k_2.a("position", "bottom");
        config.put("cancelable", true);
        config.put("useDefaultEdge", false);
        config.put("showDefaultCloseButton", true);
        config.put("initialHeightRatio", 0.8f);
        config.put("needPostRender", true);
        params.setConfig(config);
        JSONObject data = new JSONObject();
        // edmSubscribeVoucher is dereferenced without a check; it is non-null here because
        // bindData attaches this listener only in its voucher branch.
        data.put("subTC", item.edmSubscribeVoucher.termsAndConditions);
        params.setExtraData(data);
        Chameleon chameleon = new Chameleon("message");

        // 模板列表预置
        String presetTemplateConfiguration = "{\"configurationVersion\": \"241012\",\"templateConfiguration\": {\"all\": {\"arise_biz_pdp_voucher_tc_pop_temp\": {\"name\": \"arise_biz_pdp_voucher_tc_pop_temp\",\"version\": 6,\"url\": \"https://templates.example/pub/arise_biz_pdp_voucher_tc_pop_temp/1660723555248/arise_biz_pdp_voucher_tc_pop_temp.zip\"},\"arise_biz_im_lang\": {\"name\": \"arise_biz_im_lang\",\"version\": 1,\"url\": \"https://templates.example/l_pub/arise_biz_im_lang/1729738094247/arise_biz_im_lang.zip\"}}}}";
        // The preset configuration must be set before showDialog, which looks up the template
        // named in params.
        chameleon.setPresetTemplateConfiguration(presetTemplateConfiguration);
        chameleon.showDialog(context, params);
    }
}
