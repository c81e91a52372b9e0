/*
 * Shows a bottom bar in the message center fragment that invites the user to turn on either system
 * notifications or promotion and email consent, and records the user's choice. checkAccess starts
 * the flow: if system notifications are off, it shows the notification bar at once. If they are
 * on, it asks the server which consents exist and shows the newsletter bar only when email and
 * promotion consent are not both granted. The bar's switch is wired to NotifyCheckedListener,
 * which either opens system settings or calls saveAuthorization, whose success stores the choice
 * in local preferences. accessView, the exposure flags and notifyEnabled are state shared across
 * these calls for the life of this manager.
 */
package com.zalnotra.android.fastinbox.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.preference.f_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.LoginMtopRequestFactory;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.msg.utils.NoticationUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.core.view.FontSwitchCompat;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.msg.track.TrackUtils;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 消息中心通知栏管理类
 */
public final class NotificationAccessManager {

    private static final String TAG = "NotificationAccessManager";

    /**
     * Preferences file and key under which setPromotionsCookie stores the newsletter choice the
     * server accepted.
     */
    private static final String KEY_PREF = "message_local_notification_sp";
    private static final String KEY_PROMOTIONS = "cookie_promotions";
    /**
     * Set true by NotifyCheckedListener when the user switches the notification bar on, and
     * cleared by resetAccessState before it queries again; read through getNotifyEnabled.
     */
    boolean notifyEnabled;
    @NonNull
    final LazMsgCenterFragment fragment;
    /**
     * Inflated once and reused for both bar kinds; each showAccessView call detaches, rebinds and
     * re-adds it.
     */
    ViewGroup accessView;

    /**
     * These flags make each bar kind's exposure event fire at most once per manager, however often
     * the bar is shown again.
     */
    private boolean notifyExposed = false;
      private boolean newsletterExposed = false;

    /**
     * Opened lazily on the first setPromotionsCookie call.
     */
    private SharedPreferences prefs;

    public NotificationAccessManager(@NonNull LazMsgCenterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends a click hit; spm is set as a property even when empty or null, unlike in
     * trackExposureEvent.
     */
    public static void trackClickEvent(String pageName, String eventId, String spm) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                pageName,
                2101,
                eventId,
                null,
                null,
                null);

