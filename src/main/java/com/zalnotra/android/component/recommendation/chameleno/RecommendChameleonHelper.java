/*
 * Keeps one Chameleon instance for the "component_kit" domain, plus the helpers that
 * recommendation views use with it. The enum constructor builds that instance, so the field is set
 * before any other method runs. Building it loads a preset template configuration, passes custom
 * node and event-handler objects to its DX engine and sets the template cache strategy. Element
 * names are wrapped in locators and requesters for that domain, first to check their fetch status
 * and then to fetch and cache templates. The class also turns template names into view types and
 * lazily creates the per-page info objects.
 */
package com.zalnotra.android.component.recommendation.chameleno;

import android.text.TextUtils;

import com.zalnotra.android.chameleon.CMLTemplateFetchStatus;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.component.recommendation.chameleno.been.ChameleonBaseComponent;
import com.zalnotra.android.component.recommendation.dxevent.FeedbackActionEventHandler;
import com.zalnotra.android.component.recommendation.dxevent.ItemClickEventHandler;
import com.zalnotra.android.component.recommendation.view.dxnode.BannerDxNodes;
import com.zalnotra.android.component.recommendation.view.dxnode.FeedDxNodes;
import com.zalnotra.android.component.recommendation.view.dxnode.ItemDxNodes;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamicx.DinamicXEngine;

public enum RecommendChameleonHelper {
    INSTANCE;
    /**
     * Same value as the fallback element name that HomePageChameleonInfo checks when the home-page
     * name has no fetch status.
     */
    public static final String COMM_SKU_ELEMENT_NAME = "chameleon_jfy_skuV2";
    private ChameleonLogger logger = ChameleonLogger.create("RecommendChameleonHelper");

    /**
     * Runs once when INSTANCE is first touched, so every caller sees a configured chameleon; the
     * logger initialiser above runs before this body.
     */
    RecommendChameleonHelper() {
        obtainChameleon();
    }

    private Chameleon chameleon;

    /**
     * Builds and configures the instance only on the first call and returns the same object
     * afterwards; NormalChameleonVHDelegate takes its instance from here.
     */
    public Chameleon obtainChameleon() {
        if (null == chameleon) {
            chameleon = new Chameleon("component_kit");
            // Preset JSON keyed under templateConfiguration.all by element name; each entry gives
            // a template name, whether to download it ahead of use, an archive url and a version.
            // The home SKU entry is the first name that HomePageChameleonInfo tries.
            chameleon.setPresetTemplateConfiguration("{" +
                    "\t\"configurationVersion\":\"25022500\"," +
                    "\t\"templateConfiguration\":{" +
                    "\t\t\"all\":{" +
                    "\t\t\t\"arise_biz_trade_app_review_dialog\":{" +
                    "\t\t\t\t\"name\":\"arise_biz_trade_app_review_dialog\"," +
                    "\t\t\t\t\"preDownload\":true," +
                    "\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_biz_trade_app_review_dialog/1673345530556/arise_biz_trade_app_review_dialog.zip\"," +
                    "\t\t\t\t\"version\":2" +
                    "\t\t\t}," +
                    "\t\t\t\"arise_pdp_biz_legal_popup\":{" +
                    "\t\t\t\t\"name\":\"arise_pdp_biz_legal_popup\"," +
                    "\t\t\t\t\"preDownload\":true," +
                    "\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_pdp_biz_legal_popup/1735008809199/arise_pdp_biz_legal_popup.zip\"," +
                    "\t\t\t\t\"version\":2" +
                    "\t\t\t}," +

                    "\t\t\t\"chameleon_jfy_BrandCard_homepage\":{" +
                    "\t\t\t\t\"name\":\"arise_biz_jfy_brands\"," +
                    "\t\t\t\t\"preDownload\":true," +
                    "\t\t\t\t\"url\":\"https://widgets-cdn.example/l_pub/arise_biz_jfy_brands/1687943980805/arise_biz_jfy_brands.zip\"," +
                    "\t\t\t\t\"version\":4" +
                    "\t\t\t}," +

                    "\t\t\t\"chameleon_jfy_singleCard1_homepage\":{" +
                    "\t\t\t\t\"name\":\"arise_biz_jfy_banner\"," +
                    "\t\t\t\t\"preDownload\":true," +
                    "\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_biz_jfy_banner/1714124823733/arise_biz_jfy_banner.zip\"," +
                    "\t\t\t\t\"version\":7" +
                    "\t\t\t}," +

                    "\t\t\t\"chameleon_jfy_skuV2_homepage\":{" +
                    "\t\t\t\t\"name\":\"arise_biz_jfy_item\"," +
                    "\t\t\t\t\"preDownload\":true," +
                    "\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_biz_jfy_item/1740452678556/arise_biz_jfy_item.zip\"," +
                    "\t\t\t\t\"version\":103" +
                    "\t\t\t}," +

                    "\t\t\t\"voucher_trade_v2\":{" +
                    "\t\t\t\t\"name\":\"arise_voucher_card_for_checkout_temp\"," +
                    "\t\t\t\t\"preDownload\":false," +
                    "\t\t\t\t\"url\":\"https://templates-cdn.example/l_pub/arise_voucher_card_for_checkout_temp/1686138309979/arise_voucher_card_for_checkout_temp.zip\"," +
                    "\t\t\t\t\"version\":13" +
                    "\t\t\t}" +
                    "\t\t}" +
                    "\t}" +
                    "}");

            // Hands the item, feed and banner node objects and the two event handlers to the
            // engine, each under a fixed long key.
            DinamicXEngine dxEngine = chameleon.getDXEngine();
            dxEngine.y(-4563267100882598715L, new ItemDxNodes.ItemNode());
            dxEngine.y(8504132653771270056L, new FeedDxNodes.FeedNode());
            dxEngine.y(-1739748201892561330L, new BannerDxNodes.BannerNode());
            dxEngine.v(5925823864246720244L, new ItemClickEventHandler());
            dxEngine.v(-20886047404861310L, new FeedbackActionEventHandler());

            // Uses the same domain string as the Chameleon instance and every locator built below.
            DTemplateManager.j("component_kit").setCacheStrategy(DTemplateManager.CacheStrategy.STRATEGY_DEFAULT);

        }
        return chameleon;
    }

