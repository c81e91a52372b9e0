/*
 * Counts shows for a fixed set of five page types, each in its own field, next to a record date
 * string. Page types are matched by exact, case-sensitive equality, so pdp is counted but PDP is
 * not. Any other string, null included, is ignored by addCountByScene and reads as 0 from
 * getCountByScene. totalShowCounts sums the five fields.
 */
package com.alvavia.android.compat.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class OmLoginShowSceneInfo implements Serializable {

  private String recordDate;
  private int aepShowTimes;
  private int nulpShowTimes;
  private int omlpShowTimes;
  private int flashSaleShowTimes;
  private int pdpShowTimes;

  @NonNull
  @Override
  public String toString() {
    return "OmLoginShowInfo{" +
            "recordDate='" + recordDate + '\'' +
            ", aepShowTimes=" + aepShowTimes +
            ", omlpShowTimes=" + omlpShowTimes +
            ", nulpShowTimes=" + nulpShowTimes +
            ", flashSaleShowTimes=" + flashSaleShowTimes +
            ", pdpShowTimes=" + pdpShowTimes +
            '}';
  }

  /**
   * 不同的page可以进行累加
   */
  public void addCountByScene(String pageType) {
    // Example: adding pdp twice and other once leaves pdpShowTimes at 2 with a total of 2, while
    // other still reads as 0.
    if("aep".equals(pageType)) {
      this.aepShowTimes++;
    }else if("nulp".equals(pageType)){
      this.nulpShowTimes++;
    }else if("omlp".equals(pageType)){
      this.omlpShowTimes++;
    }else if("flashSale".equals(pageType)){
      this.flashSaleShowTimes++;
    }else if("pdp".equals(pageType)){
      this.pdpShowTimes++;
    }
  }

  /**
   * Resets all five counters but keeps recordDate.
   */
  public void clearShowTimesInfo(){
    this.aepShowTimes = 0;
    this.nulpShowTimes = 0;
    this.omlpShowTimes = 0;
    this.flashSaleShowTimes = 0;
    this.pdpShowTimes = 0;
  }

  public int getAepShowTimes() {
    return aepShowTimes;
  }

  public int getCountByScene(String pageType) {
    if("aep".equals(pageType)) {
      return aepShowTimes;
    }else if("nulp".equals(pageType)){
      return nulpShowTimes;
    }else if("omlp".equals(pageType)){
      return omlpShowTimes;
    }else if("flashSale".equals(pageType)){
      return flashSaleShowTimes;
    }else if("pdp".equals(pageType)){
      return pdpShowTimes;
    }
    return 0;
  }

  public int getFlashSaleShowTimes() {
    return flashSaleShowTimes;
  }

  public int getNulpShowTimes() {
    return nulpShowTimes;
  }

  public int getOmlpShowTimes() {
    return omlpShowTimes;
  }

  public int getPdpShowTimes() {
    return pdpShowTimes;
  }

  public String getRecordDate() {
    return recordDate;
  }


  public void setAepShowTimes(int aepShowTimes) {
    this.aepShowTimes = aepShowTimes;
  }

  public void setFlashSaleShowTimes(int flashSaleShowTimes) {
    this.flashSaleShowTimes = flashSaleShowTimes;
  }

  public void setNulpShowTimes(int nulpShowTimes) {
    this.nulpShowTimes = nulpShowTimes;
  }

  public void setOmlpShowTimes(int omlpShowTimes) {
    this.omlpShowTimes = omlpShowTimes;
  }

  public void setPdpShowTimes(int pdpShowTimes) {
    this.pdpShowTimes = pdpShowTimes;
  }

  public void setRecordDate(String recordDate) {
    this.recordDate = recordDate;
  }

  public int totalShowCounts(){
      // Always equals the sum of the five counters, whatever order the scenes were added in.
      return this.aepShowTimes + this.nulpShowTimes + this.omlpShowTimes + this.flashSaleShowTimes + this.pdpShowTimes;
  }
  public void updateRecordDate(String recordDate) {
    this.recordDate = recordDate;
  }
}