        builder.setProperty("spm", spm);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void trackExposureEvent(String pageName, String eventId, String spm) {
        Map<String, String> trackParam = new HashMap<>();
        // An empty spm is left out of the hit rather than sent blank.
        if (!TextUtils.isEmpty(spm)) {
            trackParam.put("spm", spm);
        }
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(
                pageName,
                2201,
                eventId,
                null,
                null,
                trackParam);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * Entry point: with notifications off, the notification bar shows right away; with them on,
     * the server query in fetchAuthorizedResult decides whether the newsletter bar shows. Does
     * nothing before the fragment has a context.
     */
    public final void checkAccess() {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        if (NoticationUtils.isNotificationEnabled(context)) {
            fetchAuthorizedResult();
        } else {
            showAccessView(true);
        }
    }

    public final void resetAccessState() {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // Run again, for example after returning from settings: if notifications are now on,
        // notifyEnabled is cleared and consents are fetched again, which swaps in the newsletter
        // bar or hides the bar.
        if (NoticationUtils.isNotificationEnabled(context)) {
            notifyEnabled = false;
            fetchAuthorizedResult();
        } else {
            if (accessView != null) {
                // setChecked fires the attached NotifyCheckedListener when the state actually
                // changes, so unchecking a switch that was on also runs that listener's handling
                // and click tracking.
                FontSwitchCompat notifySwitch = accessView.findViewById(R.id.fsc_message_main_open_setting);
                notifySwitch.setChecked(false);
            }
        }
    }

    public final boolean getNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * 及时显示/隐藏打开通知权限view
     */
    private void showAccessView(boolean isNotify) {
        // The switch is always bound unchecked, so the bar only offers to turn a setting on.
        boolean isOpen = false;
        MrvLogger.logInfo(TAG, "processAddView---isNotify = " + isNotify + ", isOpen = " + isOpen);

        ViewGroup contentView = null;
        // Without an attached fragment and a content view there is nowhere to add the bar, so
        // nothing is shown or tracked.
        if (fragment != null && fragment.isAdded()) {
            contentView = fragment.getContentView();
        }

        if (contentView == null) {
            return;
        }

        if (accessView == null) {
            accessView = (ViewGroup) LayoutInflater.from(fragment.getContext())
                    .inflate(R.layout.arise_message_notification_access,null,false);
        }
        // A View can have only one parent, and addView below throws if the view is still attached,
        // so it is removed first.
        if (accessView.getParent() != null) {
            if (accessView.getParent() instanceof ViewGroup) {
                ((ViewGroup)(accessView.getParent())).removeView(accessView);
            }
        }
        // Hidden until its text is ready: the notification bar becomes visible immediately, the
        // newsletter bar only if the server returns text.
        accessView.setVisibility(View.GONE);


        FontTextView oepnSettingDesc =
                accessView.findViewById(R.id.tv_message_main_open_setting_desc);
        String language = "";
        try {
            language = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag().toLowerCase();
        } catch (Throwable e){
            MrvLogger.logError("LoginActivity", "showDialog(), getRetainDialogTitle, e = " + e);
        }

        // Fallback when the language lookup throws or yields nothing, so the config key becomes
        // en_open_setting.
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
        String langPrefix = language + "_";
        if (isNotify) {

            // Remote text is keyed per language, e.g. language fr gives fr_open_setting; the
            // bundled string is passed as the default and stays if the lookup throws.
            String configKey = langPrefix + "open_setting";
            String defaultStr = fragment.getResources().getString(R.string.laz_im_setting_open_text);
            String configText = defaultStr;
            try {
                configText = OrangeConfig.getInstance().getConfig("mrv_msg_configuration_access_config", configKey, defaultStr);
            } catch (Throwable e) {
                MrvLogger.logError(TAG, "getOrangeConfigText, e = " + e);
            }
            oepnSettingDesc.setText(configText);
            accessView.setVisibility(View.VISIBLE);
        } else {

            String defaultStr = fragment.getResources().getString(R.string.laz_im_subscribe_open_text);
            // Runs asynchronously, so by the time it answers, the view may already have been
            // rebound by a later showAccessView call.
            LazAbsRemoteListener lazAbsRemoteListener = new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse response, String retMsg){
                    MrvLogger.logInfo(TAG, "getDiscountQuery onResultError:" + retMsg);
                    // On error the formatted fallback text is set, but visibility is not changed,
                    // so the bar stays hidden.
                    oepnSettingDesc.setText(String.format(defaultStr,"10%"));
                }

                @Override
                public void onResultSuccess(JSONObject result){
                    MrvLogger.logInfo(TAG, "getDiscountQuery json:  " + result.toJSONString());
                    JSONObject object = result.getJSONObject("content");
                    // Missing content, or an empty inboxSubscribeBarText, leaves the bar hidden.
                    if (object == null) {
                        return;
                    }
                    String content = object.getString("inboxSubscribeBarText");
                    if (!TextUtils.isEmpty(content)) {
                        oepnSettingDesc.setText(content);
                        accessView.setVisibility(View.VISIBLE);
                    }
                }
            };
            JSONObject requestParams = new JSONObject();
            requestParams.put("source","messages");
            requestParams.put("platform","app");
            LazMtopRequest lazMtopRequest = LoginMtopRequestFactory.createRequest("mtop.arise.biz.crm.benefit.discount.query", "1.0", requestParams);
            LazMtopClient lazMtopClient = new LazMtopClient(lazMtopRequest, lazAbsRemoteListener);
            lazMtopClient.start();


        }