    /**
     * Null or empty names give DEFAULT_CML_VIEW_TYPE (0); any other name gives the absolute value
     * of its hash. Names whose hashes collide or differ only in sign share a type, and a hash of
     * Integer.MIN_VALUE stays negative.
     */
    public int getChameleonViewType(String templateName) {
        if (!TextUtils.isEmpty(templateName)) {
            return Math.abs(templateName.hashCode());
        }
        return DEFAULT_CML_VIEW_TYPE;
    }

    public static final int DEFAULT_CML_VIEW_TYPE = 0;

    public String getElementName(ChameleonBaseComponent baseComponent) {
        return baseComponent != null ? baseComponent.elementName : null;
    }

    private HomePageChameleonInfo homePageChameleonInfo;
    private PdpChameleonInfo pdpChameleonInfo;

    /**
     * Creates the home info object on the first call and returns the same one after that.
     */
    public HomePageChameleonInfo getHomePageChameleonInfo() {
        if (null == this.homePageChameleonInfo) {
            this.homePageChameleonInfo = new HomePageChameleonInfo();
        }
        return this.homePageChameleonInfo;
    }

    public PdpChameleonInfo getPdpChameleonInfo() {
        if (null == this.pdpChameleonInfo) {
            this.pdpChameleonInfo = new PdpChameleonInfo();
        }
        return this.pdpChameleonInfo;
    }

    /**
     * Returns null for a null or empty name; otherwise returns a new requester on each call for
     * that name in "component_kit", with null as the second argument.
     */
    public CMLTemplateRequester getTemplateRequester(String branchTemplate) {
        if (TextUtils.isEmpty(branchTemplate)) {
            return null;
        }
        CMLTemplateLocator locator = new CMLTemplateLocator("component_kit", branchTemplate);
        return new CMLTemplateRequester(locator, null);
    }

    /**
     * True unless the chameleon reports ORANGE_VALUE_EMPTY for this name in "component_kit";
     * relies on the field the constructor sets.
     */
    public boolean isElementInOrange(String elementName) {
        CMLTemplateLocator locator = new CMLTemplateLocator("component_kit", elementName);
        CMLTemplateFetchStatus templateFetchStatus = chameleon.queryFetchStatus(locator);
        return !CMLTemplateFetchStatus.ORANGE_VALUE_EMPTY.equals(templateFetchStatus);
    }

    /**
     * Builds a fresh requester and returns whether fetchAndCachePotentialTemplate, called with
     * true, accepts it; an empty name yields a null requester here.
     */
    public boolean isTemplateAllowed(String elementName) {
        CMLTemplateRequester requester = getTemplateRequester(elementName);
        return chameleon.fetchAndCachePotentialTemplate(requester, true);
    }

}
