/*
 * Static entry points that each build one remote call through Request, add its parameters and pass
 * the listener to send, which reports the outcome through onSuccess or onFailure. Every call here
 * marks the request session-sensitive except the material list and the affiliate-link query. Buyer
 * and seller variants differ in the operation name and in shop fields such as shopId. Structured
 * values such as item-id arrays are turned into JSON strings with fastjson before they are added.
 */
package com.zalnotra.android.videoproduction.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.videopublisher.entity.ContentInfo;
import com.zalnotra.android.videopublisher.entity.Post;

import io.reactivex.annotations.Nullable;

import mtopsdk.mtop.domain.MethodEnum;

public class NetService {

    /**
     * 获取普通文件信息列表
     * <p>
     * 接口名：mtop.lazada.video.template.material.list
     *
     * @param materialType 音乐/贴纸/滤镜
     */
    public static void getContentMetadataList(long linkedId, int materialType, long version, Request.NetworkListener listener) {
        // The single-argument toApi is used, so this goes out as GET, without the
        // session-sensitive flag.
        Request.toApi(Api.MTOP_VIDEO_MATERIAL_LIST)
                .addParams("materialType", materialType)
                .send(listener);
    }

    /**
     * 获取买家商品信息
     * <p>
     * 接口名：mtop.lazada.video.queryproductforbuyer
     */
    public static void loadProductSelectorDataForBuyer(long categoryId,
                                                       int currentPage,
                                                       int pageSize,
                                                       @Nullable String keyword,
                                                       Request.NetworkListener listener) {
        // A null keyword is passed straight to addParams with no filtering, as are the paging
        // values.
        Request.toApi(Api.MTOP_QUERY_PRODUCTS_BUYER)
                .sessionSensitive()
                .addParams("categoryId", categoryId)
                .addParams("currentPage", currentPage)
                .addParams("pageSize", pageSize)
                .addParams("keyword", keyword)
                .send(listener);
    }

    /**
     * 获取卖家商品信息
     * <p>
     * 接口名：mtop.lazada.video.queryproductforseller
     */
    public static void loadProductSelectorDataForSeller(long shopId,
                                                        long categoryId,
                                                        int currentPage,
                                                        int pageSize,
                                                        @Nullable String keyword,
                                                        Request.NetworkListener listener) {
        // Same parameters as the buyer query, plus shopId, sent to the seller operation.
        Request.toApi(Api.MTOP_QUERY_PRODUCTS_SELLER)
                .sessionSensitive()
                .addParams("categoryId", categoryId)
                .addParams("currentPage", currentPage)
                .addParams("pageSize", pageSize)
                .addParams("keyword", keyword)
                .addParams("shopId", shopId)
                .send(listener);
    }

    /**
     * 获取买家分类
     * <p>
     * 接口名：mtop.lazada.video.categoryforbuyer
     */
    public static void requestCategoriesForBuyer(boolean wishListCategoryNeed, Request.NetworkListener listener) {
        // Category lookups go out as POST, while the product queries use the default GET.
        Request.toApi(Api.MTOP_QUERY_PRODUCT_CATEGORIES_BUYER, MethodEnum.POST)
                .sessionSensitive()
                .addParams("wishListCategoryNeed", wishListCategoryNeed)
                .send(listener);
    }

    /**
     * 获取卖家分类
     * <p>
     * 接口名：mtop.lazada.video.categoryforseller
     */
    public static void requestCategoriesForSeller(long shopId, Request.NetworkListener listener) {
        Request.toApi(Api.MTOP_QUERY_PRODUCT_CATEGORIES_SELLER, MethodEnum.POST)
                .sessionSensitive()
                .addParams("shopId", shopId)
                .send(listener);
    }

    /**
     * 获取买家话题
     * <p>
     * 接口名：mtop.lazada.store.feed.create.tags.get
     */
    public static void loadHashTagSelectorDataForBuyer(JSONArray itemIds,
                                                       Long topicId,
                                                       Request.NetworkListener listener) {
        // itemIds is sent as a JSON string rather than a nested array, and feedType is fixed at 9
        // in both the buyer and the seller tag query. Only this buyer call passes topicId, which
        // may be null.
        Request.toApi(Api.MTOP_QUERY_HASH_TAG_BUYER)
                .sessionSensitive()
                .addParams("itemIds", JSON.toJSONString(itemIds))
                .addParams("feedType", 9)
                .addParams("topicId", topicId)
                .send(listener);
    }

    /**
     * 获取卖家话题
     * <p>
     *
     * 接口名：mtop.lazada.store.feed.create.tags.get.seller
     */
    public static void loadHashTagSelectorDataForSeller(JSONArray itemIds,
                                                        Request.NetworkListener listener) {
        Request.toApi(Api.MTOP_QUERY_HASH_TAG_SELLER)
                .sessionSensitive()
                .addParams("itemIds", JSON.toJSONString(itemIds))
                .addParams("feedType", 9)
                .send(listener);
    }

