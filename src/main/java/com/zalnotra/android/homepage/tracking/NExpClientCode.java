/*
 * A fixed table of homepage event codes. Each entry pairs a numeric code string with the message
 * sent as clientMsg; some messages are empty, and JUMP_URL_EXP's is a format template. The fields
 * are package-private, so the reporters in this package read them directly.
 */
package com.zalnotra.android.homepage.tracking;

enum NExpClientCode {


    RESOURCE_ID("1001", "resourceId"),
    MAIN_DATA_EXP("1002", "mainDataExp"),
    RECOMMEND_DATA_EXP("1003", "recommendDataExp"),
    JUMP_URL_EXP("1004", "jumpUrlExp %s"),
    OTHER_DATA_EXP("1006", ""),
    LOAD_RECOMMEND_CACHE("1009", "loadRecommendCache"),

    DAILY_CARD_EXP("3000", ""),
    RECOMMEND_CONTAINER_EXP("3001", "rmdContainerExp"),
    RECOMMEND_TABS_EXP("3002", "rmdTabsExp"),
    ENGAGEMENT_TAB_TITLE_EXP("3003", "engagementTabTitleExp"),
    // 结构错误
    STRUCTURE_ERROR("7001", "structureError"),
    // 动态模板版本问题
    DINAMIC_VERSION_ERROR("7002", "dinamicVersionError"),
    CHAMELEON_TEMPLATE_ERROR("7003", "chameleonTemplateError"),

    CAMPAIGN_CARD_EXP("8000", ""),

    APM_INTERACTION_SLOW("10000", "apmInteractionSlow");

    String code;
    String msg;

    NExpClientCode(String code, String msg){
        this.code = code;
        this.msg = msg;
    }

}
