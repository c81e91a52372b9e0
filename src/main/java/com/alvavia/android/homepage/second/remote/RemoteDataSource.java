/*
 * Fetches content cards for a paged feed over mtop and turns the JSON replies into CardItem,
 * ExploreContentResult and FavourCardDetails objects for the repository callbacks; it also sends
 * like toggles and exposure reports. Each request is added to MtopRequestManager before it is
 * sent, and each of the three listener callbacks removes it again. Paging lives in two static
 * counters shared by all instances: pageNum drives loadContentList, and successCount drives
 * loadContentByTag and is also bumped by loadContentById. A shared-preference flag marks the first
 * list or tag request, which then asks for the opening image.
 */
package com.alvavia.android.homepage.second.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.explore.ExploreChameleonManager;
import com.alvavia.android.homepage.explore.data.ExploreContentResult;
import com.alvavia.android.homepage.explore.data.ExploreParams;
import com.alvavia.android.homepage.explore.favourite.FavourCardDetails;
import com.alvavia.android.homepage.explore.favourite.FavouriteCardItem;
import com.alvavia.android.homepage.second.bean.CardItem;
import com.alvavia.android.homepage.second.repo.CardListRepository;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.core.network.LazMtopRequest;
import com.zalnotra.android.homepage.core.network.MtopRequestManager;
import com.zalnotra.android.homepage.utils.LazHpSPHelper;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