    public static void loadContentPlatformVideos(int pageIndex,
                                                 int pageSize,
                                                 String usage,
                                                 String userType,
                                                 Request.NetworkListener listener) {
        // Pages through the video search with a fixed state filter of 4-6; usage and userType are
        // passed as given.
        Request.toApi(Api.MTOP_VIDEO_SEARCH)
                .sessionSensitive()
                .addParams("pageIndex", pageIndex)
                .addParams("pageSize", pageSize)
                .addParams("usage", usage)
                .addParams("userType", userType)
                .addParams("state", "4-6")
                .send(listener);
    }

    /**
     * 查询KOL身份
     * <p>
     * 接口名：mtop.lazada.video.query.tag.isKolStart
     */
    public static void checkKol(Request.NetworkListener listener) {
        // No parameters are added, so params stays null and send never sets request parameters.
        Request.toApi(Api.MTOP_VIDEO_QUERY_KOL)
                .sessionSensitive()
                .send(listener);
    }

    /**
     * 发布post
     * <p>
     * 接口名：mtop.lazada.social.feed.createFeedBuyer
     */
    public static void postDetail(Post post, Request.NetworkListener listener) {
        // instanceof is false for null, so this returns without calling the listener when either
        // post or its contentInfo is null, and the caller then gets no callback.
        if (post == null || !(post.contentInfo instanceof ContentInfo)) {
            return;
        }

        ContentInfo contentInfo = post.contentInfo;
        // taskId is sent as the idempotency key and the current time in milliseconds as its
        // version, so repeated calls share the key but carry a newer version each time.
        // post.videoInfo must be non-null, or reading videoId throws.
        Request.toApi(Api.MTOP_VIDEO_PRODUCTION_POST_DETAIL, mtopsdk.mtop.domain.MethodEnum.POST)
                .sessionSensitive()
                .addParams("idempotentKey", post.taskId)
                .addParams("idempotentVersion", System.currentTimeMillis())
                .addParams("title", contentInfo.title)
                .addParams("contentType", contentInfo.contentType)
                .addParams("itemList", contentInfo.itemList)
                .addParams("authorType", "BUYER")
                .addParams("videoId", post.videoInfo.videoId)
                .addParams("topicId", contentInfo.topicId)
                .addParams("themeIds", contentInfo.themeIds)
                .send(listener);
    }

    public static void postDetail(String taskId, String inputText, Long videoId, Long topicId, String itemList, JSONArray themeIds, Request.NetworkListener listener) {
        // Flat-argument form of the buyer post. contentType is fixed to SHORT_VIDEO and themeIds
        // is sent as a JSON string, whereas the Post-based overload adds contentInfo.themeIds
        // unchanged.
        Request.toApi(Api.MTOP_VIDEO_PRODUCTION_POST_DETAIL, mtopsdk.mtop.domain.MethodEnum.POST)
                .sessionSensitive()
                .addParams("idempotentKey", taskId)
                .addParams("idempotentVersion", System.currentTimeMillis())
                .addParams("title", inputText)
                .addParams("contentType", "SHORT_VIDEO")
                .addParams("itemList", itemList)
                .addParams("authorType", "BUYER")
                .addParams("videoId", videoId)
                .addParams("topicId", topicId)
                .addParams("themeIds", JSON.toJSONString(themeIds))
                .send(listener);
    }

    public static void postDetailBySeller(String inputText, String biz, String contentType, JSONArray hashTags, long shopId, Request.NetworkListener listener) {
        // The contentType argument is sent under the key content, while the contentType key is
        // fixed to SHORT_VIDEO. hashTags becomes a JSON string and authorType is SHOP.
        Request.toApi(Api.MTOP_VIDEO_PRODUCTION_POST_DETAIL_SELLER, mtopsdk.mtop.domain.MethodEnum.POST)
                .sessionSensitive()
                .addParams("title", inputText)
                .addParams("biz", biz)
                .addParams("contentType", "SHORT_VIDEO")
                .addParams("content", contentType)
                .addParams("authorType", "SHOP")
                .addParams("hashtags", JSON.toJSONString(hashTags))
                .addParams("shopId", shopId)
                .send(listener);
    }

    /**
     * 获取联盟链接
     *
     * @param itemUrl
     * @param listener
     */
    public static void queryAffiliateLink(String itemUrl, Request.NetworkListener listener) {
        // Wraps the single URL in a one-element array, which fastjson turns into a string like
        // ["<url>"]; a null itemUrl becomes [null].
        JSONArray itemUrlArray = new JSONArray();
        itemUrlArray.add(itemUrl);
        Request.toApi(Api.MTOP_AFFILIATE_LINK_QUERY)
                .addParams("affiliateItemsUrlList", JSON.toJSONString(itemUrlArray))
                .send(listener);
    }

    public static void loadContentPlatformVideosByShopId(int pageIndex, int pageSize, String usage, String userType, long shopId, Request.NetworkListener listener) {
        // Shop-scoped form of loadContentPlatformVideos: the same paging and state filter, plus
        // shopId, sent to the seller search operation.
        Request.toApi(Api.MTOP_VIDOE_SEARCH_BY_SELLER)
                .sessionSensitive()
                .addParams("pageIndex", pageIndex)
                .addParams("pageSize", pageSize)
                .addParams("usage", usage)
                .addParams("userType", userType)
                .addParams("shopId", shopId)
                .addParams("state", "4-6")
                .send(listener);
    }
}
