/*
 * Names of the remote operations called through Request.toApi, one string constant each. Product,
 * category, hashtag, post and video-search calls each come in a buyer and a seller variant, and
 * NetService picks the variant by caller role.
 */
package com.zalnotra.android.videoproduction.network;

public interface Api {

    /**
     * 获取文件信息
     */
    String MTOP_VIDEO_MATERIAL_LIST = "mtop.lazada.video.template.material.list";

    /**
     * 查询商品
     */
    String MTOP_QUERY_PRODUCTS_BUYER = "mtop.lazada.video.queryproductforbuyer";
    /**
     * Seller counterpart of the product query; NetService sends it with an extra shopId.
     */
    String MTOP_QUERY_PRODUCTS_SELLER = "mtop.lazada.video.queryproductforseller";

    /**
     * 查询商品分类
     */
    String MTOP_QUERY_PRODUCT_CATEGORIES_BUYER = "mtop.lazada.video.categoryforbuyer";
    String MTOP_QUERY_PRODUCT_CATEGORIES_SELLER = "mtop.lazada.video.categoryforseller";

    /**
     * 查询话题
     */
    String MTOP_QUERY_HASH_TAG_BUYER = "mtop.lazada.store.feed.create.tags.get";
    /**
     * Seller counterpart of the tag query; NetService sends it without topicId.
     */
    String MTOP_QUERY_HASH_TAG_SELLER = "mtop.lazada.store.feed.create.tags.get.seller";
    /**
     * 获取用户商品列表
     */
    String MTOP_USER_PRODUCT_WISH_LIST = "mtop.lazada.store.feed.create.products.get";

    /**
     * 保存视频
     */
    String MTOP_SAVE_VIDEO_FOR_SELLER = "mtop.arise.video.seller.add";

    /**
     * 发布post
     */
    String MTOP_VIDEO_PRODUCTION_POST_DETAIL = "mtop.lazada.social.feed.createFeedBuyer";

    /**
     * 发布post seller
     */
    String MTOP_VIDEO_PRODUCTION_POST_DETAIL_SELLER = "mtop.lazada.content.createforshop";

    /**
     * 视频搜索
     */
    String MTOP_VIDEO_SEARCH = "mtop.lazada.video.search";

    /**
     * Shop-scoped counterpart of the video search, used together with a shopId parameter.
     */
    String MTOP_VIDOE_SEARCH_BY_SELLER = "mtop.lazada.video.searchbyshop";

    /**
     * KOL
     */
    String MTOP_VIDEO_QUERY_KOL = "mtop.lazada.video.query.tag.isKolStart";

    /**
     * 联盟链接
     */
    String MTOP_AFFILIATE_LINK_QUERY = "mtop.lazada.social.feed.benefit.affiliate.queryProducts";

}
