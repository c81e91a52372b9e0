/*
 * Serializable holder for a currency's sign, fraction count and unit pattern, all kept as strings
 * with plain getters and setters.
 */
package com.zalnotra.android.component.recommendation.been;

import java.io.Serializable;

public class CurrencyBeanV2 implements Serializable {
  public String sign;

  /**
   * Held as text, so any numeric use must parse it and deal with empty or non-numeric values.
   */
  public String fractionCount;

  public String unitPattern;


  public String getFractionCount() {
    return fractionCount;
  }

  public String getSign() {
    return sign;
  }

  public String getUnitPattern() {
    return unitPattern;
  }

  public void setFractionCount(String fractionCount) {
    this.fractionCount = fractionCount;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setUnitPattern(String unitPattern) {
    this.unitPattern = unitPattern;
  }

}
