/*
 * Turns a product detail response into an AriseDetailModel on a dedicated HandlerThread and hands
 * the result to the UI thread. onResponseReceived stores the response and posts a full parse.
 * updateSkuId posts a lighter rebuild for another sku, which reuses the common model already held
 * in the page's DataStore. The full parse reads the sku panel JSON, indexes sku info, builds every
 * partial property-path selection and parses each sku's components. With more than one sku it
 * spreads that work over a thread pool and waits on lock for at most 500 ms. Errors are caught in
 * handleMessage and reported through the listener, and release stops the thread.
 */
package com.alvavia.android.pdp.core.parser;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.cache.DataStore;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.contract.AriseDetailDataSource;
import com.alvavia.android.pdp.core.detail.AriseDetailCommonModel;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.detail.GlobalModel;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.detail.SkuSectionsModel;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.pdp.common.utils.Logger2;
import com.zalnotra.android.pdp.common.utils.PdpMonitorUtils;
import com.zalnotra.android.pdp.common.utils.UiThreadUtils;
import com.zalnotra.android.pdp.module.detail.component.StringCallbackRunner;
import com.zalnotra.android.pdp.module.performance.LoadStateTracker;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AriseDetailResponseParser implements Handler.Callback {

  /**
   * Callbacks to the owner: this class calls onParseFailed, reportDataException and
   * reportCacheException directly, while results reach the UI through the notify tasks it posts.
   */
  public interface ParseCallback {
    void onParseFailed();

    void onDataParsed(AriseDetailModel data);

    void reportDataException(String exception);

    void reportCacheException(String exception);

    void updateDetailModel(AriseDetailModel model);
  }

  /**
   * Ignored for an empty id or the id already selected, so repeated taps on the same sku queue
   * nothing. The handler is created lazily on the parser thread's looper, and the switch counter
   * grows by one per accepted change until the next full response resets it.
   */
  public void updateSkuId(String skuId) {
    //update the skuId info
    if (!TextUtils.isEmpty(skuId) && !TextUtils.equals(currentSkuId, skuId)) {
      currentSkuId = skuId;
      if (handler == null) {
        handler = new Handler(parserThread.getLooper(), this);
      }
      handler.sendEmptyMessage(MSG_CALL_PARSE_SKU_DATA);
      PaymentFieldUtils.skuSwitchCount++;

    }
  }

  //收到后台返回的数据
  public void onResponseReceived(@NonNull final AriseDetailResponseModel response) {
    LoginUtils.logInfo("parse");
    // The selected sku always comes from global.skuId, but the page context only learns it when
    // global.selectSku is true and is told null otherwise.
    currentSkuId = response.global.skuId;
    if (response.global.selectSku) {
      pageContext.updateCurrentSkuId(currentSkuId);
    } else {
      pageContext.updateCurrentSkuId(null);
    }

    //缓存 Global
    //将数据缓存在pageContext
    pageContext.setGlobalModel(response.global);

    // Kept in a field because parseResponse reads it later on the parser thread; a newer response
    // overwrites it, so a parse that has not started yet works on the latest one.
    responseModel = response;
    //开始解析
    if (handler == null) {
      handler = new Handler(parserThread.getLooper(), this);
    }
    handler.sendEmptyMessage(MSG_CALL_PARSE);
    // Resets the sku switch counter that updateSkuId increments.
    PaymentFieldUtils.skuSwitchCount = 0;

  }

  //只有一个规格时，把每个规格值对应SKU的价格写入priceText
  private static void fillPriceText(
          JSONArray skuInfoArray,
          JSONArray propsArray,
          JSONObject skuPriceMap) {
      // Any missing input leaves the props untouched.
      if (skuInfoArray == null || propsArray == null || skuPriceMap == null) {
          return;
      }
      for (int i = 0; i < propsArray.size(); i++) {
          propsArray.getJSONObject(i).getJSONArray("values");
      }

      // Only a single-property panel is enriched. For pid 10 and vid 2 the path "10:2" is matched
      // against each skuInfo propPath, and the first match's skuId selects the priceText copied
      // into that value. A skuId absent from skuPriceMap makes getJSONObject return null and
      // throws, which parseResponse catches.
      if (propsArray.size()==1){
          JSONObject propObject=propsArray.getJSONObject(0);

          if (propObject!=null){
              String pid=  propObject.getString("pid");
              JSONArray  values=propObject.getJSONArray("values");
              for (int i = 0; i < values.size(); i++) {
                  JSONObject valueObject = values.getJSONObject(i);

                  String propPath =  pid+":"+valueObject.getString("vid")+"";
                  for (int i2 = 0; i2 < skuInfoArray.size(); i2++) {
                      if (propPath.equals(skuInfoArray.getJSONObject(i2).getString("propPath"))) {
                          valueObject.put("priceText",skuPriceMap.getJSONObject(skuInfoArray.getJSONObject(i2).getString("skuId")).getString("priceText"));
                          valueObject.getString("name");
                          break;

                      }

                  }
              }
          }
      }
  }

  private void parseResponse() {
    // Start time for the parse-time-total log and parseCostTime.
    long parseStartTime = System.currentTimeMillis();


    // Empty defaults are used when the response has no skuPanel; when it has one, each value is
    // replaced by what fastjson returns, which is null for an absent key.
    JSONArray skuInfoArray = new JSONArray();
    JSONArray itemImages = new JSONArray();
    JSONArray props = new JSONArray();
    JSONObject extendMaps = new JSONObject();
    JSONObject skuPriceMap = new JSONObject();
    JSONObject extraPlainMsg = new JSONObject();
    JSONArray benefitPointList = new JSONArray();
    String defaultSkuId = "";
    JSONObject sizeFeedback = new JSONObject();
    JSONObject newUserVoucherMap = new JSONObject();
    JSONArray bottomBenefitPointList = new JSONArray();
    if (responseModel.skuPanel != null) {
      skuInfoArray = responseModel.skuPanel.getJSONArray("skuInfo");
      itemImages = responseModel.skuPanel
              .getJSONArray("itemImages");
      props = responseModel.skuPanel.getJSONArray("props");
      extendMaps = responseModel.skuPanel.getJSONObject("extendMaps");
      defaultSkuId = responseModel.skuPanel.getString("defaultSkuId");
      skuPriceMap = responseModel.skuPanel.getJSONObject("skuPriceMap");
      extraPlainMsg = responseModel.skuPanel.getJSONObject("extraPlainMsg");
      benefitPointList = responseModel.skuPanel.getJSONArray("benefitPointList");
      sizeFeedback = responseModel.skuPanel.getJSONObject("sizeFeedback");
      newUserVoucherMap = responseModel.skuPanel.getJSONObject("newUserVoucherMap");
      bottomBenefitPointList = responseModel.skuPanel
              .getJSONArray("bottomBenefitPointList");


      // Price filling is best effort: a failure is reported and parsing continues with the props
      // as they are.
      try {
        fillPriceText(skuInfoArray, props, skuPriceMap);
      } catch (Exception e) {
        MrvLogger.reportException("pdp", "AriseDetailResponseParser.parseResponse", e);
      }

    }

    //当前skuinfo
    SkuInfoModel currentSKuInfo = null;
    //生成的skuInfoModul
    HashMap<String, SkuInfoModel> skuInfoMap = new HashMap<>();
    //保存所有的propPath
    HashSet<String> propPathSets = new HashSet<>();

    HashMap<String, Boolean> oosPathSets = new HashMap<>();
    //所有的下架商品
    List<Integer> oosSkuIndex = new ArrayList<>();
    // Indexes every sku by skuId, where a later duplicate overwrites an earlier one, and collects
    // distinct property paths; the sku whose id equals currentSkuId becomes the selected sku info.
    for (int i = 0, size = skuInfoArray.size(); i < size; i++) {
      SkuInfoModel info = skuInfoArray.getObject(i, SkuInfoModel.class);
      if (TextUtils.equals(currentSkuId, info.skuId)) {
        currentSKuInfo = info;
      }
      skuInfoMap.put(info.skuId, info);
      propPathSets.add(info.propPath);
      if (info.isOutOfStock()) {
        oosPathSets.put(info.propPath, info.isOutOfStock());
        oosSkuIndex.add(i);
      }
    }
    // A missing selected sku is only reported; the model is still built with null selected sku
    // info.
    if (currentSKuInfo == null) {
      PdpMonitorUtils.reportSkuInfoMissing(currentSkuId);
    }


    // Collects every non-empty subset of each property path's segments, keeping segment order.
    HashSet<String> allSelections = new HashSet<>();
    for (String s : propPathSets) {
      if (TextUtils.isEmpty(s)) {
        continue;
      }
      if (s.contains(";")) {
        String[] pids = s.split(";");

        //计算组合出来的可能性。例如：paths: 38;39;40，那么我们总共需要生成(2^3-1)=7条组合信息
        int maxCount = (int) Math.pow(2.0, pids.length) - 1;

        // Each bit of i picks one segment: for "10:1;20:3" maxCount is 3, so i=1 gives "10:1", i=2
        // gives "20:3" and i=3 gives "10:1;20:3". The count doubles with each added segment.
        for (int i = 1; i <= maxCount; i++) {
          StringBuilder sb = new StringBuilder();
          for (int j = 0; j < pids.length; j++) {
            if ((i & (1 << j)) > 0) {
              sb.append(';').append(pids[j]);
            }
          }
          if (sb.length() > 0) {
            // Drops the leading ';' that was appended before the first chosen segment.
            String key = sb.substring(1);
            allSelections.add(key);
          }
        }
      } else {
        // A path with one segment is its own only selection.
        allSelections.add(s);
      }
    }


    // Both collections are passed to the common model empty.
    HashMap<Integer, SkuPropertyModel> skuProperties = new HashMap<>();
    ArrayList<SkuPropertyModel> skuPropertyModels = new ArrayList<>();

    AriseDetailResponseModel response = responseModel;
    GlobalModel globalModel = response.global;


    // Global and currency are required; throwing here ends the parse, and handleMessage reports it
    // as a data exception and calls onParseFailed.
    if (globalModel == null) {
      throw new IllegalArgumentException("global is null");
    }
    if (globalModel.currency == null) {
      PdpMonitorUtils.reportCurrencyMissing(currentSkuId);
      throw new IllegalArgumentException("currency is null");
    }

    // The keys of skuUiStructures drive component parsing, and its size decides onlyOneSelection
    // later.
    Set<String> skuStrings = response.skuUiStructures.keySet();
    int skuSize = responseModel.skuUiStructures.size();

    long decodeTime = System.currentTimeMillis();

    final int mSize = skuStrings.size();
    // With two or more skus each one is parsed by a pool task; with zero or one the loop below
    // parses inline on the parser thread.
    boolean enableMultiThread = mSize > 1;
    // A concurrent map because pool tasks may write to it while this thread later reads and fills
    // it.
    ConcurrentHashMap<String, SkuComponentsModel> skuComponentMap = new ConcurrentHashMap<>();

    PaymentFieldUtils.log("improvement multi-thread logic");
    //是否是多线程
    for (String skuId : skuStrings) {
      if (enableMultiThread) {
        // Each task receives the shared map, the expected count and skuPriceMap; what it does with
        // its result is handled by SkuParseCallback.
        TaskExecutor.executeOnPool((byte) 1, new StringCallbackRunner(skuId,
                new SkuParseCallback(this, skuComponentMap, mSize, skuPriceMap)));
      } else {
        SkuSectionsModel uiStructure = responseModel.skuUiStructures.get(skuId);
        SkuComponentsModel skuComponent = componentsParser.parseSkuComponents(uiStructure, responseModel.componentsOfAllSkus);

        //把返回信息放入bottombar
        for (int i = 0; i < skuComponent.sections.size(); i++) {
          String data_type = skuComponent.sections.get(i).getType();

          // For the two price section types, a true hasVoucherCollect inside promotionTips is
          // copied onto the bottombar data; false, null or a missing bottombar changes nothing.
          if (!TextUtils.isEmpty(data_type) && (data_type.equals("price_v240430") || data_type.equals("price_v240230"))) {
            JSONObject tempData = skuComponent.sections.get(i).getOriJSONObject().getJSONObject("data");
            if (tempData.getJSONObject("promotionTips") != null) {
              Boolean hasVoucherCollect = tempData.getJSONObject("promotionTips").getBoolean("hasVoucherCollect");
              if (Boolean.TRUE.equals(hasVoucherCollect)) {
                if (skuComponent.bottombar != null) {
                  skuComponent.bottombar.getData().put("hasVoucherCollect", hasVoucherCollect);
                }
              }
            }
          }
        }


        skuComponentMap.put(skuId, skuComponent);

        // Attaches the sku's campaign data to its entry in skuPriceMap, which the common model
        // later exposes as price info.
        if (skuPriceMap != null) {
          if (skuComponent.campaign != null) {
            JSONObject campaignObj = skuPriceMap.getJSONObject(skuId);
            if (campaignObj != null) {
              campaignObj.put("campaign", skuComponent.campaign.getData());
            }
          }
        }
      }
    }
    if (enableMultiThread) {
      try {
        // wait(500) returns after at most 500 ms, or earlier if something notifies lock; it
        // requires holding lock, hence the synchronized block.
        synchronized (lock) {
          //最多等待500毫秒
          lock.wait(500);
        }

      } catch (InterruptedException e) {
        MrvLogger.reportException("pdp", "AriseDetailResponseParser.parseResponse1", e);
      }

      PaymentFieldUtils.log("parse-sku-time:" + (System.currentTimeMillis() - decodeTime));
      int finalSize = skuComponentMap.size();

      // Fewer entries than skus means some pool tasks had not finished in time: tracking event 171
      // records both counts, and the missing skus are then parsed here synchronously.
      if (finalSize != mSize) {
        //异常了
        TrackingEvent event = TrackingEvent.ofType(171);
        event.putExtraParam("totalSize",
                String.valueOf(mSize));
        event.putExtraParam("currentSize",
                String.valueOf(finalSize));
        EventCenter2.getInstance().post(event);
        PaymentFieldUtils.log("parse-timeout-currentSize:" + finalSize
                + "--totalSize\uff1a" + mSize);

        //补齐超时未解析的sku
        for (String skuId : skuStrings) {
          if (responseModel == null || responseModel.skuUiStructures == null) {
            throw new IllegalArgumentException("responseModel is null.");
          }
          SkuSectionsModel uiStructure = responseModel.skuUiStructures.get(skuId);

          SkuComponentsModel model = skuComponentMap.get(skuId);
          // Only absent entries are filled, so results the pool already delivered are kept.
          if (model == null) {
            skuComponentMap.put(skuId, componentsParser.parseSkuComponents(uiStructure, responseModel.componentsOfAllSkus));
          }
        }
      }
    }
    PaymentFieldUtils.log("component-parse-time-total:" + (System.currentTimeMillis() - decodeTime));
    SkuComponentsModel current = skuComponentMap.get(currentSkuId);
    // When currentSkuId is not among the parsed keys, tracking event 172 is posted and that sku's
    // components are parsed directly from skuUiStructures.
    if (current == null) {
      //曝光异常
      TrackingEvent event = TrackingEvent.ofType(172);
      event.putExtraParam("exceptionStep", "oneStep");
      EventCenter2.getInstance().post(event);

      PaymentFieldUtils.log("current sku is null");
      SkuSectionsModel uiStructure = responseModel.skuUiStructures.get(currentSkuId);
      current = componentsParser.parseSkuComponents(uiStructure, responseModel.componentsOfAllSkus);
      skuComponentMap.put(currentSkuId, current);
    }
    // A missing bottombar is reported but does not stop the parse.
    if (current.bottombar == null) {
      PdpMonitorUtils.reportBottomBarMissing(currentSkuId);
    }
    // Preloading the current sku's sections runs on the pool, off the parser thread.
    TaskExecutor.executeOnPool((byte) 1, new PreloadSectionsTask(current));

    // parseSkuData expects a common model in the DataStore and reuses its sku info and components
    // maps rather than parsing again.
    AriseDetailCommonModel commonModel = new AriseDetailCommonModel();
    commonModel.setAllSelections(allSelections);
    commonModel.setAsync(responseModel.async);
    commonModel.setGlobalModel(responseModel.global);
    commonModel.setSkuPropertyModels(skuPropertyModels);
    commonModel.setSkuInfoMap(skuInfoMap);
    commonModel.setItemImages(itemImages);
    commonModel.setProps(props);
    commonModel.setExtendMaps(extendMaps);
    commonModel.setDefaultSkuId(defaultSkuId);
    commonModel.setSkuInfo(skuInfoArray);
    commonModel.setPriceInfo(skuPriceMap);
    commonModel.setBenefitPointList(benefitPointList);
    commonModel.setSizeFeedback(sizeFeedback);
    commonModel.setNewUserVoucherMap(newUserVoucherMap);
    commonModel.setBottomBenefitPointList(bottomBenefitPointList);
    commonModel.setExtraPlainMsg(extraPlainMsg);
    commonModel.setSkuUiStructures(responseModel.skuUiStructures);
    commonModel.setSelectedSkuItems(skuProperties);
    // True when skuUiStructures has zero or one entry.
    commonModel.setOnlyOneSelection(skuSize <= 1);
    commonModel.setSellerId(responseModel.global.sellerId);
    commonModel.setAllSkuComponents(skuComponentMap);


    AriseDetailModel.AriseDetailModelBuilder builder = AriseDetailModel.newBuilder();
    builder.setSelectedSkuInfo(currentSKuInfo);
    builder.setCommonModel(commonModel);
    builder.setSkuComponentsModel(current);
    builder.setAllSkuComponents(skuComponentMap);
    AriseDetailModel detailModel = builder.build();
    // The model is delivered on the UI thread; parse timing is recorded in PaymentFieldUtils after
    // posting.
    UiThreadUtils.runOnUiThread(new NotifyDetailLoadedTask(this, detailModel));
    PaymentFieldUtils.log("parse-time-total:" + (System.currentTimeMillis() - parseStartTime));
    PaymentFieldUtils.parseCostTime = (System.currentTimeMillis() - parseStartTime);
    PaymentFieldUtils.parseSolution = "newSolution";

    // The tracker may be null when the page manager supplies none.
    if (performanceTracker != null) {
      performanceTracker.recordStep("LZD_FIRST_NET_PARSE_END");
    }

  }

  /**
   * Rebuilds the model for a newly selected sku from cached data. The common model and the sku's
   * info and components must all exist; otherwise the exception thrown here is reported by
   * handleMessage as a cache exception.
   */
  private synchronized void parseSkuData() {
    AriseDetailCommonModel commonModel = dataStore.getAriseDetailCommonModel();
    if (commonModel == null) {
      throw new NullPointerException("AriseDetailCommonModel cannot be null at this point!");
    }
    //获得此性SKU跟更新的实体
    SkuInfoModel skuInfo = commonModel.getSkuInfoMap().get(currentSkuId);
    SkuComponentsModel components = commonModel.getAllSkuComponents().get(currentSkuId);
    if (skuInfo == null || components == null) {
      throw new NullPointerException("cannot be null!");
    }

    TaskExecutor.executeOnPool((byte) 1, new PreloadSectionsTask(components));

    AriseDetailModel.AriseDetailModelBuilder builder = AriseDetailModel.newBuilder();
    builder.setSelectedSkuInfo(skuInfo);
    builder.setCommonModel(commonModel);
    builder.setSkuComponentsModel(components);
    builder.setAllSkuComponents(commonModel.getAllSkuComponents());
    // Carries over the extra add-to-cart arguments of the selected model held in the DataStore's
    // detail status.
    builder.setExtraAddToCartArgs(dataStore.getDetailStatus().getSelectedModel().getExtraAddToCartArgs());
    AriseDetailModel detailModel = builder.build();
    UiThreadUtils.runOnUiThread(new NotifyDetailRefreshedTask(this, detailModel));
  }

  /**
   * Latest response: written on the caller's thread by onResponseReceived and read on the parser
   * thread.
   */
  AriseDetailResponseModel responseModel;
  /**
   * Declared as ParseCallback but set only from the constructor's DataParserListener, so the casts
   * in handleMessage hold.
   */
  @NonNull
  final ParseCallback dataSourceCallback;
  /**
   * Every message is handled on this single thread, so parseResponse and parseSkuData never run at
   * the same time.
   */
  private final HandlerThread parserThread;
  private IPageContext pageContext;

  @NonNull
  private final DataStore dataStore;
  /**
   * Created on first use by updateSkuId or onResponseReceived and bound to parserThread's looper.
   */
  private Handler handler;

  private static final int MSG_CALL_PARSE = 1;
  private static final int MSG_CALL_PARSE_SKU_DATA = 2;

  /**
   * Reparses the stored response; failures for this message are only logged.
   */
  private static final int MSG_CALL_RE_PARSE = 3;

  /**
   * Sku currently shown: set by both entry points and read on the parser thread.
   */
  private String currentSkuId;

  SkuComponentsParser componentsParser;
  private LoadStateTracker performanceTracker;
  /**
   * Monitor that parseResponse waits on while pool tasks parse sku components.
   */
  Object lock = new Object();

  public AriseDetailResponseParser(@NonNull IPageContext pageContext,
                                   @NonNull AriseDetailDataSource.DataParserListener callback) {
    this.pageContext = pageContext;
    // The DataStore is shared per page session id.
    this.dataStore = DataStoreProvider.getInstance().getDataStore(this.pageContext.getPageSessionId());
    this.dataSourceCallback = callback;
    // The thread starts at once and runs until release.
    this.parserThread = new HandlerThread("arise_parser_thread");
    this.parserThread.start();
    this.performanceTracker = this.pageContext.getPageManager().getLoadTracker();
    this.componentsParser = new SkuComponentsParser(this.pageContext);
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Every message is consumed by returning true, and each case catches all exceptions so a
    // failing parse does not end the parser thread.
    switch (msg.what) {
      case MSG_CALL_PARSE:
        try {
          parseResponse();
        } catch (final Exception e) {
          // A full parse failure is reported, monitored and then surfaced to the listener as
          // onParseFailed on the UI thread.
          MrvLogger.reportException("pdp", "AriseDetailResponseParser.handleMessage_MSG_CALL_PARSE", e);
          ((AriseDetailDataSource.DataParserListener) dataSourceCallback).reportDataException(e.getMessage());

          //商详解析详情失败
          androidx.preference.f_2.t(1206, androidx.preference.f_2.b("exception"));

          PdpMonitorUtils.reportParseError(currentSkuId);

          UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Logger2.d("Parse Response Error!:" + e.getMessage());
              ((AriseDetailDataSource.DataParserListener) dataSourceCallback).onParseFailed();
            }
          });
        }
        break;
      case MSG_CALL_PARSE_SKU_DATA:
        try {
          parseSkuData();
        } catch (final Exception e) {
          // A sku rebuild failure is reported as a cache exception, raises a failure alarm and
          // ends in onParseFailed on the UI thread.
          MrvLogger.reportException("pdp", "AriseDetailResponseParser.handleMessage_MSG_CALL_PARSE_SKU_DATA", e);
          ((AriseDetailDataSource.DataParserListener) dataSourceCallback).reportCacheException(e.getMessage());
          //在 Page_Pdp跟Sku_Parse_Sku_Data_Error,标记为失败
          AppMonitor.Alarm.commitFail("Page_Pdp", "Sku_Parse_Sku_Data_Error", "parseSkuDataError-total", currentSkuId);

          UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Logger2.d("Parse Sku Error!!!!!" + e.getMessage());
              ((AriseDetailDataSource.DataParserListener) dataSourceCallback).onParseFailed();
            }
          });
        }

        break;
      case MSG_CALL_RE_PARSE:
        try {
          parseResponse();
        } catch (final Exception e) {
          MrvLogger.reportException("pdp", "AriseDetailResponseParser.handleMessage_MSG_CALL_RE_PARSE", e);
        }

        break;
    }
    return true;
  }

  /**
   * Drops pending parse messages and stops the looper; messages sent after that are not handled.
   */
  public void release() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    parserThread.quit();
  }

}
