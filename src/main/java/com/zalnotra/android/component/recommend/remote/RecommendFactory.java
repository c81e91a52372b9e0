/*
 * Turns a server JSON array of recommendation items into a list of JustForYouV2Item wrappers,
 * keeping the array's order. Each element with a non-empty dataType first gets a chance to become
 * a chameleon template card, but only for five card types and only when RecommendChameleonHelper
 * allows one of its two template names. Otherwise the element's own dataType selects a component
 * class, fastjson fills it, and type-specific extras such as interaction text, currency and
 * derived price texts are attached. The input JSON objects are changed in place: chameleon_scene,
 * derived tile texts and isGreyBg are written into them and they stay linked as originalJson.
 */
package com.zalnotra.android.component.recommend.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.bean.JustForYouV2Item;
import com.zalnotra.android.component.recommendation.been.CurrencyBeanV2;
import com.zalnotra.android.component.recommendation.been.component.JustForYouV2Component;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;
import com.zalnotra.android.component.recommendation.been.component.RecommendToplistComponent;
import com.zalnotra.android.component.recommendation.been.component.RecommendVideoComponent;
import com.zalnotra.android.component.recommendation.been.componentnew.JustForYouLiveV11Component;
import com.zalnotra.android.component.recommendation.been.componentnew.JustForYouThemeV11Component;
import com.zalnotra.android.component.recommendation.been.componentnew.JustForYouV11Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendActivityV11Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendFeedbackV11Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendInterestV11Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendKeywordsV11Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendLazMallV11Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendThemeV12Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendTileV12Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendToplistV12Component;
import com.zalnotra.android.component.recommendation.been.componentnew.RecommendUniVoucherV11Component;
import com.zalnotra.android.component.recommendation.chameleno.RecommendChameleonHelper;
import com.zalnotra.android.component.recommendation.chameleno.been.ChameleonBaseComponent;

import java.util.ArrayList;

/**
 * Only the static builder is shown here; it uses no instance state, so calls from any thread share
 * nothing but the input array and the helper singleton.
 */
