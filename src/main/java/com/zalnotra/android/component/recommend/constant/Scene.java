/*
 * Lists the pages that host the recommendation feed, each with a business id, page name, spm B
 * segment and scene value. The adapter builds each item's spm from spm_b and passes pageName and
 * spm_b into the components. Every field except biz_id can be changed, and sessionId is set at
 * runtime. Enum constants are single shared instances, so a value set on one Scene is seen by
 * every user of that constant.
 */
package com.zalnotra.android.component.recommend.constant;

public enum Scene {

    // 首页
    BIZ_HOME("31504", "page_home", "homepage", ""),

    // PDP
    BIZ_PDP("37223", "page_pdp", "pdp", ""),

    /**
     * The constants from here on share one business id and differ in page name, spm B and scene
     * value; the order-list tabs and the order search result share the scene value order_list_jfy.
     */
    BIZ_CART("39295", "cart", "cart", "cart"),
    BIZ_ORDER_DETAIL("39295", "order_details", "order_details", "order_detail"),
    BIZ_WISH_LIST("39295", "wishlist", "wishlist", "wishlist"),
    BIZ_PAYMENT("39295", "payment_page", "checkout_result", "purchased_compete"),
    BIZ_SEARCH_LIST("39295", "page_searchList", "searchlist", "search_nr"),
    BIZ_LOGISTIC_DETAIL("39295", "logistic_detail", "logistic_detail", "logistics_jfy"),
    BIZ_ORDER_LIST_ALL("39295", "order_list_all", "order_list_all", "order_list_jfy"),
    BIZ_ORDER_LIST_TO_PAY("39295", "order_list_topay", "order_list_topay", "order_list_jfy"),
    BIZ_ORDER_LIST_TO_SHIP("39295", "order_list_toship", "order_list_toship", "order_list_jfy"),
    BIZ_ORDER_LIST_TO_RECEIVE("39295", "order_list_toreceive", "order_list_toreceive", "order_list_jfy"),
    BIZ_ORDER_LIST_TO_REVIEW("39295", "order_list_toreview", "order_list_toreview", "order_list_jfy"),
    BIZ_ORDER_SEARCH_RESULT("39295", "order_search_result", "order_search_result", "order_list_jfy"),
    //图片搜索列表容器
    BIZ_PHOTO_SEARCH_RESULT("39295","page_photosearchresult","photosearchresult","photo_search_result_list_jfy"),
    //找相似列表容器
    BIZ_SIMILAR_RESULT("39295","page_findsameresult","findsameresult","find_same_result_list_jfy"),

    //我的账户
    BIZ_MEMBER_MYACCOUNT("39295","member_myaccount", "member_myaccount", "myaccount_jfy");

    public final String biz_id;
    /**
     * The constructor does not set it, so it is null until setSessionId is called; the adapter
     * appends it to spm_b only when it is non-empty.
     */
    private String sessionId;

    public String pageName;
    public String spm_b;

    /**
     * Never assigned in this enum, so it stays null unless set from outside.
     */
    public String spm_c;

    public String sceneValue;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    Scene(String biz_id, String pageName, String spm_b, String sceneValue) {
        this.biz_id = biz_id;
        this.pageName = pageName;
        this.spm_b = spm_b;
        this.sceneValue = sceneValue;
    }
}
