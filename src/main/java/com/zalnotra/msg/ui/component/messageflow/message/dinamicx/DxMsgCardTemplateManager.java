/*
 * Keeps an in-memory table of message-card templates keyed by card type, which restoreTemplates
 * builds in three layers: hard-coded defaults, then records deserialized from a file in the app's
 * files directory, then a JSON map from the OrangeConfig key template_data in group im_dx_config.
 * Each layer after the defaults goes through updateTemplate, which only replaces an existing key
 * with an equal or newer version, so the table only ever holds the five seeded card types. Lookups
 * and updates pass card types through normalizeCardType, so a numeric code and its name reach the
 * same entry. saveTemplateDataToFile writes the file that restoreTemplates reads.
 * fetchRemoteTemplates builds a remote request and passes it on with a new
 * TemplateResponseCallback.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import android.taobao.windvane.util.d_2;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.c_2;
import com.taobao.orange.OrangeConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * dinamicX模板管理器，管理本地存储的模板数据、远程拉取的模板数据升级及加载缓存的模板
 * 模板配置的数据格式（以cardType为key）：
 * {
 * 		"im_cem_urge_pay":{"name":"im_cem_urge_buy_arise",
 * 		"url":"...",
 * 		"version":"1.3.5",
 * 		"dxVersion":"3.5.0"}
 * }
 */
public final class DxMsgCardTemplateManager {
    private static final String TAG = "DxMsgCardTemplateManager";
    /**
     * Resolved once, when the class is initialized. saveTemplateDataToFile writes this path and
     * restoreTemplates reads it, and a sibling with the .bak suffix is used while saving.
     */
    private static final String templateFilePath =
            e_2.l().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "msg_card_temp_data";

    /**
     * Compared with the config JSON size in restoreTemplates so that an empty map skips the loop.
     */
    public static final int ZERO = 0;
    // url不唯一，这里使用cardType作为唯一的key
    private final ConcurrentHashMap<String, DxMsgCardTemplateData> templateMap = new ConcurrentHashMap<>();

    /**
     * Package-private, so callers obtain the shared instance through getInstance.
     */
    DxMsgCardTemplateManager() {
        // allocated but never stored
        new ConcurrentHashMap<>();
    }

    public static DxMsgCardTemplateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Does not clear the table. The five defaults are put unconditionally, so a newer version set
     * earlier is first reset and comes back only if the file or config still carries it.
     */
    public final void reloadTemplates() {
        restoreTemplates();
    }

    /**
     * Returns null when the normalized type has no entry. For example "200009" looks up
     * im_cem_urge_pay, while an unmapped type such as "abc" is looked up unchanged.
     */
    public final DxMsgCardTemplateData getTemplate(String cardType) {
        return templateMap.get(normalizeCardType(cardType));
    }

    // 仅当已有同类型模板且新模板版本不低于旧模板时才替换
    public final void updateTemplate(String cardType, DxMsgCardTemplateData templateData) {
        // The type is normalized, so "10004" and "im_order_card" update the same entry.
        // templateData and both version strings must be non-null, because they go straight into
        // compareVersion's split. Equal versions also replace: old 5.0.0 against new 5.0.0 gives
        // 0, and the new object wins.
        DxMsgCardTemplateData oldTemplate = templateMap.get(normalizeCardType(cardType));
        if (oldTemplate != null && compareVersion(oldTemplate.getVersion(), templateData.getVersion()) <= 0) {
            templateMap.put(normalizeCardType(cardType), templateData);
        }
    }

    // 按点分隔的各段比较版本号，数字段按数值比较
    private static int compareVersion(String left, String right) {
        // Returns negative, zero or positive like compareTo. For "1.10.0" against "1.9.5", 1
        // equals 1, then 10 against 9 compares numerically and gives a positive result, whereas
        // string order would put "10" before "9".
        String[] leftParts = left.split("\\.");
        String[] rightParts = right.split("\\.");
        for (int i = 0; i < Math.min(leftParts.length, rightParts.length); i++) {
            String leftPart = leftParts[i];
            String rightPart = rightParts[i];
            // Numbers are compared only when both parts have at most nine digits, so parseInt
            // cannot overflow an int. Longer digit runs, or parts such as "beta", compare as
            // strings.
            int result = leftPart.matches("\\d{1,9}") && rightPart.matches("\\d{1,9}")
                    ? Integer.compare(Integer.parseInt(leftPart), Integer.parseInt(rightPart))
                    : leftPart.compareTo(rightPart);
            if (result != 0) {
                return result;
            }
        }
        // When all shared parts are equal, the longer version is greater, so "1.0" is lower than
        // "1.0.0".
        return Integer.compare(leftParts.length, rightParts.length);
    }

