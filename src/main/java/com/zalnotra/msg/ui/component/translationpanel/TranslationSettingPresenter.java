/*
 * Loads the language pairs offered for one account from a remote API and keeps the chosen source
 * and target languages for that account in the key-value store. It can also send a chosen pair
 * back to the server. loadLanguageSettings turns the response into a LanguageSettingBean. Saved
 * choices override the server defaults, or the defaults are saved when nothing is stored. The
 * stored target is then repaired with ensureTargetLanguage, and the bean is reported to the
 * listener when one is set. Results from every network call arrive through callbacks and are
 * passed on through PresenterCallback.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.component.translationpanel.bean.LanguageSettingBean;
import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 翻译语言设置（源语言及目标语言设置）对应的Presenter，
 * 功能为：
 *  1、调用接口获取语言列表
 *  2、保存/获取到本地记录的语言记录
 */
public class TranslationSettingPresenter {

    /**
     * Suffix of every key-value key and the target user of the language-map request. setAccountId
     * changes which saved values the getters read.
     */
    private String accountId;

    /**
     * Set only through setContext. ensureTargetLanguage and both toasts read it, so setContext
     * must be called before a load or update result arrives.
     */
    private Context context;

    private PresenterCallback listener;

    public TranslationSettingPresenter(String accountId, PresenterCallback listener) {
        this.accountId = accountId;
        this.listener = listener;
    }

