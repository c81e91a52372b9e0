/*
 * Supplies the template configuration for the "pdp_review" business as one JSON string with tab
 * whitespace. The string maps five section types to a template name, a pre-download flag, an
 * archive location and a template version. Four of those keys (review_star_header,
 * review_list_filter, review_item_card and review_list_footer) are the section types
 * ReviewPresenter creates; review_filter_popup is not created there. Changing a version or
 * location means editing this string, which must remain valid JSON.
 */
package com.alvavia.android.pdp.core.review;

import com.zaldelio.android.silkroad.dinamic.adapter.DxBindingBase;

public final class ReviewTemplateAdapter extends DxBindingBase {
    public final String getTemplateConfig() {
        return "{\t\"configurationVersion\":\"25021800\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"review_filter_popup\":{\t\t\t\t\"name\":\"arise_review_filter_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/review_filter_popup/1706007694649/review_filter_popup.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"review_item_card\":{\t\t\t\t\"name\":\"arise_review_item_card\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/review_item_card/1739867398504/review_item_card.zip\",\t\t\t\t\"version\":16\t\t\t},\t\t\t\"review_list_filter\":{\t\t\t\t\"name\":\"arise_review_list_filter\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/review_list_filter/1730430791714/review_list_filter.zip\",\t\t\t\t\"version\":8\t\t\t},\t\t\t\"review_list_footer\":{\t\t\t\t\"name\":\"arise_review_list_footer\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/review_list_footer/1706005735077/review_list_footer.zip\",\t\t\t\t\"version\":1\t\t\t},\t\t\t\"review_star_header\":{\t\t\t\t\"name\":\"arise_review_star_header\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.example/l_pub/review_star_header/1706005736797/review_star_header.zip\",\t\t\t\t\"version\":1\t\t\t}\t\t}\t}}";
    }

    public final String getBizName() {
        return "pdp_review";
    }
}