    // 获取业务模板数据
    public static void fetchRemoteTemplates() {
        d_2.l(Log.VERBOSE, TAG,"fetchDxTemplateData");
        // The request is built inside a c_2 task handed to Coordinator.b, so it is assembled when
        // that task's a() runs rather than during this call.
        Coordinator.b(new c_2() {
            @Override
            public final void a() {
                HashMap<String, Object> request = new HashMap<String, Object>();
                String apiName = (String) com.google.android.gms.internal.icing.a_2.b("chatting_template_dinamicx_get_api_key");
                // The API name comes from the lookup keyed chatting_template_dinamicx_get_api_key.
                // A null or empty result falls back to the default API name.
                request.put("apiName", TextUtils.isEmpty(apiName) ? "mtop.im.use.app.dinamicX.template" : apiName);
                request.put("apiVersion", "1.0");
                request.put("needSession", false);
                // The request body is an empty JSON object serialized to a string.
                request.put("requestData", new JSONObject().toJSONString());
                // The map goes to the callback registered under 1, together with a new
                // TemplateResponseCallback.
                com.taobao.message.kit.network.CallbackRegistry.getInstance().getCallback(1).notifyListener(request, new TemplateResponseCallback());
            }
        });
    }

    private static String normalizeCardType(String cardType) {
        d_2.l(Log.VERBOSE, TAG,"the dx card type is " + cardType);
        // Numeric codes are mapped to card type names. A non-digit string, or a digit string with
        // no case below, comes back unchanged: "10005" becomes im_voucher_card and "99" stays
        // "99".
        if (TextUtils.isDigitsOnly(cardType)) {
            String result;
            // A digit string beyond int range, such as "9999999999", makes parseInt throw
            // NumberFormatException, which reaches getTemplate or updateTemplate.
            switch (Integer.parseInt(cardType)) {
                case 10003:
                    result = "im_goods_single_card";
                    break;
                case 10004:
                    result = "im_order_card";
                    break;
                case 10005:
                    result = "im_voucher_card";
                    break;
                case 10010:
                    result = "im_order_confirm_card";
                    break;
                case 200003:
                    result = "im_voucher_multi_card";
                    break;
                case 200004:
                    result = "im_foucs_card";
                    break;
                case 200005:
                    result = "im_lottery_winning";
                    break;
                case 200006:
                    result = "im_txt_link_card";
                    break;
                case 200007:
                    result = "im_order_multi_card";
                    break;
                case 200008:
                    result = "im_cem_urge_buy";
                    break;
                case 200009:
                    result = "im_cem_urge_pay";
                    break;
                case 21001:
                    result = "im_goods_multi_card";
                    break;
                case 21002:
                    result = "im_urgepay_card";
                    break;
                case 10026:
                    result = "im_refund_guide_card_zaldelio";
                    break;
                default:
                    result = cardType;
                    break;
            }
            return result;
        }

        return cardType;
    }