    /**
     * load data from remote
     */
    public final void loadLanguageSettings() {
        final HashMap<String, Object> apiParams = new HashMap<>();
        String settingsApi = (String) com.google.android.gms.internal.icing.a_2.b("translation_language_map_api_key");
        // An empty looked-up name falls back to the fixed language-map API name.
        settingsApi = TextUtils.isEmpty(settingsApi) ? "mtop.global.im.web.seller.translation.langmap.get" : settingsApi;
        apiParams.put("apiName", settingsApi);
        apiParams.put("apiVersion", "1.0");
        apiParams.put("needEcode", true);
        apiParams.put("needSession", true);

        JSONObject requestData = new JSONObject();
        // Names come back in the app's translation language. The request pairs the logged-in user,
        // sent as type 1, with accountId, sent as type 2.
        requestData.put("lang", ConfigManager.getInstance().getTranslateAppLang());
        requestData.put("sourceUserId", com.taobao.message.kit.ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        com.taobao.message.kit.ConfigManager.getInstance().getLoginAdapter().b();
        requestData.put("sourceUserType", 1);
        requestData.put("targetUserId", accountId);
        com.taobao.message.kit.ConfigManager.getInstance().getLoginAdapter().b();
        requestData.put("targetUserType", 2);
        apiParams.put("requestData", requestData.toJSONString());
        // The network callback registered under id 1 sends the request; its result arrives in
        // onResult below, off this call.
        com.taobao.message.kit.network.CallbackRegistry.getInstance().getCallback(1)
                .notifyListener(apiParams, new com.taobao.message.kit.network.ResultListener() {
                    @Override
                    public void onResult(int code, Map<String, Object> result) {
                        // A fresh bean is made for each response. On any failure the listener
                        // still receives a bean with no languages and no defaults.
                        LanguageSettingBean languageSetting = new LanguageSettingBean();
                        if (200 == code) {
                            if (result != null && !result.isEmpty()) {
                                String responseText = (String) result.get("responseData");
                                if (!TextUtils.isEmpty(responseText)) {
                                    JSONObject responseJSON = JSON.parseObject(responseText);
                                    if (responseJSON != null) {

                                        String defaultSourceLangBreviary = responseJSON.getString("defaultSourceLangBreviary");
                                        String defaultTargetLangBreviary = responseJSON.getString("defaultTargetLangBreviary");
                                        JSONArray targetList = null;
                                        // The list is read from translationLangs, or from result
                                        // when that key is absent. With neither key, or an empty
                                        // list, nothing below runs and the bean stays empty.
                                        if(responseJSON.containsKey("translationLangs")) {
                                            targetList = responseJSON.getJSONArray("translationLangs");
                                        }else if(responseJSON.containsKey("result")) {
                                            targetList = responseJSON.getJSONArray("result");
                                        }
                                        if (targetList != null && !targetList.isEmpty()) {
                                            List<LanguageBean> languageBeans = new ArrayList<>();
                                            String defaultSourceLangName = null;
                                            String defaultTargetLangName = null;
                                            for (int i = 0; i < targetList.size(); i++) {
                                                JSONObject listItem = targetList.getJSONObject(i);
                                                LanguageBean item = new LanguageBean();
                                                List<LanguageBean> targetLanguageBeans = new ArrayList<>();
                                                item.setBreviary(listItem.getString("breviary"));
                                                item.setLangName(listItem.getString("langName"));
                                                // The default source name is matched before the
                                                // emptiness check, so it can come from an item that
                                                // is then left out.
                                                if (TextUtils.equals(defaultSourceLangBreviary, item.getBreviary())) {
                                                    defaultSourceLangName = item.getLangName();
                                                }
                                                // Items with an empty breviary or name are left out
                                                // of the list. An item with no targetList is still
                                                // kept, with an empty target list.
                                                if (!TextUtils.isEmpty(item.getBreviary()) && !TextUtils.isEmpty(item.getLangName())) {
                                                    JSONArray targetLists = listItem.getJSONArray("targetList");
                                                    if (targetLists != null && !targetLists.isEmpty()) {
                                                        for (int j = 0; j < targetLists.size(); j++) {
                                                            LanguageBean targetLanguageBean = new LanguageBean();
                                                            targetLanguageBean.setBreviary(targetLists.getJSONObject(j).getString("breviary"));
                                                            targetLanguageBean.setLangName(targetLists.getJSONObject(j).getString("langName"));
                                                            targetLanguageBeans.add(targetLanguageBean);

                                                            // The default target name is searched across every
                                                            // source's targets; if several match, the last one
                                                            // wins.
                                                            if (TextUtils.equals(defaultTargetLangBreviary, targetLanguageBean.getBreviary())) {
                                                                defaultTargetLangName = targetLanguageBean.getLangName();
                                                            }
                                                        }
                                                    }
                                                    item.setTargetList(targetLanguageBeans);
                                                    languageBeans.add(item);
                                                }
                                            }

                                            languageSetting.setLanguageBeans(languageBeans);
                                            languageSetting.setDefaultSourceLangBreviary(defaultSourceLangBreviary);
                                            languageSetting.setDefaultSourceLangName(defaultSourceLangName);
                                            languageSetting.setDefaultTargetLangBreviary(defaultTargetLangBreviary);
                                            languageSetting.setDefaultTargetLangName(defaultTargetLangName);

                                            String savedSourceLangBreviary = getSourceBreviary();
                                            String savedTargetLangBreviary = getTargetBreviary();

                                            // Saved choices win only when both breviaries are
                                            // stored, and then the names are also read from the
                                            // store. Example: a saved source with an empty saved
                                            // target falls through to the next branch.
                                            if (!TextUtils.isEmpty(savedSourceLangBreviary) && !TextUtils.isEmpty(savedTargetLangBreviary)) {
                                                languageSetting.setDefaultSourceLangBreviary(savedSourceLangBreviary);
                                                languageSetting.setDefaultSourceLangName(getSourceLangName());
                                                languageSetting.setDefaultTargetLangBreviary(savedTargetLangBreviary);
                                                languageSetting.setDefaultTargetLangName(getTargetLangName());
                                            } else if (!TextUtils.isEmpty(defaultSourceLangBreviary) &&
                                                    !TextUtils.isEmpty(defaultSourceLangName) &&
                                                    !TextUtils.isEmpty(defaultTargetLangBreviary) &&
                                                    !TextUtils.isEmpty(defaultTargetLangName)
                                            ) {
                                                // Server defaults are persisted only when all four
                                                // values are non-empty, so a partial default saves
                                                // nothing.
                                                saveSourceLanguage(defaultSourceLangBreviary, defaultSourceLangName);
                                                saveTargetLanguage(defaultTargetLangBreviary, defaultTargetLangName);
                                            }

                                            // Runs after either branch, so it checks the stored
                                            // pair rather than the bean's defaults.
                                            ensureTargetLanguage(languageSetting);
                                        }
                                    }
                                }
                            }
                        } else {
                            // The retCode toast appears only when the guard call returns true and
                            // result holds entries.
                            if (com.alibaba.motu.tbrest.utils.e_2.v() && result != null && !result.isEmpty()) {
                                String retCode = (String) result.get("retCode");
                                Toast.makeText(context, retCode, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Called for success and failure alike, with whatever the bean holds.
                        if (null != listener) {
                            listener.onLanguageSettingLoaded(languageSetting);
                        }
                    }
                });
    }

    /**
     * falls back to the default target language when the saved one is not offered for the saved source language
     */
    void ensureTargetLanguage(LanguageSettingBean languageSetting) {
        List<LanguageBean> languageBeans = languageSetting.getLanguageBeans();
        if (languageBeans == null) {
            return;
        }
        // Reads the stored pair, not the values in languageSetting.
        String sourceBreviary = getSourceBreviary();
        String targetBreviary = getTargetBreviary();
        boolean targetExist = false;
        // Scanning continues after a match, so every entry with the stored source breviary is
        // checked. A matching entry with no targets is skipped.
        for (int i = 0; i < languageBeans.size(); i++) {
            if (TextUtils.equals(sourceBreviary, languageBeans.get(i).getBreviary())) {
                List<LanguageBean> targetLanguageBeans = languageBeans.get(i).getTargetList();
                if (null == targetLanguageBeans || targetLanguageBeans.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < targetLanguageBeans.size(); j++) {
                    if (TextUtils.equals(targetBreviary, targetLanguageBeans.get(j).getBreviary())) {
                        targetExist = true;
                        break;
                    }
                }
            }
        }

        // Example: the stored source is en with target fr, but en offers only zh. No match is
        // found, so the default breviary and name from string resources are saved. A stored source
        // missing from the list also resets the target. Only the store changes; languageSetting
        // keeps its earlier target values.
        if (!targetExist) {
            saveTargetLanguage(context.getString(R.string.lazada_im_translation_target_breviary_default),
                    context.getString(R.string.lazada_im_translation_target_language_default));
        }
    }

    /**
     * update setting to server.
     */
    public final void updateTranslationSetting(String sourceBreviary, String targetBreviary) {
        // For business type twelve with a listener set, success is reported at once and no request
        // is sent. Without a listener, the request still goes out.
        if (ConfigManager.getInstance().isImBusinessTypeTwelve()) {
            if (null != listener) {
                listener.onSettingSaved();
                return;
            }
        }

        final HashMap<String, Object> apiParams = new HashMap<>();
        String updateApi = (String)com.google.android.gms.internal.icing.a_2.b("translation_update_setting");
        updateApi = TextUtils.isEmpty(updateApi)?"mtop.im.use.app.seller.mtopImSettingService.updateTransSetting":updateApi;
        apiParams.put("apiName",updateApi);
        apiParams.put("apiVersion", "1.0");
        apiParams.put("needEcode", true);
        apiParams.put("needSession", true);

        JSONObject requestData = new JSONObject();
        requestData.put("translateSourceLanguage", sourceBreviary);
        requestData.put("translateTargetLanguage", targetBreviary);
        // With no config params, the access token and key are sent as empty strings.
        requestData.put("accessToken", com.taobao.message.kit.ConfigManager.getInstance().getConfigParams() == null ? "" :
                (String) com.taobao.message.kit.ConfigManager.getInstance().getConfigParams().get("config_param_key_access_token"));
        requestData.put("accessKey", com.taobao.message.kit.ConfigManager.getInstance().getConfigParams() == null ? "" :
                (String) com.taobao.message.kit.ConfigManager.getInstance().getConfigParams().get("config_param_key_access_key"));
        // These flags are sent as the string "true", not as booleans.
        requestData.put("translationOn", "true");
        requestData.put("translationAgreement", "true");
        com.taobao.message.kit.ConfigManager.getInstance().getLoginAdapter().b();
        requestData.put("userType", 1);
        apiParams.put("requestData", requestData.toJSONString());

        com.taobao.message.kit.network.CallbackRegistry.getInstance().getCallback(1)
                .notifyListener(apiParams, new com.taobao.message.kit.network.ResultListener() {
                    @Override
                    public void onResult(int code, Map<String, Object> result) {
                        // Any code other than 200 reports failure and shows a retry toast.
                        if (200 == code) {
                            listener.onSettingSaved();
                        } else {
                            listener.onSettingFailed();
                            Toast.makeText(context, R.string.imui_static_error_tip_try_again, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * save settings to local
     */
    public final void saveSourceLanguage(String sourceBreviary, String sourceLanguage) {
        // Writes two entries per choice, the breviary and the display name, each keyed with
        // accountId.
        com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().put(com.ali.ha.fulltrace.a_2.a("sp_translation_source_breviary").append(accountId).toString(), sourceBreviary);
        com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().put("sp_translation_source_language" + accountId, sourceLanguage);
    }

    /**
     * Mirrors saveSourceLanguage for the target pair.
     */
    public final void saveTargetLanguage(String targetBreviary, String targetLanguage) {
        com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().put(com.ali.ha.fulltrace.a_2.a("sp_translation_target_breviary").append(accountId).toString(), targetBreviary);
        com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().put("sp_translation_target_language" + accountId, targetLanguage);
    }

    /**
     * Returns whatever the store holds for this account. loadLanguageSettings treats an empty
     * value as not saved.
     */
    public String getSourceBreviary() {
        return com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().get(com.ali.ha.fulltrace.a_2.a("sp_translation_source_breviary").append(accountId).toString());
    }

    public String getSourceLangName() {
        return com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().get(com.ali.ha.fulltrace.a_2.a("sp_translation_source_language").append(accountId).toString());
    }

    public String getTargetBreviary() {
        return com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().get(com.ali.ha.fulltrace.a_2.a("sp_translation_target_breviary").append(accountId).toString());
    }

    public String getTargetLangName() {
        return com.taobao.message.kit.ConfigManager.getInstance().getKvStoreProvider().get(com.ali.ha.fulltrace.a_2.a("sp_translation_target_language").append(accountId).toString());
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * onLanguageSettingLoaded receives the bean from each load response. onSettingSaved and
     * onSettingFailed receive the outcome of updateTranslationSetting.
     */
    public interface PresenterCallback {

        void onLanguageSettingLoaded(LanguageSettingBean languageSetting);

        void onSettingSaved();

        void onSettingFailed();

    }


}
