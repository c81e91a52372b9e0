/*
 * Holds one snapshot of DoH runtime settings read from LazOkhttpDohCfgManager.settings.orange:
 * integer thresholds, feature switches, A/B test ids, a DNS channel, and three lists of host and
 * IP entries. update() reloads every field from those settings, unless a read throws first. It
 * turns host name lists into HostInfo pairs and a semicolon-separated string into the IP list.
 * deepCopy() builds a separate instance by copying the scalar fields and rebuilding the list
 * entries, or, when given null, by calling update() on a fresh instance. The lists are
 * CopyOnWriteArrayList, so they can be iterated while another thread changes their contents.
 */
package com.zalnotra.android.phenix.dns.cfg;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.core.Config;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class LazOkhttpDohRuntimeCfg {

  private static final String stag = "LazOkhttpDohRuntimeCfg";

  /**
   * Each entry pairs a HostInfo with the host name string it was built from. update() fills it
   * from getHostBlackList(), and deepCopy() rebuilds it entry by entry.
   */
  private CopyOnWriteArrayList<Pair<LazOkhttpDohCfgManager.HostInfo, String>> blackList = new CopyOnWriteArrayList<>();

  private CopyOnWriteArrayList<Pair<LazOkhttpDohCfgManager.HostInfo, String>> whiteList = new CopyOnWriteArrayList<>();

  /**
   * Plain IP strings from the "dohIpBlackList" setting, already split on ';' with empty pieces
   * dropped.
   */
  private CopyOnWriteArrayList<String> ipBlackList = new CopyOnWriteArrayList<>();

  /**
   * Read from the key of the same name, with a default of 3 when the setting gives none.
   */
  public int dohRequestFailCountThreshold;

  public int dohRequestRecoveryDurationThreshold;

  /**
   * Read from the key "recordDohIpInfoThreshold", not from a key matching the field name; the
   * default is 20.
   */
  public int recordDohInfoMaxSize;

  public int addRespHeadersDP2Threshold;

  public int addRespHeadersUTThreshold;

  public int dohBizHostNameBlackListDuThr;

  public boolean dohBizHostNameBlackListFunc;

  public boolean isDowngradeSingle;

  /**
   * Defaults to Integer.MAX_VALUE, so a value read this way cannot be exceeded by any int count.
   */
  public int downgradeHostCountThreshold;

  public boolean isEnableExchangeException;

  public boolean isEnableCurrentOpt;

  public int waitTimeMs;

  public int orangeBucketNumber;

  public long utABTestExperimentId;

  public long utABTestExperimentReleaseId;

  public long utABTestExperimentBucketId;

  public boolean isEnableUseEdgeIpReplace;

  public boolean addDynamicP;

  public LazOkhttpDohCfgManager.DnsChannel cfgChannel;

  /**
   * Both branches return a new instance. Scalar fields and cfgChannel are assigned directly, while
   * list entries get new HostInfo and Pair objects, so changing the copy's lists leaves srcCfg
   * untouched. If a step throws, the error is logged and the copy is returned with only the fields
   * set before that step.
   */
  public static final LazOkhttpDohRuntimeCfg deepCopy(LazOkhttpDohRuntimeCfg srcCfg){
    LazOkhttpDohRuntimeCfg tmpCfg = new LazOkhttpDohRuntimeCfg();
    try{
      if (srcCfg != null) {
        tmpCfg.dohRequestFailCountThreshold = srcCfg.dohRequestFailCountThreshold;
        tmpCfg.dohRequestRecoveryDurationThreshold = srcCfg.dohRequestRecoveryDurationThreshold;
        tmpCfg.dohBizHostNameBlackListDuThr = srcCfg.dohBizHostNameBlackListDuThr;
        tmpCfg.cfgChannel = srcCfg.cfgChannel;

        deepCopyList(srcCfg.blackList, tmpCfg.blackList);

        deepCopyList(srcCfg.whiteList, tmpCfg.whiteList);

        deepCopySimpleList(srcCfg.ipBlackList, tmpCfg.ipBlackList);

        tmpCfg.isEnableUseEdgeIpReplace = srcCfg.isEnableUseEdgeIpReplace;

        tmpCfg.addDynamicP = srcCfg.addDynamicP;

        tmpCfg.recordDohInfoMaxSize = srcCfg.recordDohInfoMaxSize;

        tmpCfg.addRespHeadersDP2Threshold = srcCfg.addRespHeadersDP2Threshold;

        tmpCfg.addRespHeadersUTThreshold = srcCfg.addRespHeadersUTThreshold;

        tmpCfg.dohBizHostNameBlackListFunc = srcCfg.dohBizHostNameBlackListFunc;

        tmpCfg.isEnableExchangeException = srcCfg.isEnableExchangeException;

        tmpCfg.isEnableCurrentOpt = srcCfg.isEnableCurrentOpt;

        tmpCfg.waitTimeMs = srcCfg.waitTimeMs;

        tmpCfg.orangeBucketNumber = srcCfg.orangeBucketNumber;

        tmpCfg.utABTestExperimentId = srcCfg.utABTestExperimentId;

        tmpCfg.utABTestExperimentReleaseId = srcCfg.utABTestExperimentReleaseId;

        tmpCfg.utABTestExperimentBucketId = srcCfg.utABTestExperimentBucketId;

        tmpCfg.isDowngradeSingle = srcCfg.isDowngradeSingle;

        tmpCfg.downgradeHostCountThreshold = srcCfg.downgradeHostCountThreshold;
      }
      else{
        // With no source to copy, the new instance is filled from the current settings instead of
        // being left at Java defaults.
        tmpCfg.update();
      }
    }catch (Throwable t){
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(stag, "deepCopy,t:", t);
    }

    return tmpCfg;
  }

  /**
   * Entries are appended to dstList, not swapped in. dstList is expected to be empty, as it is for
   * a freshly constructed config. Each HostInfo is rebuilt from hostName, bizCode and timestamp.
   * The String half is reused, which is harmless because Strings are immutable. A null pair or
   * null HostInfo throws inside the loop; the error is logged and the remaining entries are
   * skipped.
   */
  private static void deepCopyList(CopyOnWriteArrayList<Pair<LazOkhttpDohCfgManager.HostInfo, String>> srcList, CopyOnWriteArrayList<Pair<LazOkhttpDohCfgManager.HostInfo, String>> dstList){
    try{
      if (srcList != null && !srcList.isEmpty()) {
        if (dstList != null) {
          for(int i = 0;i < srcList.size();i++) {
            Pair<LazOkhttpDohCfgManager.HostInfo, String> tmpPair = srcList.get(i);
            LazOkhttpDohCfgManager.HostInfo tmpSrcHostInfo = tmpPair.first;
            LazOkhttpDohCfgManager.HostInfo tmpHostInfo = new LazOkhttpDohCfgManager.HostInfo(tmpSrcHostInfo.hostName, tmpSrcHostInfo.bizCode, tmpSrcHostInfo.timestamp);
            Pair<LazOkhttpDohCfgManager.HostInfo, String> tmpPair_t = new Pair<>(tmpHostInfo, tmpPair.second);
            dstList.add(tmpPair_t);
          }
        }
      }
    }catch (Throwable t){
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(stag, "deepCopyList,e:", t);
    }
  }

  /**
   * Same appending copy as deepCopyList, but Strings need no rebuilding, so the references are
   * added as they are.
   */
  private static void deepCopySimpleList(CopyOnWriteArrayList<String> srcList, CopyOnWriteArrayList<String> dstList){
    try{
      if (srcList != null && !srcList.isEmpty()) {
        if (dstList != null) {
          for(int i = 0;i < srcList.size();i++) {
            String tmpStr = srcList.get(i);
            dstList.add(tmpStr);
          }
        }
      }
    }catch (Throwable t){
      AppLogger.e(stag,"deepCopyList,e:"+t);
    }
  }

  /**
   * Clears copyList and refills it with the contents of orList. A null orList throws inside the
   * try and is logged, leaving copyList already cleared.
   */
  private static void initSimpleList(ArrayList<String> orList, CopyOnWriteArrayList<String> copyList) {
    try{
      if (copyList == null) {
        copyList = new CopyOnWriteArrayList<>();
      }
      else{
        copyList.clear();
      }

      if (!orList.isEmpty()) {
        copyList.addAll(orList);
      }
    }catch (Exception e){
      AppLogger.e(stag,"initSimpleList,e:"+e);
    }
  }

  /**
   * Rebuilds copyList from orderList, skipping null or empty names. Each name becomes
   * HostInfo(name, "cfg", SystemClock.elapsedRealtime()) paired with the name itself; for example
   * ["a", "", "b"] yields two pairs. Errors are logged, and in debug builds they are rethrown as
   * IllegalStateException.
   */
  private static void initNamesList(ArrayList<String> orderList, CopyOnWriteArrayList<Pair<LazOkhttpDohCfgManager.HostInfo,String>> copyList){
    try{
      if (copyList == null) {
        copyList = new CopyOnWriteArrayList<>();
      }
      else{
        copyList.clear();
      }

      if (!orderList.isEmpty()) {
        for(int i = 0;i < orderList.size();i++) {
          String tmpStr = orderList.get(i);
          if (TextUtils.isEmpty(tmpStr)) {
            continue;
          }

          // elapsedRealtime() is monotonic and keeps counting during deep sleep, so the timestamp
          // is unaffected by wall-clock changes.
          LazOkhttpDohCfgManager.HostInfo tmpHostInfo = new LazOkhttpDohCfgManager.HostInfo(tmpStr,"cfg",SystemClock.elapsedRealtime());
          Pair<LazOkhttpDohCfgManager.HostInfo,String> tmpPair = new Pair<>(tmpHostInfo,tmpStr);
          copyList.add(tmpPair);
        }
      }
    }catch (Exception e){
      ReviewUtils.logError("initNamesList,e:",e,stag);

      if(Config.DEBUG){
        throw new IllegalStateException(CountryUtils.buildErrorMessage("LazOkhttpDohRuntimeCfg-",e));
      }
    }
  }

  /**
   * Fields are assigned one by one in a single try. If one read throws, the fields before it hold
   * new values, the ones after it keep their old values, and the exception is logged rather than
   * propagated.
   */
  public final void update() {
    if(Config.DEBUG) {
      toString();
    }

    try{
      // getIntConfig takes the default first and the key second; getBooleanConfig and
      // getStringConfig take the key first.
      dohRequestFailCountThreshold = LazOkhttpDohCfgManager.settings.orange.getIntConfig(3, "dohRequestFailCountThreshold");
      dohRequestRecoveryDurationThreshold = LazOkhttpDohCfgManager.settings.orange.getIntConfig(5, "dohRequestRecoveryDurationThreshold");

      ArrayList<String> orList = LazOkhttpDohCfgManager.settings.orange.getHostBlackList();

      initNamesList(orList, blackList);

      orList = LazOkhttpDohCfgManager.settings.orange.getHostWhiteList();

      initNamesList(orList, whiteList);

      // Example: "a;;b;" splits to ["a", "", "b"], because String.split drops trailing empty
      // strings. The empty middle piece is skipped, so keepList becomes ["a", "b"].
      String dohIpBackList = LazOkhttpDohCfgManager.settings.orange.getStringConfig("dohIpBlackList", "");
      ArrayList<String> keepList = new ArrayList<>();
      if (!TextUtils.isEmpty(dohIpBackList)) {
        String[] splitSt = dohIpBackList.split(";");
        if (splitSt != null && splitSt.length > 0) {
          for(int i = 0;i < splitSt.length;i++) {
            if (TextUtils.isEmpty(splitSt[i])) {
              continue;
            }

            keepList.add(splitSt[i]);
          }
        }
      }

      initSimpleList(keepList, ipBlackList);

      // The keys "addRespHeaders2DP2Threshold" and "addRespHeaders2UTThreshold" contain a "2" that
      // the field names lack, so a search by field name will not find them.
      addRespHeadersDP2Threshold = LazOkhttpDohCfgManager.settings.orange.getIntConfig(0, "addRespHeaders2DP2Threshold");

      addRespHeadersUTThreshold = LazOkhttpDohCfgManager.settings.orange.getIntConfig(0, "addRespHeaders2UTThreshold");

      isEnableUseEdgeIpReplace = LazOkhttpDohCfgManager.settings.orange.isEnableUseEdgeIpReplace();

      addDynamicP = LazOkhttpDohCfgManager.settings.orange.isAddDynamicP();

      recordDohInfoMaxSize = LazOkhttpDohCfgManager.settings.orange.getIntConfig(20, "recordDohIpInfoThreshold");

      dohBizHostNameBlackListDuThr = LazOkhttpDohCfgManager.settings.orange.getIntConfig(1, "dohBizHostNameBlackListDuThr");
      dohBizHostNameBlackListFunc = LazOkhttpDohCfgManager.settings.orange.getBooleanConfig("dohBizHostNameBlackListFunc",false);

      // This is the only boolean here whose default is true; the other getBooleanConfig reads
      // default to false.
      isEnableExchangeException = LazOkhttpDohCfgManager.settings.orange.getBooleanConfig("isEnableExchangeException", true);

      cfgChannel = LazOkhttpDohCfgManager.settings.orange.getDnsChannel();

      // Read from the key "waitTime", with a default of 2000, stored in a field whose name ends in
      // Ms.
      waitTimeMs = LazOkhttpDohCfgManager.settings.orange.getIntConfig(2000, "waitTime");

      isEnableCurrentOpt = LazOkhttpDohCfgManager.settings.orange.getBooleanConfig("isEnableCurrentOpt", false);

      orangeBucketNumber = LazOkhttpDohCfgManager.settings.orange.getIntConfig(0, "orangeBucketNumber");

      utABTestExperimentId = LazOkhttpDohCfgManager.settings.orange.getUtABTestExperimentId();

      utABTestExperimentReleaseId = LazOkhttpDohCfgManager.settings.orange.getUtABTestExperimentReleaseId();

      utABTestExperimentBucketId = LazOkhttpDohCfgManager.settings.orange.getUtABTestExperimentBucketId();

      isDowngradeSingle = LazOkhttpDohCfgManager.settings.orange.getBooleanConfig("isDowngradeSingle",false);

      // Defaults to Integer.MAX_VALUE when the setting is absent.
      downgradeHostCountThreshold = LazOkhttpDohCfgManager.settings.orange.getIntConfig(Integer.MAX_VALUE,"downgradeHostCountThreshold");
    }catch (Exception e){
      ReviewUtils.logError("update,e:",e,stag);
    }

    if(Config.DEBUG) {
      toString();
    }
  }

  @Override
  public final String toString() {
    return "{"
           + "\"dohRequestFailCountThreshold\":"
           + dohRequestFailCountThreshold
           + ", "
           + "\"dohRequestRecoveryDurationThreshold\":"
           + dohRequestRecoveryDurationThreshold
           + ", "
           + "\"dohBizHostNameBlackListDuThr\":"
           + dohBizHostNameBlackListDuThr
           + ", "
           + "\"cfgChannel\":"
           + cfgChannel
           + ", "
           + "\"blackList\":"
           + TbrestHelper.listToString(blackList)
           + ", "
           + "\"whiteList\":"
           + TbrestHelper.listToString(whiteList)
           + ", "
           + "\"ipBlackList\":"
           + TbrestHelper.listToString(ipBlackList)
           + ", "
           + "\"isEnableUseEdgeIpReplace\":"
           + isEnableUseEdgeIpReplace
           + ", "
           + "\"addDynamicP\":"
           + addDynamicP
           + ", "
           + "\"recordDohInfoMaxSize\":"
           + recordDohInfoMaxSize
           + ", "
           + "\"addRespHeadersDP2Threshold\":"
           + addRespHeadersDP2Threshold
           + ", "
           + "\"addRespHeadersUTThreshold\":"
           + addRespHeadersUTThreshold
           + ", "
           + "\"dohBizHostNameBlackListFunc\":"
           + dohBizHostNameBlackListFunc
           + ", "
           + "\"isEnableExchangeException\":"
           + isEnableExchangeException
           + ", "
           + "\"isEnableCurrentOpt\":"
           + isEnableCurrentOpt
           + ", "
           + "\"waitTimeMs\":"
           + waitTimeMs
           + ", "
           + "\"orangeBucketNumber\":"
           + orangeBucketNumber
           + ", "
           + "\"utABTestExperimentId\":"
           + utABTestExperimentId
           + ", "
           + "\"utABTestExperimentReleaseId\":"
           + utABTestExperimentReleaseId
           + ", "
           + "\"utABTestExperimentBucketId\":"
           + utABTestExperimentBucketId
           + ", "
           + "\"isDowngradeSingle\":"
           + isDowngradeSingle
           + ", "
           + "\"downgradeHostCountThreshold\":"
           + downgradeHostCountThreshold
           + "}";
  }

  public LazOkhttpDohRuntimeCfg() {
  }

  /**
   * Returns the live list rather than a copy, so changes made by callers show up in this config;
   * use deepCopy() to get a separate snapshot.
   */
  public final CopyOnWriteArrayList<Pair<LazOkhttpDohCfgManager.HostInfo, String>> getBlackList() {
    return blackList;
  }

  /**
   * Returns the live IP list, which update() clears and refills in place.
   */
  public final CopyOnWriteArrayList<String> getIpBlackList() {
    return ipBlackList;
  }

  /**
   * Returns the live whitelist, built the same way as the blacklist, with bizCode "cfg" on each
   * HostInfo.
   */
  public final CopyOnWriteArrayList<Pair<LazOkhttpDohCfgManager.HostInfo, String>> getWhiteList() {
    return whiteList;
  }
}