        // For example, a 1080px screen with a 270px dimension leaves 810px for the text.
        int maxWidth = ScreenUtils2.getScreenWidth(fragment.getContext())
                - fragment.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_90dp);
        oepnSettingDesc.setMaxWidth(maxWidth);


        FontSwitchCompat oepnSettingSwitch =
                accessView.findViewById(R.id.fsc_message_main_open_setting);
        oepnSettingSwitch.setVisibility(View.VISIBLE);
        oepnSettingSwitch.setChecked(isOpen);
        // A new listener is attached each time and carries which bar kind this binding is for.
        oepnSettingSwitch.setOnCheckedChangeListener(new NotifyCheckedListener(this, isNotify));

        // Added at full width and the 54dp height; the parent may convert the params when it adds
        // the view, so gravity is applied below only if they are still FrameLayout params.
        contentView.addView(accessView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        fragment.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_54dp)));

        if (accessView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) accessView.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            accessView.setLayoutParams(layoutParams);
        }

        //消息通知：敞开通知消息栏权限第一次埋点
        if (isNotify) {
            // Returning here only skips tracking, because the bar is already laid out.
            if (notifyExposed) {
                return;
            }
            trackExposureEvent(fragment.getPageName(),
                    "/msg.message_notification_bar_expose",
                    TrackUtils.join("a2a4p",
                            fragment.getPageSpmB(),
                            "message_notification_bar"));
            notifyExposed = true;
        } else {
            if (newsletterExposed) {
                return;
            }
            trackExposureEvent(fragment.getPageName(),
                    "/msg.newsletter_notification_bar_expose",
                    TrackUtils.join("a2a4p",
                            fragment.getPageSpmB(),
                            "newsletter_notification_bar"));
            newsletterExposed = true;
        }

    }


    /**
     * 查询是否已有通知权限
     */
    private void fetchAuthorizedResult() {
        // Loading is dismissed in both callbacks.
        fragment.showLoading();
        LazAbsRemoteListener lazAbsRemoteListener = new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String retMsg){
                MrvLogger.logInfo(TAG, "checkNotificationAccess(), onResultError:" + retMsg);
                fragment.dismissLoading();
            }

            @Override
            public void onResultSuccess(JSONObject result){
                boolean hasEmailAccess = false;
                boolean hasPromotionAccess = false;
                // Walks personalDataAuthorized, then itemList, looking at items whose scene is
                // APP_NOTIFY_TYPE or OUT_APP_REC and, inside their subScenes, at the PROMOTIONS
                // and EMAIL entries; if a sub-scene repeats, the last one wins.
                JSONObject data = f_2.k(result, "personalDataAuthorized");
                if(data != null){
                    JSONArray itemList = f_2.j(data, "itemList");
                    if(itemList != null){
                        int itemSize = itemList.size();
                        for(int i=0;i<itemSize;i++){
                            JSONObject item = itemList.getJSONObject(i);
                            if(item == null){
                                continue;
                            }
                            String scene = f_2.m("scene", "", item);
                            if ("APP_NOTIFY_TYPE".equals(scene)) {
                                JSONArray subScenes = f_2.j(item, "subScenes");
                                if (subScenes != null) {
                                    int subSize = subScenes.size();
                                    for (int j=0;j<subSize;j++){
                                        JSONObject subItem = subScenes.getJSONObject(j);
                                        String subScene = f_2.m("scene", "", subItem);
                                        if ("APP_NOTIFY_TYPE.PROMOTIONS".equals(subScene)) {
                                            hasPromotionAccess = f_2.h(subItem, "isAgree");
                                        }
                                    }
                                }
                            } else if ("OUT_APP_REC".equals(scene)){
                                JSONArray subScenes = f_2.j(item, "subScenes");
                                if (subScenes != null) {
                                    int subSize = subScenes.size();
                                    for (int j=0;j<subSize;j++){
                                        JSONObject subItem = subScenes.getJSONObject(j);
                                        String subScene = f_2.m("scene", "", subItem);
                                        if ("OUT_APP_REC.EMAIL".equals(subScene)) {
                                            hasEmailAccess = f_2.h(subItem, "isAgree");
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // Both consents are required, and an absent entry counts as not agreed; e.g.
                // promotions agreed but no EMAIL entry gives false, so the newsletter bar is
                // shown.
                boolean hasAuthorized = hasEmailAccess && hasPromotionAccess;

                //若无通知权限，则显示通知栏展示引导
                if (!hasAuthorized) {
                    showAccessView(false);
                } else if(accessView != null){
                    accessView.setVisibility(View.GONE);
                }
                fragment.dismissLoading();
            }
        };
        JSONObject requestParams = new JSONObject();
        requestParams.put("deviceId", EnvInstance.getLazadaDeviceId());
        requestParams.put("userId", LazAccountProvider.getInstance().getUserId());
        Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        // The tenant is the fixed prefix plus the country enum name, or just the prefix when no
        // country is set.
        requestParams.put("tenant", "ARISE_"+(country == null ? "" : country.name()));
        requestParams.put("terminal", "Android_APP");

        Language language = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
        requestParams.put("language",language != null ? language.getTag() : "");

        requestParams.put("site", "arise");
        LazMtopRequest lazMtopRequest = LoginMtopRequestFactory.createRequest("mtop.global.legal.authorized.result.get", "1.0", requestParams);
        LazMtopClient lazMtopClient = new LazMtopClient(lazMtopRequest, lazAbsRemoteListener);
        lazMtopClient.start();

    }

    /**
     * Static and given the manager explicitly; it sends the same agree value for both email and
     * promotion consent.
     */
    static void saveAuthorization(final NotificationAccessManager manager, final boolean isChecked) {
        manager.fragment.showLoading();
        LazAbsRemoteListener lazAbsRemoteListener = new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String retMsg){
                MrvLogger.logInfo(TAG, "checkNotificationAccess(), onResultError:" + retMsg);
                manager.fragment.dismissLoading();
            }

            @Override
            public void onResultSuccess(JSONObject result){
                String status = f_2.m("status", "", result);
                // Only a status of 1 counts as saved; other values and errors leave the local
                // preference untouched.
                if ("1".equals(status) ) {
                    manager.setPromotionsCookie(isChecked);
                }
                manager.fragment.dismissLoading();
            }
        };

        JSONObject requestParams = new JSONObject();
        requestParams.put("deviceId", EnvInstance.getLazadaDeviceId());
        requestParams.put("userId", LazAccountProvider.getInstance().getUserId());
        Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        requestParams.put("tenant", "ARISE_"+(country == null ? "" : country.name()));
        requestParams.put("site", "arise");

        requestParams.put("mac", "");
        requestParams.put("terminal", "Android_APP");
        requestParams.put("page", "arise");
        // Request timestamp in milliseconds since the epoch.
        requestParams.put("time", System.currentTimeMillis());

        // itemList is sent as a JSON string, not as a nested array.
        String itemList = "[{\"scene\": \"OUT_APP_REC.EMAIL\", \"isAgree\": \"false\"}, {\"scene\": \"APP_NOTIFY_TYPE.PROMOTIONS\", \"isAgree\": \"false\"}]";
        if(isChecked){
            itemList = "[{\"scene\": \"OUT_APP_REC.EMAIL\", \"isAgree\": \"true\"}, {\"scene\": \"APP_NOTIFY_TYPE.PROMOTIONS\", \"isAgree\": \"true\"}]";
        }
        requestParams.put("itemList", itemList);
        LazMtopRequest lazMtopRequest = new LazMtopRequest("mtop.global.legal.personaldata.authorized.save", "1.0");
        lazMtopRequest.setRequestParams(requestParams);
        lazMtopRequest.httpMethod = MethodEnum.POST;
        LazMtopClient lazMtopClient = new LazMtopClient(lazMtopRequest, lazAbsRemoteListener);
        lazMtopClient.start();
    }



    /**
     * Records locally the choice the server accepted.
     */
    public final void setPromotionsCookie(boolean promotions) {
        if (prefs == null) {
            prefs = LazGlobal.application.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously, while the in-memory value updates at once.
        prefs.edit().putBoolean(KEY_PROMOTIONS, promotions)
                .apply();
    }

}
