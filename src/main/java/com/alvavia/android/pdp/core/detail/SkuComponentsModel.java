/*
 * Groups the section models that belong to one SKU, such as bottom bar, gallery, store, campaign
 * and recommendation sections. AriseDetailStatus.canAddToCart iterates sections without a null
 * check, looking for the first type that starts with variations_.
 */
package com.alvavia.android.pdp.core.detail;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.business.bottombar.BottombarSectionModel;
import com.alvavia.android.pdp.sections.gallery.GallerySectionModel;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.io.Serializable;
import java.util.List;

public class SkuComponentsModel implements Serializable {

    public BottombarSectionModel bottombar;
    public GallerySectionModel gallery;

    /** 底部推荐SectionModel（底部商品推荐数据） */
    public SectionModel recommend;
    /** sku级别可选的板块结果 */
    @NonNull
    public List<SectionModel> sections;

    public SectionModel store;

    /**
     * 活动板块
     */
    public SectionModel campaign;
    public SectionModel normalCampaign;

    /** gallery recommend */
    public JSONObject galleryRecommend;
}
