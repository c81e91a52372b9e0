/*
 * Turns one raw section JSON object into a typed SectionModel, choosing the class from its "type"
 * string. A section whose "data" map is empty, and any type not in the table, becomes a
 * PureChameleonSectionModel. Only the description, bundle and same-store recommendation models
 * also receive the page context. The model class chosen here decides which provider
 * SectionProviderRegistry uses to render the section.
 */
package com.alvavia.android.pdp.sections;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.bundle.BundleSectionModel;
import com.alvavia.android.pdp.sections.chameleon.PureChameleonSectionModel;
import com.alvavia.android.pdp.sections.description.DescriptionSectionModel;
import com.alvavia.android.pdp.sections.description.SeeMoreTextModel;
import com.alvavia.android.pdp.sections.flashsale.FlashsaleRecommendSectionModel;
import com.alvavia.android.pdp.sections.gallery.GalleryContainerSectionModel;
import com.alvavia.android.pdp.sections.image.ImageModel;
import com.alvavia.android.pdp.sections.jfy.RecommendSectionModel;
import com.alvavia.android.pdp.sections.o2o.O2OSectionModel;
import com.alvavia.android.pdp.sections.samestorerecommend.SameStoreRecommendSectionModel;
import com.alvavia.android.pdp.sections.separator.SeparatorLineModel;
import com.alvavia.android.pdp.sections.sustainability.SustainabilitySectionModel;
import com.alvavia.android.pdp.sections.text.TextModel;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import io.reactivex.annotations.NonNull;

public final class SectionModelFactory {
    @NonNull
    public static SectionModel createModel(JSONObject jsonObject, IPageContext pageContext) {
        final String type = jsonObject.getString("type");
        JSONObject data = jsonObject.getJSONObject("data");
        // This check runs before the type is looked at, so any known type with empty data is still
        // rendered as a plain Chameleon section.
        if (CollectionUtils2.isEmptyMap(data)) {
            return new PureChameleonSectionModel(jsonObject);
        }
        SectionModel model;
        switch (type) {
            case "image_v220630"://图片
                model = new ImageModel(jsonObject);
                break;
            case "separatorLine_v220630"://卡片间间距
                model = new SeparatorLineModel(jsonObject);
                break;
            case "description_v220630"://item描述
                model = new DescriptionSectionModel(jsonObject, pageContext);
                break;
            case "seeMore_v220630"://see more
                model = new SeeMoreTextModel(jsonObject);
                break;
            case "text_v220630"://文本
                model = new TextModel(jsonObject);
                break;
            case "gallery_container_v220630"://gallery
                model = new GalleryContainerSectionModel(jsonObject);
                break;
            case "bottom_recommend_v231030"://猜你喜欢
                model = new RecommendSectionModel(jsonObject);
                break;
            case "bundle_v230930":
                model = new BundleSectionModel(jsonObject, pageContext);
                break;
            // Both versions of the middle recommendation share one model class.
            case "middle_recommend_v220630":
            case "middle_recommend_v240330":
                model = new SameStoreRecommendSectionModel(jsonObject, pageContext);
                break;
            case "flash_sale_recommend_v250130":
                model = new FlashsaleRecommendSectionModel(jsonObject);
                break;
            case "sustainability_v230330":
                model = new SustainabilitySectionModel(jsonObject);
                break;
            case "o2o_v221130":
                model = new O2OSectionModel(jsonObject);
                break;
            // New types render through Chameleon with no client code of their own; for example,
            // "foo_v1" with non-empty data lands here.
            default:
                //直接使用chameleon渲染新增数据类型
                model = new PureChameleonSectionModel(jsonObject);
        }
        return model;
    }
}
