/*
 * Activates UT A/B experiments for the current country from a background pool task. initAbTests
 * queues the task, which calls getVariationSet and then the four group activators in order, and
 * marks the work done only when all of them return normally. Each activator picks the experiment
 * name for the country from the inherited experimentNames map and a version from its own prepare
 * or release map, chosen by the mtop environment, and activates only when both are non-empty.
 */
package com.zalnotra.android.rocket.abtest;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.ut.abtest.UTABTest;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.nav.extra.AbTestHelper;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class RocketContainerEvoUtils extends AbTestHelper {
  public static final int errorCode = 0;

  /** Evolution level of the web container experiment; nothing sets it yet (0). */
  public static int evoLevel;

  /**
   * Outcome of one A/B lookup; until set, isMatchAB reads true and both ids read -1.
   */
  public static class ABResult {
      boolean matchAB = true;
      long releaseId = -1l;
      long bucketId = -1l;

      public final boolean isMatchAB() {
          return matchAB;
      }

      public long getBucketId() {
          return bucketId;
      }

      public long getReleaseId() {
          return releaseId;
      }

      public void setBucketId(long bucketId) {
          this.bucketId = bucketId;
      }

      public void setMatchAB(boolean matchAB) {
          this.matchAB = matchAB;
      }

      public void setReleaseId(long releaseId) {
          this.releaseId = releaseId;
      }
  }

  /**
   * Country code to experiment version, one prepare and one release map per group; the raw
   * ArrayMap type makes get return Object, hence the String casts.
   */
  private static final ArrayMap prepareMapOne = new ArrayMap<>();
  private static final ArrayMap releaseMapOne = new ArrayMap<>();

  private static final ArrayMap prepareMapTwo = new ArrayMap<>();
  private static final ArrayMap releaseMapTwo = new ArrayMap<>();

  private static final ArrayMap prepareMapThree = new ArrayMap<>();
  private static final ArrayMap releaseMapThree = new ArrayMap<>();

  private static final ArrayMap prepareMapFour = new ArrayMap<>();
  private static final ArrayMap releaseMapFour = new ArrayMap<>();

  /**
   * volatile so a value set on one pool thread is seen by later tasks; it stays false after a
   * failed run, letting the next initAbTests try again.
   */
  private static volatile boolean initialized = false;

  /**
   * Does nothing when the A/B switch is off. Example: in the PREPARE environment prepareMapOne is
   * read; any other value, null included, reads releaseMapOne.
   */
  static void activateGroupOne(){
    if (AbTestHelper.isAbSwitchEnabled()){
      EnvModeEnum envModeEnum = LazUserMtopUtils.getEnvMode();
      String currCountry = CountryUtils.getCountryCode(LazGlobal.application);

      String experimentName = (String)AbTestHelper.experimentNames.get(currCountry);
      String experimentVersion = "";
      if (envModeEnum == EnvModeEnum.PREPARE){
        experimentVersion = (String)prepareMapOne.get(currCountry);
      }else {
        experimentVersion = (String)releaseMapOne.get(currCountry);
      }
      // TextUtils.isEmpty covers null too, so a country missing from either map skips activation.
      if (TextUtils.isEmpty(experimentName) || TextUtils.isEmpty(experimentVersion)){
        return;
      }
      UTABTest.activate(experimentName, experimentVersion);
    }
  }

  /**
   * Same steps as activateGroupOne, reading prepareMapTwo or releaseMapTwo.
   */
  static void activateGroupTwo(){
    if (AbTestHelper.isAbSwitchEnabled()){
      EnvModeEnum envModeEnum = LazUserMtopUtils.getEnvMode();
      String currCountry = CountryUtils.getCountryCode(LazGlobal.application);

      String experimentName = (String)AbTestHelper.experimentNames.get(currCountry);
      String experimentVersion = "";
      if (envModeEnum == EnvModeEnum.PREPARE){
        experimentVersion = (String)prepareMapTwo.get(currCountry);
      }else {
        experimentVersion = (String)releaseMapTwo.get(currCountry);
      }
      if (TextUtils.isEmpty(experimentName) || TextUtils.isEmpty(experimentVersion)){
        return;
      }
      UTABTest.activate(experimentName, experimentVersion);
    }
  }

  /**
   * Same steps as activateGroupOne, reading prepareMapThree or releaseMapThree.
   */
  static void activateGroupThree(){
    if (AbTestHelper.isAbSwitchEnabled()){
      EnvModeEnum envModeEnum = LazUserMtopUtils.getEnvMode();
      String currCountry = CountryUtils.getCountryCode(LazGlobal.application);

      String experimentName = (String)AbTestHelper.experimentNames.get(currCountry);
      String experimentVersion = "";
      if (envModeEnum == EnvModeEnum.PREPARE){
        experimentVersion = (String)prepareMapThree.get(currCountry);
      }else {
        experimentVersion = (String)releaseMapThree.get(currCountry);
      }
      if (TextUtils.isEmpty(experimentName) || TextUtils.isEmpty(experimentVersion)){
        return;
      }
      UTABTest.activate(experimentName, experimentVersion);
    }
  }

  /**
   * Same steps as activateGroupOne, reading prepareMapFour or releaseMapFour.
   */
  static void activateGroupFour(){
    if (AbTestHelper.isAbSwitchEnabled()){
      EnvModeEnum envModeEnum = LazUserMtopUtils.getEnvMode();
      String currCountry = CountryUtils.getCountryCode(LazGlobal.application);

      String experimentName = (String)AbTestHelper.experimentNames.get(currCountry);
      String experimentVersion = "";
      if (envModeEnum == EnvModeEnum.PREPARE){
        experimentVersion = (String)prepareMapFour.get(currCountry);
      }else {
        experimentVersion = (String)releaseMapFour.get(currCountry);
      }
      if (TextUtils.isEmpty(experimentName) || TextUtils.isEmpty(experimentVersion)){
        return;
      }
      UTABTest.activate(experimentName, experimentVersion);
    }
  }

  public static void initAbTests() {
    // Returns at once; the work runs on the task pool.
    TaskExecutor.executeOnPool((byte) 1, new Runnable() {
      @Override
      public void run() {
        // Only Exceptions are swallowed, with no log; Errors reach the pool.
        try {
          // getVariationSet runs first; an exception from it or any activator skips the remaining
          // steps and leaves initialized false.
          if (!initialized) {
            AbTestHelper.getVariationSet();

            activateGroupOne();
            activateGroupTwo();
            activateGroupThree();
            activateGroupFour();

            initialized = true;
          }
        }
        catch (Exception e){
          // failures are ignored
        }
      }
    });
  }

}
