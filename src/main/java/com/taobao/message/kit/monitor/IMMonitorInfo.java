/*
 * A serializable record of one monitored operation: a business tag, a chain id, an overall start
 * time, start times and durations for the mtop and database stages, an error code and message, and
 * a free-form string map. MonitorInfoStore files each record under its chain id.
 */
package com.taobao.message.kit.monitor;

import java.io.Serializable;
import java.util.Map;

public class IMMonitorInfo implements Serializable {

	private String bussiness;

	private long startTime;

	/**
	 * MonitorInfoStore.putInfo uses this as the cache key, so it must be set before the record is
	 * stored.
	 */
	private String chainId;

	private long mtopStartTime;

	private long mtopTime;

	private long dbStartTime;

	private long dbTime;

	private String errorCode;

	private String errorMsg;

	private Map<String,String> extMap;

	public String getBussiness() {
		return bussiness;
	}

	public String getChainId() {
		return chainId;
	}

	public long getDbStartTime() {
		return dbStartTime;
	}

	public long getDbTime() {
		return dbTime;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public Map<String, String> getExtMap() {
		return extMap;
	}

	public long getMtopStartTime() {
		return mtopStartTime;
	}

	public long getMtopTime() {
		return mtopTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setBussiness(String bussiness) {
		this.bussiness = bussiness;
	}

	public void setChainId(String chainId) {
		this.chainId = chainId;
	}

	public void setDbStartTime(long dbStartTime) {
		this.dbStartTime = dbStartTime;
	}

	public void setDbTime(long dbTime) {
		this.dbTime = dbTime;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Keeps the caller's map itself, so later changes to that map show through getExtMap.
	 */
	public void setExtMap(Map<String, String> extMap) {
		this.extMap = extMap;
	}

	public void setMtopStartTime(long mtopStartTime) {
		this.mtopStartTime = mtopStartTime;
	}

	public void setMtopTime(long mtopTime) {
		this.mtopTime = mtopTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

}
