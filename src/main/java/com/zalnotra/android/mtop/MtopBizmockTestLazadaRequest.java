/*
 * Describes one API request: its API name, version "1.0", two flags that both start false, and
 * parameters a and b. Each value has a getter and a setter.
 */
package com.zalnotra.android.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopBizmockTestLazadaRequest implements IMTOPDataObject {

  private String API_NAME = "mtop.bizmock.test.lazada";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = false;

  /**
   * a starts null and b starts 0 until their setters run.
   */
  private String a = null;
  private long b = 0;

  public String getA() {
    return a;
  }

  public String getAPI_NAME() {
    return API_NAME;
  }

  public long getB() {
    return b;
  }

  public String getVERSION() {
    return VERSION;
  }

  public boolean isNEED_ECODE() {
    return NEED_ECODE;
  }

  public boolean isNEED_SESSION()    {
    return NEED_SESSION;
  }

  public void setA(String a) {
    this.a = a;
  }

  public void setAPI_NAME(String API_NAME) {
    this.API_NAME = API_NAME;
  }

  public void setB(long b) {
    this.b = b;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
    this.NEED_ECODE = NEED_ECODE;
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
    this.NEED_SESSION = NEED_SESSION;
  }

  public void setVERSION(String VERSION)    {
    this.VERSION = VERSION;
  }
}
