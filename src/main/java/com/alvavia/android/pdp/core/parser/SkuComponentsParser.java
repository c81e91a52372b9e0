/*
 * Turns a SKU's layout description, made of a bottom bar id, an ordered list of section ids and a
 * gallery id, plus a map of component JSON objects keyed by those ids, into one
 * SkuComponentsModel. parseSkuComponents looks each id up in the map and builds section models
 * through SectionModelFactory, numbering them in display order. It also keeps selected section
 * types in dedicated fields of the result. Some types have their JSON data changed in place or
 * start async requests whose callbacks receive the section model. The page context passed to the
 * constructor is shared by the factory, the gallery model, the async requests and the
 * SharedPreferences lookups.
 */
package com.alvavia.android.pdp.core.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.business.bottombar.BottombarSectionModel;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.detail.SkuSectionsModel;
import com.alvavia.android.pdp.core.mtop.AsyncRequestFactory;
import com.alvavia.android.pdp.sections.SectionModelFactory;
import com.alvavia.android.pdp.sections.description.DescriptionSectionModel;
import com.alvavia.android.pdp.sections.gallery.GallerySectionModel;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public final class SkuComponentsParser {
    private IPageContext pageContext;

    /**
     * Builds a new model on each call. skuSections must be non-null because its fields are read
     * directly. A null components map, or missing or empty ids, leave bottombar, gallery and
     * galleryRecommend null and sections an empty list.
     */
    public final SkuComponentsModel parseSkuComponents(SkuSectionsModel skuSections, JSONObject components) {
        SkuComponentsModel mModel = new SkuComponentsModel();

        BottombarSectionModel bottomModel = null;
        if (!TextUtils.isEmpty(skuSections.bottombarId) && components != null && components.containsKey(skuSections.bottombarId)) {
            JSONObject comp = components.getJSONObject(skuSections.bottombarId);
            bottomModel = new BottombarSectionModel(comp);
        }
        mModel.bottombar = bottomModel;

        List<String> sectionIds = skuSections.sectionIds;
        List<SectionModel> sectionModels = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(sectionIds) && components != null) {
            int position = 0;

            // The voucher scan runs before the main loop, so every flexi_combo section gets the
            // same flag wherever the voucher id sits. For ids [promo, voucher_v1], the promo
            // section still sees true.
            boolean hasVoucherComponent = false;
            if (!CollectionUtils2.isEmpty(sectionIds)) {
                for (String id : sectionIds) {
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    if (id.startsWith("voucher_v")) {
                        hasVoucherComponent = true;
                        break;
                    }
                }
            }

            for (String sectionId : sectionIds) {
                // Ids that are empty or absent from the map are skipped without using a position.
                // For ids [a, missing, b], a gets 0 and b gets 1.
                if (TextUtils.isEmpty(sectionId) || !components.containsKey(sectionId)) {
                    continue;
                }
                JSONObject section = components.getJSONObject(sectionId);
                SectionModel sectionModel = SectionModelFactory.createModel(section, pageContext);
                String type = sectionModel.getType();
                // This prefix test matches flexi_combo_v230430 but not flexi_combo_award_v230430
                // or the new_ variants, so only those get the flag. A failed put is reported and
                // the section is still added.
                if (!TextUtils.isEmpty(type) && type.startsWith("flexi_combo_v")) {
                    try {
                        // Whether PDP has voucher component or not
                        sectionModel.getData().put("hasVoucherComponent", hasVoucherComponent);
                    } catch (Exception e) {
                        MrvLogger.reportException("pdp", "AriseParserHelper.handlePaddingForPromotionModule", e);
                    }
                }
                // Positions follow insertion order in sectionModels. A description at position 2
                // with two exposure sub-sections gives them 3 and 4, and the next top-level
                // section gets 5. Sub-sections get a position but no section id.
                sectionModel.setPosition(position);
                sectionModel.setSectionId(sectionId);
                sectionModels.add(sectionModel);
                position++;

                // the description section adds its exposure sub sections right after itself
                if (TextUtils.equals("description_v220630", sectionModel.getType())) {
                    List<SectionModel> exposureSectionModels = ((DescriptionSectionModel) sectionModel).getExposureSectionModels();
                    if (CollectionUtils2.isEmpty(exposureSectionModels)) {
                        // Skipping the rest of the loop body here loses nothing, because
                        // description_v220630 matches none of the type checks below.
                        continue;
                    }
                    for (SectionModel exposureSectionModel : exposureSectionModels) {
                        exposureSectionModel.setPosition(position);
                        sectionModels.add(exposureSectionModel);
                        position++;
                    }
                }

                // promotion sections load their data asynchronously
                if (TextUtils.equals("flexi_combo_v230430", sectionModel.getType()) || TextUtils.equals("flexi_combo_award_v230430", sectionModel.getType()) || TextUtils.equals("new_flexi_combo_award_v230630", sectionModel.getType()) || TextUtils.equals("new_flexi_combo_v230630", sectionModel.getType())) {
                    try {
                        // These four exact types request cart promotion data, and the callback
                        // wraps this same section model. If the request throws, the error is
                        // reported and the section stays in the list.
                        AsyncRequestFactory.requestCartPromotion(pageContext, sectionModel.getData(), new SectionFoldCallback(sectionModel));
                    } catch (Exception e) {
                        MrvLogger.reportException("pdp", "AriseParserHelper.parseSectionComponents", e);
                    }
                }
                if (TextUtils.equals("choice_v230630", sectionModel.getType())) {
                    try {
                        sectionModel.getData().toJSONString();
                        // Choice sections request mini-cart status, with a callback that wraps the
                        // section model.
                        AsyncRequestFactory.requestMiniCartStatus(pageContext, sectionModel.getData(), new SectionFoldRefreshCallback(sectionModel));
                    } catch (Exception e) {
                        MrvLogger.reportException("pdp", "AriseParserHelper.parseSectionComponents1", e);
                    }
                }
                // 处理delivery组件是否展示new标记位
                if (TextUtils.equals("delivery_v230630", sectionModel.getType())) {
                    JSONObject jo = sectionModel.getData();
                    // Once the "delivery_new_shown" flag in the "pdp" preferences is true, newText
                    // is removed from mainPageInfo so the new mark is not shown again.
                    SharedPreferences sharedPreferences = pageContext.getActivity().getSharedPreferences("pdp", Context.MODE_PRIVATE);
                    if (sharedPreferences.getBoolean("delivery_new_shown", false)) {
                        jo.getJSONObject("mainPageInfo").remove("newText");
                    }
                    // A missing or empty "fold" value defaults to the string "true", so this
                    // delivery section starts folded.
                    if(TextUtils.isEmpty(jo.getString("fold"))){
                        jo.put("fold","true");
                    }
                }
                if (TextUtils.equals("delivery_v230730", sectionModel.getType())) {
                    JSONObject jo = sectionModel.getData();
                    SharedPreferences sharedPreferences = pageContext.getActivity().getSharedPreferences("pdp", Context.MODE_PRIVATE);
                    // The newer delivery type uses its own preference key, so its new mark is
                    // tracked separately from delivery_v230630.
                    if (sharedPreferences.getBoolean("delivery_new_shown_v0730", false)) {
                        jo.getJSONObject("mainPageInfo").remove("newText");
                    }
                }

                if (TextUtils.equals("campaign_v220630", sectionModel.getType())
                        || TextUtils.equals("campaign_v230730", sectionModel.getType())
                        || TextUtils.equals("normal_campaign_v221230", sectionModel.getType())
                        || TextUtils.equals("normal_campaign_v230730", sectionModel.getType())
                        || TextUtils.equals("normal_campaign_v230730", sectionModel.getType())
                        || TextUtils.equals("early_bird_campaign_v231130", sectionModel.getType())) {

                    // If several campaign sections appear, the last one wins. The field points to
                    // the same object held in sections.
                    mModel.campaign = sectionModel;
                    if (TextUtils.equals("normal_campaign_v221230", sectionModel.getType())
                            || TextUtils.equals("normal_campaign_v230730", sectionModel.getType())
                            || TextUtils.equals("normal_campaign_v230730", sectionModel.getType())) {
                        // Normal campaign types fill both fields. For example,
                        // normal_campaign_v230730 sets campaign and normalCampaign to the same
                        // model.
                        mModel.normalCampaign = sectionModel;
                    }
                } else if (TextUtils.equals("store_v220630", sectionModel.getType())
                        || TextUtils.equals("store_v240330", sectionModel.getType())) {
                    mModel.store = sectionModel;
                } else if (TextUtils.equals("middle_recommend_v220630", sectionModel.getType())
                        || TextUtils.equals("middle_recommend_v240330", sectionModel.getType())) {
                    mModel.recommend = sectionModel;
                }
            }
        }
        // sections is set even when nothing was parsed, so callers get an empty list rather than
        // null.
        mModel.sections = sectionModels;

        GallerySectionModel gallerySectionModel = null;
        if (!TextUtils.isEmpty(skuSections.galleryId) && components != null && components.containsKey(skuSections.galleryId)) {
            JSONObject gallerySection = components.getJSONObject(skuSections.galleryId);
            // The gallery is built from its own component and is not part of sections or the
            // position numbering.
            gallerySectionModel = new GallerySectionModel(gallerySection, pageContext);
        }
        mModel.gallery = gallerySectionModel;

        JSONObject galleryRecommend = null;
        // The gallery component is fetched again here to read data.galleryRecommend.
        if (!TextUtils.isEmpty(skuSections.galleryId) && components != null && components.containsKey(skuSections.galleryId)) {
            JSONObject gallerySection = components.getJSONObject(skuSections.galleryId);
            // containsKey can be true for a key mapped to null, so each level is checked. If any
            // level is missing, galleryRecommend stays null.
            if (gallerySection != null) {
                JSONObject data = gallerySection.getJSONObject("data");
                if (data != null) {
                    galleryRecommend = data.getJSONObject("galleryRecommend");
                }
            }
        }
        mModel.galleryRecommend = galleryRecommend;
        return mModel;
    }

    /**
     * The stored context must allow getActivity() when delivery sections are parsed, since their
     * preferences are read through it.
     */
    public SkuComponentsParser(IPageContext pageContext) {
        this.pageContext = pageContext;
    }
}
