/*
 * MTOP request for the buyer sync pull. The constructor stamps the API name, version and the ecode
 * and session flags onto the base request. getData serializes the namespace, account type,
 * per-type id map, fetch size, SDK and protocol versions and source into one JSON object that
 * forms the request body. Callers set the fields through the setters before the request is sent.
 */
package com.taobao.message.sync.network.syncdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Request parameters for data synchronization
 *
 */
public class SyncDataRequest extends MtopRequest {
  // MTOP interface information
  private String API_NAME = "mtop.taobao.wireless.lz.buyer.sync";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = true;
  private boolean NEED_SESSION = true;

  /**
   * Values meant for setSource; getData sends whichever Integer was set.
   */
  public static final Integer SOURCE_VALUE_PASSIVE = 0;
  public static final Integer SOURCE_VALUE_ACTIVE = 1;
  private String sdkVersion="1";
  private String protocolVersion="1";

  private Map<String,Long> dataTypeIdMap;

  private int namespace;
  private int accountType;
  /**
   * Kept as a string and copied into the body unchanged.
   */
  private String fetchSize;


  public int getAccountType() {
    return accountType;
  }

  @Override
  public String getData() {
    JSONObject dataMap = new JSONObject();
    dataMap.put("namespace", namespace);
    dataMap.put("accountType", accountType);
    dataMap.put("dataTypeIdMap", JSON.toJSONString(dataTypeIdMap));
    dataMap.put("fetchSize", fetchSize);
    dataMap.put("sdkVersion", sdkVersion);
    dataMap.put("source", source);
    dataMap.put("protocolVersion", protocolVersion);
    return dataMap.toJSONString();
  }




  public Map<String, Long> getDataTypeIdMap() {
    return dataTypeIdMap;
  }

  public String getFetchSize() {
    return fetchSize;
  }

  public int getNamespace() {
    return namespace;
  }

  public String getProtocolVersion() {
    return protocolVersion;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  private Integer source;
  public Integer getSource() {
    return source;
  }

  public void setAccountType(int accountType) {
    this.accountType = accountType;
  }


  public void setDataTypeIdMap(Map<String, Long> dataTypeIdMap) {
    this.dataTypeIdMap = dataTypeIdMap;
  }

  public void setFetchSize(String fetchSize) {
    this.fetchSize = fetchSize;
  }

  public void setNamespace(int namespace) {
    this.namespace = namespace;
  }

  public void setProtocolVersion(String protocolVersion) {
    this.protocolVersion = protocolVersion;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setSource(Integer source) {
    this.source = source;
  }

  /**
   * Instance field initializers run after super() and before these setters, so API_NAME, VERSION
   * and the two flags already hold their values here.
   */
  public SyncDataRequest(){
    super();
    setApiName(API_NAME);
    setVersion(VERSION);
    setNeedEcode(NEED_ECODE);
    setNeedSession(NEED_SESSION);
  }
}
