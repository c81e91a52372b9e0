/*
 * Decides, before a message is sent, whether to show the QA-answer dialog. checkNeedQaDiv scans
 * the given list for a message whose templateData has flag "1"; if none is found, it calls
 * listener.onCancel at once. Otherwise it sends a request through network callback 1, and
 * QaNeedDivCallback, which holds this manager, continues the flow. That callback stores the dialog
 * it shows in the shared dialog field, which QaSendCallback later dismisses.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.ObservableList;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;

import java.util.HashMap;

import org.json.JSONObject;

public final class QaAnswerManager{
    private static QaAnswerManager instance;

    /**
     * Package-private so the callbacks can set, show and dismiss it; it holds only the latest
     * dialog, since each positive check replaces it.
     */
    QaAnswerDialog dialog;

    public interface QaAnswerListener {
        public void onConfirm();

        public void onCancel();
    }

    /**
     * 1. 消息中是否含有申请疑点特殊消息
     */
    public final void checkNeedQaDiv(Context context, String msg, ObservableList list, String buyerUserId, String bizInfo, QaAnswerListener listener) {

        boolean containQa = false;
        try {
            // Only entries with messageDataType 1 are parsed; each element is cast to MessageDO,
            // so any other element type throws and the catch treats the list as having no flag.
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    MessageDO messageDO = (MessageDO)list.get(i);
                    if (messageDO.messageDataType != 1) {
                        continue;
                    }
                    String templateData = messageDO.templateData;
                    if (!TextUtils.isEmpty(templateData)) {
                        JSONObject json = new JSONObject(templateData);
                        // optString returns "" for a missing key, so only a flag whose text is "1"
                        // counts; a numeric 1 also matches because optString converts it to text.
                        if (TextUtils.equals(json.optString("flag"), "1")) {
                            containQa = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        if (!containQa) {
            listener.onCancel();
            return;
        }

        // 2. 是否补充建议疑点

        HashMap<String, Object> map = new HashMap<String, Object>();
        String url = (String) com.google.android.gms.internal.icing.a_2.b("qaanswer_needqadiv_api_key");
        // An empty result from that lookup falls back to the built-in API name.
        if (TextUtils.isEmpty(url)) {
            url = "mtop.global.im.web.seller.qa.needQADiv";
        }
        map.put("apiName", url);
        map.put("apiVersion", "1.0");
        map.put("needEcode", true);
        map.put("needSession", true);
        JSONObject jsonObject = new JSONObject();
        try {
            ConfigManager.getInstance().getLoginAdapter().getSellerId();
            jsonObject.put("sellerId", "");
            jsonObject.put("buyerUserId", (Object)buyerUserId);
        } catch (Exception e) {
            // Any exception while building the request ends the flow with onCancel before anything
            // is sent.
            listener.onCancel();
            return;
        }
        map.put("requestData", jsonObject.toString());
        // The callback keeps the context, listener, this manager, msg and buyerUserId for the
        // later dialog and send request.
        CallbackRegistry.getInstance().getCallback(1).request(map, new QaNeedDivCallback(context, listener, this, msg, buyerUserId, bizInfo));
    }

    private QaAnswerManager() {

    }

    public static QaAnswerManager getInstance() {
        // Created on the first call; the private constructor makes this the only way to get an
        // instance.
        if (instance == null) {
            synchronized (QaAnswerManager.class) {
                instance = new QaAnswerManager();
            }
        }
        return instance;
    }
}
