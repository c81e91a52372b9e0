/*
 * Holds one review page's data. The section models cover the filter header, star header, review
 * items and footer, alongside raw sku and paging JSON. getReviewList flattens these into display
 * order, and isLastPage compares the page number given to setCurrentPage with the paging data's
 * totalPages.
 */
package com.alvavia.android.pdp.core.review;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.util.ArrayList;
import java.util.List;

public class ReviewModel {

    public List<SectionModel> reviewItems = new ArrayList<>();
    public JSONObject skuData = new JSONObject();
    public JSONObject pagingData = new JSONObject();
    public SectionModel filterHeader;
    public SectionModel starHeader;
    public SectionModel footerModel;
    /**
     * Stays 0 until setCurrentPage is called.
     */
    private int currentPage;

    /**
     * Order is filter header, review items, footer; starHeader and skuData are not part of this
     * list, and the result is a new list each call.
     */
    public List<SectionModel> getReviewList() {
        List<SectionModel> sectionModels = new ArrayList<>();
        if (filterHeader != null) {
            sectionModels.add(filterHeader);
        }
        if (!reviewItems.isEmpty()) {
            sectionModels.addAll(reviewItems);
        }
        if (footerModel != null) {
            sectionModels.add(footerModel);
        }
        return sectionModels;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * With totalPages 5, page 5 or higher gives true and page 4 gives false. Without a
     * "totalPages" key the answer is false. A value that fails to convert is reported and also
     * counts as not last.
     */
    public final boolean isLastPage() {
        boolean bRet = false;
        try {
            if (pagingData.containsKey("totalPages")) {
                int totalPages = pagingData.getIntValue("totalPages");
                if (currentPage >= totalPages) {
                    bRet = true;

                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "ReviewModel.isLastPage", e);
        }
        return bRet;
    }
}