    public final void restoreTemplates() {
        // 先把写死的默认模板都加进去
        templateMap.put("im_cem_urge_buy",
                new DxMsgCardTemplateData("3.5.0", "im_cem_urge_buy_arise","1.0.0", "https://dinamicx.alibabausercontent.com/pub/im_cem_urge_buy_arise/1653534942660/im_cem_urge_buy_arise.zip"));
        templateMap.put("im_cem_urge_pay",
                new DxMsgCardTemplateData("3.5.0", "im_cem_urge_buy_arise","1.0.0", "https://dinamicx.alibabausercontent.com/pub/im_cem_urge_buy_arise/1653534942660/im_cem_urge_buy_arise.zip"));
        templateMap.put("im_order_card",
                new DxMsgCardTemplateData("3.5.0", "im_order_item_arise","5.0.0", "https://dinamicx.alibabausercontent.com/pub/im_order_item_arise/1655797601597/im_order_item_arise.zip"));
        templateMap.put("im_voucher_card",
                new DxMsgCardTemplateData("3.5.0", "im_voucher_card_arise","9.0.0", "https://dinamicx.alibabausercontent.com/pub/im_voucher_card_arise/1683688614864/im_voucher_card_arise.zip"));
        templateMap.put("im_refund_guide_card_zaldelio", new DxMsgCardTemplateData("3.5.0", "im_refund_guide_card_zaldelio","11.0.0",
                "https://dinamicx.alibabausercontent.com/pub/im_refund_guide_card_zaldelio/1717488761389/im_refund_guide_card_zaldelio.zip"));
        // The seeding above must come first, because updateTemplate ignores types that have no
        // entry. Those five puts fix which card types the file and config can ever change, and the
        // two urge types share one template name.
        d_2.l(1,TAG,"restoreTemplateDataFromFile, filePath=" + templateFilePath);
        File templateFile = new File(templateFilePath);
        // A missing file skips straight to the config step. Checked exceptions below are only
        // logged, so the config step still runs after them.
        if (templateFile.exists()) {
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            ObjectInputStream ois = null;
            FileTempData templateObj = null;
            try {
                fis = new FileInputStream(templateFile);
                bis = new BufferedInputStream(fis);
                ois = new ObjectInputStream(bis);
                // The stream carries no count or end marker, so the loop runs until readObject
                // reaches end of file and throws EOFException, which is the normal exit. Each
                // record still faces the version check: a stored im_order_card at 4.0.0 loses to
                // the seeded 5.0.0.
                while(true) {
                    templateObj = (FileTempData) ois.readObject();
                    d_2.l(1,TAG,"read a templateObj=" + templateObj.toString());
                    updateTemplate(templateObj.getMsgCardType(), templateObj.getTemplateData());
                }
            } catch (FileNotFoundException e) {
                d_2.e(TAG,"restoreTemplateDataFromFile, FileNotFoundException", e);
            } catch (EOFException e) {
                d_2.l(1,TAG,"object read compeleted!");
            } catch (IOException e) {
                // This also catches InvalidClassException, for example after FileTempData's fields
                // or serialVersionUID change. Records read before the failure stay applied and
                // later ones are not read.
                d_2.e(TAG, "restoreTemplateDataFromFile, IOException", e);
            } catch (ClassNotFoundException e) {
                d_2.e(TAG, "restoreTemplateDataFromFile, ClassNotFoundException", e);
            } finally {
                // Closing ois also closes the streams it wraps, so the later closes on bis and fis
                // repeat an already completed close.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        d_2.l(Log.INFO,TAG,"restoreTemplateDataFromFile, ois close failed!");
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        d_2.l(Log.INFO,TAG,"restoreTemplateDataFromFile, bis close failed!");
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        d_2.l(Log.INFO,TAG,"restoreTemplateDataFromFile, fis close failed!");
                    }
                }
            }
        }

        // The config is read last, so its version wins over the file's whenever it is equal or
        // higher. A value {"im_order_card":{"name":"n","version":"6.0.0","url":"u"}} replaces the
        // seeded 5.0.0 entry.
        String templateDataJsonStr = OrangeConfig.getInstance().getConfig("im_dx_config", "template_data", "");
        if (TextUtils.isEmpty(templateDataJsonStr)) return;
        JSONObject templateDataJson = JSON.parseObject(templateDataJsonStr);
        if (templateDataJson == null || templateDataJson.size() == ZERO)
            return;
        Set<String> cardTypeSet = templateDataJson.keySet();
        for (String cardType : cardTypeSet) {
            JSONObject dataObj = templateDataJson.getJSONObject(cardType);
            if (dataObj == null) return;
            String dxVersion;
            if (dataObj.containsKey("dxVersion")) {
                dxVersion = dataObj.getString("dxVersion");
            } else {
                // Entries without dxVersion default to 3.5.0, the value all seeded defaults use.
                // name, version and url are read as given and are null when absent, and a null
                // version makes compareVersion throw for an existing type.
                dxVersion = "3.5.0";
            }
            String name = dataObj.getString("name");
            String version = dataObj.getString("version");
            String url = dataObj.getString("url");
            updateTemplate(cardType, new DxMsgCardTemplateData(dxVersion, name, version, url));
        }
    }

    // 将当前模板数据保存到文件
    public static boolean saveTemplateDataToFile(HashMap<String, DxMsgCardTemplateData> templatesMap) {
        File tempDataFile = null;
        d_2.l(1,TAG,"saveTemplateDataToFile, filePath=" + templateFilePath);
        tempDataFile = new File(templateFilePath);
        // The main file must exist so it can be renamed below. If createNewFile reports false the
        // save stops, while an IOException is only logged and the method goes on to the rename.
        if (!tempDataFile.exists()) {
            try {
                if (!tempDataFile.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                d_2.e(TAG, "createNewFile", e);
            }
        }
        File tempFile = new File(tempDataFile.getAbsolutePath() + ".bak");
        // Entries are written to the .bak name and renamed back only after every write succeeds.
        // If renaming away fails, the method returns false without writing.
        if (tempDataFile.renameTo(tempFile)) {
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            ObjectOutputStream oos = null;
            try {
                d_2.l(1,TAG,"backFile exist=" + tempFile.exists());
                // Append false truncates the content moved over by the rename, so the file holds
                // only the entries of templatesMap.
                fos = new FileOutputStream(tempFile, false);
                bos = new BufferedOutputStream(fos);
                oos = new ObjectOutputStream(bos);
                // Keys are written as given, without normalizing; restoreTemplates normalizes them
                // when it reads them back.
                Set<String> msgCardTypeSet = templatesMap.keySet();
                for (String msgCardType : msgCardTypeSet) {
                    FileTempData fileTempData = new FileTempData(msgCardType, templatesMap.get(msgCardType));
                    oos.writeObject(fileTempData);
                }
                // The rename back gives the return value. On an exception the method falls through
                // to return false, and the data stays under the .bak name, leaving no file at the
                // main path for restoreTemplates.
                return tempFile.renameTo(tempDataFile);
            } catch (FileNotFoundException e) {
                d_2.e(TAG, "saveTemplateDataToFile", e);
            } catch (IOException e) {
                d_2.e(TAG, "saveTemplateDataToFile， ObjectOutputStream cause IOException", e);
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        d_2.l(Log.INFO,TAG,"saveTemplateDataToFile, oos close failed!");
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        d_2.l(Log.INFO,TAG,"saveTemplateDataToFile, bos close failed!");
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        d_2.l(Log.INFO,TAG,"saveTemplateDataToFile, fos close failed!");
                    }
                }
            }

            return false;
        } else {
            d_2.l(Log.DEBUG,TAG,"rename " + tempDataFile.getAbsolutePath() + " to " +
                    tempFile.getAbsolutePath() + " failed!");
            return false;
        }
    }

    /**
     * 单例实例的Holder单例模式实现
     */
    static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized by getInstance, and class
         * initialization guarantees a single creation across threads.
         */
        static final DxMsgCardTemplateManager INSTANCE = new DxMsgCardTemplateManager();
    }

    /**
     * One record of the save file, pairing a card type key with its template.
     * DxMsgCardTemplateData must itself be Serializable, or writeObject throws
     * NotSerializableException.
     */
    private static class FileTempData implements Serializable{
        /**
         * Kept fixed so saved files stay readable. Changing it, or changing fields incompatibly,
         * makes reading older files fail.
         */
        private static final long serialVersionUID = 1L;
        private String msgCardType;
        private DxMsgCardTemplateData templateData;

        /**
         * Java deserialization restores the fields directly, without this constructor or the
         * setters.
         */
        public FileTempData() {
        }

        public FileTempData(String cardType, DxMsgCardTemplateData templateData) {
            this.msgCardType = cardType;
            this.templateData = templateData;
        }

        public String getMsgCardType() {
            return msgCardType;
        }

        public DxMsgCardTemplateData getTemplateData() {
            return templateData;
        }

        public void setMsgCardType(String msgCardType) {
            this.msgCardType = msgCardType;
        }

        public void setTemplateData(DxMsgCardTemplateData templateData) {
            this.templateData = templateData;
        }

        @Override
        public String toString() {
            return "FileTempData{" +
                    "msgCardType='" + msgCardType + '\'' +
                    ", templateData=" + templateData +
                    '}';
        }
    }
}
