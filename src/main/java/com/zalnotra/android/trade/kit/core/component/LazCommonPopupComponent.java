/*
 * Component whose fields describe a Chameleon popup. autoShowPopup shows it only when the autoShow
 * field is true. showPopup checks the fields, builds DialogTemplateParams from popupId, template,
 * style and bizData, and asks Chameleon to show the dialog. It then sets invalid so later calls do
 * nothing and keeps the params so hidePopup can dismiss that dialog. Each method catches any
 * Throwable and passes it, with TAG, to a_2.f.
 */
package com.zalnotra.android.trade.kit.core.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;

public class LazCommonPopupComponent extends Component {
    public static final String TAG = "laz_common_popup";

    /**
     * Null until a popup has been shown, so hidePopup does nothing before that.
     */
    private DialogTemplateParams cmlDialogConfig = null;

    public LazCommonPopupComponent(JSONObject data) {
        super(data);
    }

    public void autoShowPopup(Activity activity, Chameleon chameleon, DialogInterface.OnCancelListener onCancelListener) {
        try {
            JSONObject fields = getFields();
            if (activity != null && chameleon != null && fields != null) {
                // fastjson's getBooleanValue returns false for a missing key, so the popup is
                // shown only when the flag is set.
                boolean autoShow = fields.getBooleanValue("autoShow");
                if (autoShow) {
                    showPopup(activity, chameleon, onCancelListener);
                }
            }
        } catch (Throwable e) {
            a_2.f(TAG, null, e);
        }
    }

    public void showPopup(Activity activity, Chameleon chameleon, DialogInterface.OnCancelListener onCancelListener) {
        try {
            JSONObject fields = getFields();
            if (activity != null && chameleon != null && fields != null) {
                boolean invalid = fields.getBooleanValue("invalid");
                String popupId = fields.getString("popupId");
                String template = fields.getString("template");
                JSONObject style = fields.getJSONObject("style");
                String bizData = fields.getString("bizData");

                // A popup already marked invalid, or any missing or empty popupId, template, style
                // or bizData, skips the dialog without error.
                if (!invalid && !TextUtils.isEmpty(popupId)
                    && !TextUtils.isEmpty(template)
                    && style != null && !TextUtils.isEmpty(bizData)){

                    DialogTemplateParams cmlDialog = new DialogTemplateParams(popupId);
                    cmlDialog.setBizCode(template);
                    cmlDialog.setConfig(style);
                    // bizData is a JSON string. Malformed text throws here, and the catch below
                    // handles it, so nothing is shown or marked.
                    cmlDialog.setExtraData(JSON.parseObject(bizData));
                    if(onCancelListener != null) {
                        cmlDialog.setCancelListener(onCancelListener);
                    }
                    chameleon.showDialog(activity, cmlDialog);
                    // Set only after showDialog returns, so a failed show leaves the popup
                    // eligible for another attempt.
                    fields.put("invalid", true); // 显示过置为失效
                    cmlDialogConfig = cmlDialog;
                }
            }
        } catch (Throwable e) {
            a_2.f(TAG, null, e);
        }
    }

    /**
     * Dismisses only the most recently shown dialog. A null chameleon throws inside the try and is
     * caught.
     */
    public void hidePopup(Chameleon chameleon) {
        try {
            if (cmlDialogConfig != null) {
                chameleon.dismissDialog(cmlDialogConfig);
            }
        } catch (Throwable e) {
            a_2.f(TAG, null, e);
        }
    }
}
