/*
 * Drives the my-account page as a Dinamic trade engine. The constructor initialises the engine
 * under "arise_myaccount", installs a preset template table, tags the page name and registers the
 * page's DinamicX event handler. onCreate starts the account query through MyaccountQueryContract;
 * that contract's success callback calls back into onFilterSegments, which pushes the body and
 * popups to the page. Every page access casts the trade page to AccountPageView, so the engine
 * must be built with such a page.
 */
package com.zalnotra.android.account.ultron.engine;

import android.os.Bundle;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.account.delegate.AccountPageView;
import com.zalnotra.android.account.ultron.contract.MyaccountQueryContract;
import com.zalnotra.android.account.ultron.structure.MyaccountBaseStructure;
import com.zalnotra.android.myaccount.eventhandler.MyAccountEventHandler;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

import java.util.HashMap;
import java.util.List;

public final class MyaccountEngine extends DinamicTradeEngine {

    /**
     * Field initialisers run after the superclass constructor but before init() below, so the
     * contract exists before any query can start; queries begin only from onCreate.
     */
    private MyaccountQueryContract queryContract = new MyaccountQueryContract(this);

    public MyaccountEngine(ILazTradePage tradePage, TradeEngineConfig config) {
        super(tradePage, config);
        // init() runs before getChameleon() is used to install the preset templates and page name.
        init("arise_myaccount");
        // The preset table maps each component key under "all" to a template name, a download
        // location and an integer version. Keys such as headerV2 and avatarPickupV2 are the same
        // section names that the query contract reads from the reply. A few entries, such as
        // arise_biz_usp_pop and the push-notification dialog, are keyed by template name instead
        // of by a V2 section.
        getChameleon().setPresetTemplateConfiguration("{\n" +
                "  \"configurationVersion\":\"25021800\",\n" +
                "  \"templateConfiguration\":{\n" +
                "    \"all\":{\n" +
                "      \"settingV2\":{\n" +
                "        \"name\": \"arise_myaccount_setting\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_setting/1705903477793/arise_myaccount_setting.zip\",\n" +
                "        \"version\": 5\n" +
                "      },\n" +
                "      \"headerV2\":{\n" +
                "        \"name\": \"arise_myaccount_header\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_header/1739437443154/arise_myaccount_header.zip\",\n" +
                "        \"version\": 18\n" +
                "      },\n" +
                "      \"orderV2\":{\n" +
                "        \"name\": \"arise_myaccount_order\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_order/1739873224611/arise_myaccount_order.zip\",\n" +
                "        \"version\": 23\n" +
                "      },\n" +
                "      \"viewedV2\":{\n" +
                "        \"name\": \"arise_myaccount_viewed\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_viewed/1671891971015/arise_myaccount_viewed.zip\",\n" +
                "        \"version\": 2\n" +
                "      },\n" +
                "      \"couponV2\":{\n" +
                "        \"name\": \"arise_myaccount_coupon\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_coupon/1679366090456/arise_myaccount_coupon.zip\",\n" +
                "        \"version\": 3\n" +
                "      },\n" +
                "      \"arise_biz_usp_pop\":{\n" +
                "        \"name\": \"arise_biz_usp_pop\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_biz_usp_pop/1672387220134/arise_biz_usp_pop.zip\",\n" +
                "        \"version\": 10\n" +
                "      },\n" +
                "      \"supportV2\":{\n" +
                "        \"name\": \"arise_myaccount_support\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_support/1705903479420/arise_myaccount_support.zip\",\n" +
                "        \"version\": 12\n" +
                "      },\n" +
                "      \"activityCardsV2\":{\n" +
                "        \"name\": \"arise_myaccount_referral\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_referral/1729592269646/arise_myaccount_referral.zip\",\n" +
                "        \"version\": 9\n" +
                "      },\n" +
                "      \"notificationV2\":{\n" +
                "        \"name\": \"arise_myaccount_push_notification\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_push_notification/1679366097612/arise_myaccount_push_notification.zip\",\n" +
                "        \"version\": 1\n" +
                "      },\n" +
                "      \"arise_myaccount_push_notification_dialog\":{\n" +
                "        \"name\": \"arise_myaccount_push_notification_dialog\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_push_notification_dialog/1681820703248/arise_myaccount_push_notification_dialog.zip\",\n" +
                "        \"version\": 3\n" +
                "      },\n" +
                "      \"avatarPickupV2\":{\n" +
                "        \"name\": \"arise_myaccount_profile_avatar_dialog\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_profile_avatar_dialog/1702983367989/arise_myaccount_profile_avatar_dialog.zip\",\n" +
                "        \"version\": 1\n" +
                "      },\n" +
                "      \"uspV2\":{\n" +
                "        \"name\": \"arise_biz_usp\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_biz_usp/1686152599607/arise_biz_usp.zip\",\n" +
                "        \"version\": 18\n" +
                "      },\n" +
                "      \"arise_myaccount_subscription_popup\":{\n" +
                "        \"name\": \"arise_myaccount_subscription_popup\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_subscription_popup/1704877088343/arise_myaccount_subscription_popup.zip\",\n" +
                "        \"version\": 1\n" +
                "      },\n" +
                "      \"preferenceV2\":{\n" +
                "        \"name\": \"arise_myaccount_preference\",\n" +
                "        \"url\": \"https://templates.cdn.example/l_pub/arise_myaccount_preference/1705903476041/arise_myaccount_preference.zip\",\n" +
                "        \"version\": 1\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}");
        // A raw HashMap carrying a single pageName entry of "member_myaccount", which is passed
        // with a null first argument to getChameleon().w.
        HashMap hashMap = new HashMap();
        hashMap.put("pageName", "member_myaccount");
        getChameleon().w(null, hashMap);
        // register the account page's DinamicX event handler
        getDinamicXEngine().v(-6679424413962104388L, new MyAccountEventHandler());
    }

    /**
     * Runs when the template set changes; the null check skips the refresh if no page is attached,
     * otherwise the list is redrawn with the new templates.
     */
    @Override
    protected final void onTemplatesUpdated() {
        if (super.getTradePage() != null) {
            ((AccountPageView) super.getTradePage()).refreshList();
        }
    }

    @Override
    public final void onPageReady() {
    }

    /**
     * The creation bundle is forwarded unchanged as the request parameters, so each onCreate
     * issues exactly one account query.
     */
    @Override
    public final void onCreate(Bundle params) {
        queryContract.queryMyaccount(params);
    }

    /**
     * Precondition: result must be non-null. The page body is always replaced, but popups are
     * shown only when result is a MyaccountBaseStructure, which is the type the query contract
     * produces.
     */
    @Override
    public final void onFilterSegments(FilterResult result) {
        List<Component> pageBody = result.getPageBody();
        ((AccountPageView) super.getTradePage()).refreshPageBody(pageBody);
        if (result instanceof MyaccountBaseStructure) {
            ((AccountPageView) super.getTradePage()).showComponents(((MyaccountBaseStructure) result).getPopup());
        }
    }

    /**
     * No business event register is supplied for this page.
     */
    @Override
    public LazEventRegister getBizEventRegister() {
        return null;
    }

    @Override
    public int getPageTrackKey() {
        return 0;
    }

    /**
     * No tracking event register is supplied for this page.
     */
    @Override
    public LazTrackRegister getTrackEventRegister() {
        return null;
    }

    /**
     * Narrows to AccountPageView, so a page of any other type fails here with a
     * ClassCastException.
     */
    @Override
    public ILazTradePage getTradePage() {
        return (AccountPageView) super.getTradePage();
    }
}