public final class RecommendFactory extends com.zalnotra.android.component.recommendation.RecommendFactory {
    /**
     * Never returns null: a null array gives an empty list, and elements that yield no component
     * are dropped rather than kept as placeholders. traceId is set on every kept item,
     * interactionText only on sku, shortVideo and skuV2 components, and currencyBean only on skuV2
     * tiles.
     */
    public static ArrayList buildComponents(JSONArray array, JustForYouV2Component.InteractionText interactionText, String traceId, CurrencyBeanV2 currencyBean) {
        ArrayList list = new ArrayList();
        // A null array is an early exit with an empty list, so callers can add the result without
        // a null check.
        if (array == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("RecommendFactory", "recommend array data is null");
            return list;
        }
        int size = array.size();
        for (int i = 0; i < size; i++) {
            JSONObject itemJson = array.getJSONObject(i);
            // A null element has no dataType, so it is skipped like an item without one.
            String dataType = itemJson != null ? itemJson.getString("dataType") : null;
            // Items with a missing or empty dataType are skipped silently; nothing is added to the
            // list for them.
            if (!TextUtils.isEmpty(dataType)) {
                Object component = null;
                if (itemJson != null) {
                    // The caller's element is tagged before any parsing, so every component built
                    // from it, chameleon or not, carries chameleon_scene=homepage in its
                    // originalJson.
                    itemJson.put("chameleon_scene", "homepage");
                }
                if (!TextUtils.isEmpty(dataType)) {
                    // Only these five types can render as chameleon cards; every other type goes
                    // straight to the class mapping below.
                    if ("skuV2".equals(dataType) || "singleCard1".equals(dataType) || "BannerCard".equals(dataType) || "BrandCard".equals(dataType) || "GuideBannerCard".equals(dataType)) {
                        if ("BannerCard".equals(dataType)) {
                            // BannerCard reuses the singleCard1 templates: both names are built
                            // from singleCard1. The change affects only this local variable,
                            // though. The fallback re-reads dataType from the JSON, and BannerCard
                            // has no case there, so a BannerCard whose templates are not allowed
                            // produces no component and is dropped. The same holds for
                            // singleCard1, BrandCard and GuideBannerCard. Only skuV2 has a
                            // fallback class.
                            dataType = "singleCard1";
                        }
                        // sceneTemplateName is checked before templateName at the
                        // isTemplateAllowed step, so when both are allowed the first one wins.
                        String sceneTemplateName = androidx.fragment.app.v_2.b("chameleon_jfy_", dataType, "_", "homepage");
                        String templateName = android.taobao.windvane.embed.a_2.a("chameleon_jfy_", dataType);
                        Object chameleonComponent = null;
                        // A failed conversion is swallowed and leaves chameleonComponent null, so
                        // the empty component below is used instead and the item is not lost at
                        // this step.
                        try {
                            if (itemJson != null) {
                                chameleonComponent = itemJson.toJavaObject(ChameleonBaseComponent.class);
                            }
                        } catch (Exception e) {
                        }
                        // The empty component still gets originalJson, so a template can render
                        // from the raw item even when no field could be mapped.
                        if (chameleonComponent == null) {
                            chameleonComponent = new ChameleonBaseComponent();
                        }
                        ((ChameleonBaseComponent) chameleonComponent).originalJson = itemJson;
                        // The chameleon card is used only when one of its templates is allowed;
                        // otherwise the item is parsed by its data type below.
                        if (RecommendChameleonHelper.INSTANCE.isTemplateAllowed(sceneTemplateName)) {
                            ((ChameleonBaseComponent) chameleonComponent).elementName = sceneTemplateName;
                            // Setting component here skips the whole class-mapping block, so a
                            // chameleon card gets none of the tile price processing or isGreyBg.
                            component = chameleonComponent;
                        } else if (RecommendChameleonHelper.INSTANCE.isTemplateAllowed(templateName)) {
                            ((ChameleonBaseComponent) chameleonComponent).elementName = templateName;
                            component = chameleonComponent;
                        }
                    }
                }
                // Reached for every type outside the five chameleon types, and for those five when
                // neither template name is allowed.
                if (component == null) {
                    if (itemJson == null) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("RecommendFactory", "recommend array data is null");
                    } else {
                        // Reads the raw value again rather than the local dataType, so the
                        // BannerCard→singleCard1 renaming has no effect on the class choice.
                        String type = itemJson.getString("dataType");
                        if (!TextUtils.isEmpty(type)) {
                            Class componentClass = null;
                            // Types without a case leave componentClass null, so no component is
                            // built and the item is skipped at the null check further down.
                            switch (type) {
                                case "themeV2":
                                    componentClass = RecommendThemeV12Component.class;
                                    break;
                                case "toplist":
                                    componentClass = RecommendToplistComponent.class;
                                    break;
                                case "activityEntry":
                                    componentClass = RecommendActivityV11Component.class;
                                    break;
                                case "feedback":
                                    componentClass = RecommendFeedbackV11Component.class;
                                    break;
                                case "new_voucher":
                                    componentClass = RecommendUniVoucherV11Component.class;
                                    break;
                                case "sku":
                                    componentClass = JustForYouV11Component.class;
                                    break;
                                case "city":
                                    componentClass = JustForYouThemeV11Component.class;
                                    break;
                                case "skuV2":
                                    componentClass = RecommendTileV12Component.class;
                                    break;
                                case "lazmallCard":
                                    componentClass = RecommendLazMallV11Component.class;
                                    break;
                                case "toplistV2":
                                    componentClass = RecommendToplistV12Component.class;
                                    break;
                                case "keywords":
                                    componentClass = RecommendKeywordsV11Component.class;
                                    break;
                                case "interestCard":
                                    componentClass = RecommendInterestV11Component.class;
                                    break;
                                case "chameleon":
                                    componentClass = ChameleonBaseComponent.class;
                                    break;
                                case "shortVideo":
                                    componentClass = RecommendVideoComponent.class;
                                    break;
                                case "livestream":
                                    componentClass = JustForYouLiveV11Component.class;
                                    break;
                                default:
                                    break;
                            }
                            // Three classes need request-level data that the JSON does not hold.
                            // The video and tile results are null-checked before that data is set,
                            // and the sku result is not.
                            if (componentClass == JustForYouV11Component.class) {
                                component = itemJson.toJavaObject(JustForYouV11Component.class);
                                ((JustForYouV11Component) component).setInteractionText(interactionText);
                            } else if (componentClass == RecommendVideoComponent.class) {
                                component = itemJson.toJavaObject(RecommendVideoComponent.class);
                                if (component != null) {
                                    ((RecommendVideoComponent) component).interactionText = interactionText;
                                }
                            } else if (componentClass == RecommendTileV12Component.class) {
                                component = itemJson.toJavaObject(RecommendTileV12Component.class);
                                if (component != null) {
                                    ((RecommendTileV12Component) component).interactionText = interactionText;
                                    ((RecommendTileV12Component) component).currencyBean = currencyBean;
                                }
                            } else if (componentClass != null) {
                                // The generic path for the remaining mapped classes. Each one must
                                // be a RecommendBaseComponent, or this cast throws and aborts the
                                // whole build.
                                component = (RecommendBaseComponent) itemJson.toJavaObject(componentClass);
                            }
                            if (component != null) {
                                ((RecommendBaseComponent) component).originalJson = itemJson;
                                // For tiles, dealPriceData and dealRatingsAndReview compute
                                // display texts on the component. Each non-empty text is then
                                // copied into originalJson under the same key, so code that reads
                                // the raw JSON sees the computed values. An empty text is not
                                // written, and any value already under that key stays.
                                if (component instanceof RecommendTileV12Component) {
                                    ((RecommendTileV12Component) component).dealPriceData();
                                    ((RecommendTileV12Component) component).dealRatingsAndReview();
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).originalPriceText)) {
                                        ((RecommendTileV12Component) component).originalJson.put("originalPriceText", ((RecommendTileV12Component) component).originalPriceText);
                                    }
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).originalPriceDiffLineText)) {
                                        ((RecommendTileV12Component) component).originalJson.put("originalPriceDiffLineText", ((RecommendTileV12Component) component).originalPriceDiffLineText);
                                    }
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).discountText)) {
                                        ((RecommendTileV12Component) component).originalJson.put("discountText", ((RecommendTileV12Component) component).discountText);
                                    }
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).discountDiffLineText)) {
                                        ((RecommendTileV12Component) component).originalJson.put("discountDiffLineText", ((RecommendTileV12Component) component).discountDiffLineText);
                                    }
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).hideDiscountBg)) {
                                        ((RecommendTileV12Component) component).originalJson.put("hideDiscountBg", ((RecommendTileV12Component) component).hideDiscountBg);
                                    }
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).salesText)) {
                                        ((RecommendTileV12Component) component).originalJson.put("salesText", ((RecommendTileV12Component) component).salesText);
                                    }
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).salesDiffLineText)) {
                                        ((RecommendTileV12Component) component).originalJson.put("salesDiffLineText", ((RecommendTileV12Component) component).salesDiffLineText);
                                    }
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).regionText)) {
                                        ((RecommendTileV12Component) component).originalJson.put("regionText", ((RecommendTileV12Component) component).regionText);
                                    }
                                    if (!TextUtils.isEmpty(((RecommendTileV12Component) component).regionDiffLineText)) {
                                        ((RecommendTileV12Component) component).originalJson.put("regionDiffLineText", ((RecommendTileV12Component) component).regionDiffLineText);
                                    }
                                    // The currency bean passed to this method is stored as a
                                    // fastjson tree, so it travels with the raw JSON as well.
                                    if (((RecommendTileV12Component) component).currencyBean != null) {
                                        ((RecommendTileV12Component) component).originalJson.put("currencyBean", JSON.toJSON(((RecommendTileV12Component) component).currencyBean));
                                    }
                                }
                            }
                        }
                    }
                }
                // Applies to every tile built here; the originalJson check guards the put because
                // the flag lives in the JSON, not on the component.
                if (component instanceof RecommendTileV12Component && ((RecommendTileV12Component) component).originalJson != null) {
                    ((RecommendTileV12Component) component).originalJson.put("isGreyBg", Boolean.TRUE);
                }
                // Each item gets its own fresh itemConfig, so changing one item's config never
                // affects another. dataFrom=server marks it as built from this response.
                if (component != null) {
                    JSONObject itemConfig = new JSONObject();
                    itemConfig.put("dataFrom", "server");
                    ((RecommendBaseComponent) component).setItemConfig(itemConfig);
                    ((RecommendBaseComponent) component).setTraceId(traceId);
                    // Only non-null components reach the list, so its size can be smaller than the
                    // input array.
                    list.add(new JustForYouV2Item((RecommendBaseComponent) component));
                }
            }
        }
        // Items are in input order, minus the skipped ones.
        return list;
    }
}