//远程数据源
public final class RemoteDataSource {
  /**
   * Page index sent by loadContentList; starts at 0 and moves only through advancePageNum on a
   * list success, so a failed request retries the same page.
   */
  private static int pageNum = 0;
  /**
   * Success counter sent as the page index of loadContentByTag; loadContentById also increments
   * it, so a by-id load shifts the next tag page by one.
   */
  public static int successCount = 0;
  /**
   * Sends one page of ten list cards and hands the parsed cards to the callback. closeLottie only
   * keeps showOpenImg out of the request; the guide preference is still set to 1, so the guide is
   * used up either way.
   */
  public void loadContentList(final String h5Url, final List<String> exposedIds, final CardListRepository.CardLoadCallback<List<CardItem>> callback, boolean closeLottie) {
    final LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.2f.content.list", "1.0");
    JSONObject params = new JSONObject();
    params.put("pageSize", 10);
    if(!TextUtils.isEmpty(h5Url)){
      params.put("contentId", h5Url);
    }
    // A null exposedIds becomes an empty list so that the report call and toString below have a
    // list to work on; an empty list sends the string form of an empty list, like "[]".
    List<String> exposedIdsTemp = exposedIds;
    if(exposedIdsTemp==null){
      exposedIdsTemp = new ArrayList<String>();
    }
    final List<String> exposedIdsS = exposedIdsTemp;
    params.put("pageNum", pageNum);
    // Reported in a separate request before the list request goes out; reportExposedIds returns at
    // once for an empty list.
    reportExposedIds(exposedIdsS);
    params.put("exposedIds", exposedIdsS.toString());
    params.put("regionId", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
    params.put("lang", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
    // 引导动画只在首次请求时展示
    boolean showGuide = false;
    // The preference defaults to 0, so only the first call on a device sees count <= 0; writing 1
    // makes every later call skip the guide.
    int count = LazHpSPHelper.getInstance().getCommonInteger("sp_2f_key_lottie_guide", 0);
    if (count <= 0) {
      LazHpSPHelper.getInstance().setCommonInteger("sp_2f_key_lottie_guide", 1);
      showGuide = true;
    }
    if (showGuide && !closeLottie) {
      params.put("showOpenImg", true);
    }
    mtopRequest.setRequestParams(params);
    MtopRequestManager.add(mtopRequest);

    MtopRequestManager.sendRequest(mtopRequest, new IRemoteBaseListener() {
      @Override
      public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        // Advanced before the reply is parsed, so the page moves on even when the reply lacks data
        // and the callback gets onFailure.
        advancePageNum();
        // The raw body is decoded as UTF-8 and parsed as a JSON object; the card data sits under
        // "data".
        String responseString = new String(response.getBytedata(), StandardCharsets.UTF_8);
        JSONObject resultJson = JSON.parseObject(responseString);
        resultJson.toJSONString();
        JSONObject data = resultJson.getJSONObject("data");
        List<CardItem> cardItemList = new ArrayList<>();
        if (data != null && data.containsKey("contents")) {
          JSONArray jsonArray = data.getJSONArray("contents");
          CardItem cardItem;
          if (jsonArray != null && !jsonArray.isEmpty()) {
            boolean isExistSaveContentId = false;
            for (int i = 0; i < jsonArray.size(); i++) {
              // Each element of contents is cast to JSONObject, so a non-object entry would not
              // pass this line.
              JSONObject contentObj = (JSONObject) jsonArray.get(i);
              // Parsed from a serialized copy, so cardItem holds separate objects from contentObj;
              // later changes to one do not show in the other.
              cardItem = JSON.parseObject(contentObj.toJSONString(), CardItem.class);
              // Each shop item gets its list index as a string "pos", e.g. the third item gets
              // "2". These stamps go onto cardItem's objects, not onto contentObj.
              if (cardItem.contentShop != null && cardItem.contentShop.items != null && cardItem.contentShop.items.size() > 0) {
                for (int j = 0; j < cardItem.contentShop.items.size(); j++) {
                  JSONObject contentItem = (JSONObject) cardItem.contentShop.items.get(j);
                  contentItem.put("pos", String.valueOf(j));
                }
              }
              String contentId = contentObj.getString("contentId");
              // 只保存第一个contentId
              if (!isExistSaveContentId) {
                // Only the first card of a page writes its contentId into the shared chameleon
                // data; each new page overwrites the value left by the previous one.
                ExploreChameleonManager.getInstance().getChameleon().getMutableData().put("contentId", contentId);
                isExistSaveContentId = true;
              }
              // 给商品信息填充参卡id信息
              JSONArray items = contentObj.getJSONArray("contentItems");
              if (items != null) {
                for (Object aItem : items) {
                  if (aItem instanceof JSONObject) {
                    ((JSONObject) aItem).put("contentId", contentId);
                  }
                }
              }
              // Snapshot taken after the contentItems tagging, so it carries the contentId tags
              // but not the "pos" stamps made on cardItem.
              cardItem.originData = contentObj.toJSONString();
              cardItemList.add(cardItem);
            }
          }
          // A success reply with a "contents" key always ends in onSuccess, even when the list is
          // null or empty. Only a missing "data" or "contents" reports a failure.
          callback.onSuccess(cardItemList);
        } else {
          // Reached when "data" is missing or has no "contents" key; the page index has already
          // advanced.
          callback.onFailure();
        }
        // Removed after the callback has run.
        MtopRequestManager.remove(mtopRequest);
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Transport or business errors report failure without moving pageNum.
        callback.onFailure();
        MtopRequestManager.remove(mtopRequest);
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // System errors are handled the same way as onError.
        callback.onFailure();
        MtopRequestManager.remove(mtopRequest);
      }
    });
  }

  /**
   * Loads a page of cards for one tag. params must be non-null; contentId and bizCode are sent
   * only when non-empty, while tagId is sent as it is.
   */
  public void loadContentByTag(final ExploreParams params, final List<String> exposedIds, final CardListRepository.CardLoadCallback<ExploreContentResult> callback) {
    JSONObject requestParams = new JSONObject();
    requestParams.put("pageSize", 10);
    if (!TextUtils.isEmpty(params.contentId)) {
      requestParams.put("contentId", params.contentId);
    }
    if (!TextUtils.isEmpty(params.bizCode)) {
      requestParams.put("bizCode", params.bizCode);
    }
    requestParams.put("tagId", params.tagId);
    List<String> exposedIdsTemp = exposedIds;
    if(exposedIdsTemp==null){
      exposedIdsTemp = new ArrayList<>();
    }
    final List<String> exposedIdsS = exposedIdsTemp;
    // The page index here is the shared successCount, not pageNum.
    requestParams.put("pageNum", successCount);
    reportExposedIds(exposedIdsS);
    requestParams.put("exposedIds", exposedIdsS.toString());
    requestParams.put("regionId", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
    requestParams.put("lang", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
    // 引导动画只在首次请求时展示
    int count = LazHpSPHelper.getInstance().getCommonInteger("sp_2f_key_lottie_guide", 0);
    // Same one-time guide flag as loadContentList, shared through the same key, with no
    // closeLottie option; whichever of the two methods runs first takes the guide.
    if (count <= 0) {
      LazHpSPHelper.getInstance().setCommonInteger("sp_2f_key_lottie_guide", 1);
    }
    if (count <= 0) {
      requestParams.put("showOpenImg", true);
    }
    final LazMtopRequest request = new LazMtopRequest("mtop.arise.2f.content.getContentByTag", "1.0");
    request.setRequestParams(requestParams);
    MtopRequestManager.add(request);

    MtopRequestManager.sendRequest(request, new IRemoteBaseListener() {
      @Override
      public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        // Incremented before parsing, so a reply without contents still advances the next tag
        // page.
        successCount++;
        String responseString = new String(response.getBytedata(), StandardCharsets.UTF_8);
        JSONObject resultJson = JSON.parseObject(responseString);
        resultJson.toJSONString();
        JSONObject data = resultJson.getJSONObject("data");
        ExploreContentResult result;
        if (data != null && data.containsKey("contents")) {
          JSONArray jsonArray = data.getJSONArray("contents");
          // bottomTips is read next to contents, and the result object exists only when contents
          // is present.
          JSONArray bottomTips = data.getJSONArray("bottomTips");
          result = new ExploreContentResult();
          List<CardItem> cardItemList = new ArrayList<>();
          CardItem cardItem;
          if (jsonArray != null && !jsonArray.isEmpty()) {
            boolean isExistSaveContentId = false;
            for (int i = 0; i < jsonArray.size(); i++) {
              JSONObject contentObj = (JSONObject) jsonArray.get(i);
              cardItem = JSON.parseObject(contentObj.toJSONString(), CardItem.class);
              if (cardItem.contentShop != null && cardItem.contentShop.items != null && cardItem.contentShop.items.size() > 0) {
                for (int j = 0; j < cardItem.contentShop.items.size(); j++) {
                  JSONObject contentItem = (JSONObject) cardItem.contentShop.items.get(j);
                  contentItem.put("pos", String.valueOf(j));
                }
              }
              String contentId = contentObj.getString("contentId");
              // 只保存第一个contentId
              if (!isExistSaveContentId) {
                ExploreChameleonManager.getInstance().getChameleon().getMutableData().put("contentId", contentId);
                isExistSaveContentId = true;
              }
              // 给商品信息填充参卡id信息
              JSONArray items = contentObj.getJSONArray("contentItems");
              if (items != null) {
                for (Object aItem : items) {
                  if (aItem instanceof JSONObject) {
                    ((JSONObject) aItem).put("contentId", contentId);
                  }
                }
              }
              cardItem.originData = contentObj.toJSONString();
              result.cardItems.add(cardItem);
              // End of feed is marked only when a page holds exactly one card and its contentType
              // is "5"; a single card of another type leaves reachEnd unset.
              if (jsonArray.size() == 1 && cardItem.contentType.equals("5")) {
                result.reachEnd = true;
              }
            }
          }
          // Tips are copied in order as strings; a missing or empty array leaves result.bottomTips
          // as it was created.
          if (bottomTips != null && !bottomTips.isEmpty()) {
            for (int i = 0; i < bottomTips.size(); i++) {
              String bottomTip = bottomTips.getString(i);
              result.bottomTips.add(bottomTip);
            }
          }
          // An empty or null contents array still arrives here as a success with no cards.
          callback.onSuccess(result);
        } else {
          // A missing "data" or "contents" key is the only failure path in onSuccess.
          callback.onFailure();
        }
        MtopRequestManager.remove(request);
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        callback.onFailure();
        MtopRequestManager.remove(request);
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        callback.onFailure();
        MtopRequestManager.remove(request);
      }
    });
  }

  /**
   * Adds or removes a like on one content by POST; listener may be null, and each outcome checks
   * it before calling.
   */
  public void likeContent(final String contentId, final boolean like, final ResultListener listener) {
    final LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.2f.content.like", "1.0");
    JSONObject params = new JSONObject();
    params.put("contentId", contentId);
    params.put("operationType", like ? "ADD_LIKE" : "REMOVE_LIKE");
    mtopRequest.httpMethod = MethodEnum.POST;
    mtopRequest.setRequestParams(params);
    MtopRequestManager.add(mtopRequest);

    MtopRequestManager.sendRequest(mtopRequest, new IRemoteBaseListener() {
      @Override
      public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        String responseString = new String(response.getBytedata(), StandardCharsets.UTF_8);
        JSONObject resultJson = JSON.parseObject(responseString);
        JSONObject data = resultJson.getJSONObject("data");
        if (data != null && data.containsKey("result")) {
          // Only a result whose string form is "true" calls onSuccess; any other value, or a
          // missing result key, calls onFailed.
          if ("true".equals(data.getString("result"))) {
            if (listener != null) {
              listener.onSuccess();
            }
          } else {
            if (listener != null) {
              listener.onFailed();
            }
          }
        } else {
          if (listener != null) {
            listener.onFailed();
          }
        }
        MtopRequestManager.remove(mtopRequest);
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        if (listener != null) {
          listener.onFailed();
        }
        MtopRequestManager.remove(mtopRequest);
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (listener != null) {
          listener.onFailed();
        }
        MtopRequestManager.remove(mtopRequest);
      }
    });
  }

  /**
   * Outcome callback for likeContent; exactly one of the two methods is called for each reply that
   * reaches a listener callback.
   */
  public interface ResultListener {
    void onFailed();

    void onSuccess();
  }

  /**
   * Adds one to the shared page index, e.g. 0 becomes 1.
   */
  static void advancePageNum() {
    pageNum = ++pageNum;
  }

  /**
   * Sends the exposed ids with region and language, without waiting for a result; each callback
   * only unregisters the request. itemIds must be non-null, and an empty list sends nothing and
   * registers nothing.
   */
  public static void reportExposedIds(List<String> itemIds) {
    final LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.2f.content.reportExposeIds", "1.0");
    JSONObject params = new JSONObject();
    if (itemIds.isEmpty()) {
      return;
    }
    params.put("exposedIds", itemIds.toString());
    params.put("regionId", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
    params.put("lang", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
    mtopRequest.setRequestParams(params);
    MtopRequestManager.add(mtopRequest);
    MtopRequestManager.sendRequest(mtopRequest, new IRemoteBaseListener() {
      @Override
      public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        MtopRequestManager.remove(mtopRequest);
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        MtopRequestManager.remove(mtopRequest);
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        MtopRequestManager.remove(mtopRequest);
      }
    });
  }


  /**
   * Loads one content by its id, sending no page index or exposed ids; the reply's "data" object
   * is the card itself.
   */
  public void loadContentById(final ExploreParams params, final CardListRepository.CardLoadCallback<ExploreContentResult> callback) {
    JSONObject requestParams = new JSONObject();
    requestParams.put("id", params.contentId);
    requestParams.put("regionId", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
    requestParams.put("lang", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
    final LazMtopRequest request = new LazMtopRequest("mtop.arise.2f.content.getContentById", "1.0");
    request.setRequestParams(requestParams);
    MtopRequestManager.add(request);

    MtopRequestManager.sendRequest(request, new IRemoteBaseListener() {
      @Override
      public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        // Shares the tag-page counter, so the next loadContentByTag asks for a later page.
        successCount++;
        String responseString = new String(response.getBytedata(), StandardCharsets.UTF_8);
        JSONObject responseJson = JSON.parseObject(responseString);
        responseJson.toJSONString();
        JSONObject data = responseJson.getJSONObject("data");
        ExploreContentResult result;
        // A null or empty data object fails; any other object is parsed as a single card.
        if (data != null && !data.isEmpty()) {
          result = new ExploreContentResult();
          CardItem cardItem;
          cardItem = JSON.parseObject(data.toJSONString(), CardItem.class);
          if (cardItem.contentShop != null && cardItem.contentShop.items != null && cardItem.contentShop.items.size() > 0) {
            for (int j = 0; j < cardItem.contentShop.items.size(); j++) {
              JSONObject contentItem = (JSONObject) cardItem.contentShop.items.get(j);
              contentItem.put("pos", String.valueOf(j));
            }
          }
          // Read from data, so the same contentId value tags the contentItems entries and appears
          // in originData.
          String contentId = data.getString("contentId");
          // 给商品信息填充参卡id信息
          JSONArray items = data.getJSONArray("contentItems");
          if (items != null) {
            for (Object aItem : items) {
              if (aItem instanceof JSONObject) {
                ((JSONObject) aItem).put("contentId", contentId);
              }
            }
          }
          cardItem.originData = data.toJSONString();
          result.cardItems.add(cardItem);
          // A single card is the whole result, so the feed is always marked as ended.
          result.reachEnd = true;
          // Tips come from inside the card object here, not from a sibling array as in
          // loadContentByTag.
          JSONArray bottomTips = data.getJSONArray("bottomTips");
          if (bottomTips != null && !bottomTips.isEmpty()) {
            for (int i = 0; i < bottomTips.size(); i++) {
              String bottomTip = bottomTips.getString(i);
              result.bottomTips.add(bottomTip);
            }
          }
          callback.onSuccess(result);
        } else {
          callback.onFailure();
        }
        MtopRequestManager.remove(request);
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        callback.onFailure();
        MtopRequestManager.remove(request);
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        callback.onFailure();
        MtopRequestManager.remove(request);
      }
    });
  }

  /**
   * Fetches the item list of one card for a group key. The id is sent as a number, while each
   * returned item gets it back as a string contentId.
   */
  public void loadCardItemsDetail(final long contentId, String groupKey, final CardListRepository.CardLoadCallback<FavourCardDetails> callback) {
    final LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.2f.content.extend.getCardItemsDetail", "1.0");
    JSONObject params = new JSONObject();
    params.put("id", contentId);
    params.put("groupKey", groupKey);
    params.put("regionId", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
    params.put("lang", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag());
    mtopRequest.setRequestParams(params);
    MtopRequestManager.add(mtopRequest);

    MtopRequestManager.sendRequest(mtopRequest, new IRemoteBaseListener() {
      @Override
      public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        String responseString = new String(response.getBytedata(), StandardCharsets.UTF_8);
        JSONObject resultJson = JSON.parseObject(responseString);
        resultJson.toJSONString();
        JSONObject data = resultJson.getJSONObject("data");
        // A reply needs an "items" key to succeed; title and subtitle may still be null.
        if (data != null && data.containsKey("items")) {
          FavourCardDetails cardDetails = new FavourCardDetails();
          cardDetails.itemsTitle = data.getString("itemsTitle");
          cardDetails.itemsSubTitle = data.getString("itemsSubTitle");
          JSONArray jsonArray = data.getJSONArray("items");
          ArrayList<FavouriteCardItem> items = new ArrayList<>();
          if (jsonArray != null && !jsonArray.isEmpty()) {
            for (int i = 0; i < jsonArray.size(); i++) {
              FavouriteCardItem cardItem = new FavouriteCardItem();
              // Every item is bound to the same fixed element name, whatever it contains.
              cardItem.elementName = "arise_2f_biz_store_recomand_item";
              // The response objects themselves are cast to JSONObject and changed in place, not
              // copied.
              cardItem.data = (JSONObject) jsonArray.get(i);
              cardItem.data.put("contentId", String.valueOf(contentId));
              items.add(cardItem);
            }
          }
          // An empty or null items array gives an empty list, not a failure.
          cardDetails.items = items;
          callback.onSuccess(cardDetails);
        } else {
          callback.onFailure();
        }
        MtopRequestManager.remove(mtopRequest);
      }

      @Override
      public void onError(int i, MtopResponse mtopResponse, Object o) {
        callback.onFailure();
        MtopRequestManager.remove(mtopRequest);
      }

      @Override
      public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        callback.onFailure();
        MtopRequestManager.remove(mtopRequest);
      }
    });
  }

}
