/*
 * Follows message and session link flows from start to end and sends one report per flow.
 * startMonitor or startSessionMonitor puts a monitor into one of two static caches under a caller
 * key, and advanceProgress appends a step. succeedMonitor or failMonitor then stamps the result,
 * sends the map through the message UT track provider and drops the key. Every lookup checks the
 * message cache first, so a key present in both caches resolves to the message monitor. The
 * tracking methods catch their exceptions, so bad input or a failed report does not reach the
 * caller.
 */
package com.taobao.message.kit.monitor.utim;

import android.text.TextUtils;

import com.taobao.message.kit.cache.KeyValueCache;
import com.taobao.message.kit.ConfigManager;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class UTMonitorTracker {
	private static KeyValueCache<String,IMMessageMonitor> messageMonitors;
	private static KeyValueCache<String,IMSessionMonitor> sessionMonitors;

	static {
		messageMonitors = new KeyValueCache<>();
		sessionMonitors = new KeyValueCache<>();
		new KeyValueCache<String, String>();
	}

	/**
	 * The holder class builds the instance on the first call, and class initialisation makes that
	 * thread-safe.
	 */
	public static UTMonitorTracker getInstance(){
		return UTMonitorTracker.SingletonHolder.instance;
	}

	UTMonitorTracker(){

	}
	
	private static final class SingletonHolder{

		private static UTMonitorTracker instance = new UTMonitorTracker();
	}
	
	/**
	 * 获取uuid
	 */
	public static String generateUuid(){
		return UUID.randomUUID().toString();
	}

	/**
	 * 判断数据的body中是否缺少layoutData
	 */
	public static boolean isLayoutDataMissing(String sOriginData){
		// True only when the text parses and has a body without layoutData; empty, unparseable or
		// bodiless input gives false.
		boolean isMissing = false;boolean defaultResult = false;
		if (TextUtils.isEmpty(sOriginData)) {
			return false;
		} else {
			try {
				JSONObject object = new JSONObject(sOriginData);
				JSONObject bodyObj = object.optJSONObject("body");
				if (null == bodyObj) {
					return false;
				} else {
					JSONObject dataObject = bodyObj.optJSONObject("layoutData");
					isMissing = dataObject == null;
					return isMissing;
				}
			} catch (Exception e) {
				return defaultResult;
			}
		}
	}

	/**
	 * The event is committed under the page name Page_IM_Link, and any exception from looking up
	 * or using the provider is dropped.
	 */
	private static void sendUtTrack(HashMap hashMap) {
		try {
			ConfigManager.getInstance().getMessageUTTrackProvider().commitEvent("Page_IM_Link", hashMap);
		} catch (Exception e) {
			;
		}
	}

	public static void startMonitor(String sKey, String sOriginData, String sStep) {
		if (TextUtils.isEmpty(sOriginData)) {
			return;
		}
		try {
			JSONObject object = new JSONObject(sOriginData);
			JSONObject bodyObj = object.optJSONObject("body");
			if (null == bodyObj) {
				return;
			}
			// A body with layoutData starts a message monitor under the key; any other body starts
			// a session monitor or extends the existing one.
			if (null != bodyObj.optJSONObject("layoutData")) {
				IMMessageMonitor message = new IMMessageMonitor(sOriginData);
				message.log_step = sStep;
				message.progressSteps = "1";
				messageMonitors.put(sKey, message);
			} else {
				IMSessionMonitor monitor = new IMSessionMonitor(sOriginData);
				monitor.log_step = sStep;
				monitor.progressSteps = "1";
				// The id becomes sessionId__version;, so s1 and 3 give "s1__3;". When typeData was
				// absent the id is null, this line throws, and nothing is stored.
				monitor.id = new StringBuilder(monitor.id).append("__").append(monitor.sVersion).append(";").toString();
				if (null != sessionMonitors.get(sKey)) {
					IMSessionMonitor tempMonitor = sessionMonitors.get(sKey);
					// A second start under the same key only appends its id: "s1__3;" then
					// "s2__5;" gives "s1__3;s2__5;", and the earlier step and accounts stay.
					tempMonitor.id = new StringBuilder(tempMonitor.id).append(monitor.id).toString();
					sessionMonitors.put(sKey, tempMonitor);
				} else {
					sessionMonitors.put(sKey, monitor);
				}
			}
		} catch (Exception e) {
			;
		}

	}

	private static String appendProgressStep(String originStep, String newStep) {
		// "1" and "20" give "1-20". An empty origin returns the new step alone, and a null new
		// step is appended as the text null.
		return TextUtils.isEmpty(originStep) ? newStep : (new StringBuilder(originStep)).append("-").append(newStep).toString();
	}

	public static void advanceProgress(String sKey) {
		try {
			if (null != messageMonitors.get(sKey)) {
				IMMessageMonitor monitor = messageMonitors.get(sKey);
				monitor.progressSteps = appendProgressStep(monitor.progressSteps, "20");
				try {
					// The step chain is mirrored into content because toMap sends content but not
					// the field itself.
					monitor.content.put("progressSteps", monitor.progressSteps);
				} catch (JSONException e) {
					;
				}
				messageMonitors.put(sKey, monitor);
			} else {
				if (null == sessionMonitors.get(sKey)) {
					return;
				}

				IMSessionMonitor monitor = sessionMonitors.get(sKey);
				monitor.progressSteps = appendProgressStep(monitor.progressSteps, "20");

				try {
					monitor.content.put("progressSteps", monitor.progressSteps);
				} catch (JSONException e) {
				}

				sessionMonitors.put(sKey, monitor);
			}
		} catch (Exception e) {
		}

	}


	/**
	 * Builds a session monitor from the given values instead of JSON, with step
	 * sessionListRequest, and merges it into an existing monitor under the key as startMonitor
	 * does; a null sId makes the id build throw, so nothing is stored.
	 */
	public static void startSessionMonitor(String sKey, String sVersion, String sId, String sFrom, String sFromType) {
		IMSessionMonitor monitor = null;
		try {
			monitor = new IMSessionMonitor();
			monitor.sVersion = sVersion;
			monitor.id = sId;
			monitor.progressSteps = "1";
			monitor.log_step = "sessionListRequest";
			monitor.fromAccountType = sFromType;
			monitor.from = sFrom;

			if (null != ConfigManager.getInstance().getLoginAdapter()) {
				ConfigManager.getInstance().getLoginAdapter().getAccountType();
				monitor.toAccountType = "1";
				monitor.to = ConfigManager.getInstance().getLoginAdapter().getUserId();
			}

			monitor.id = new StringBuilder(monitor.id).append("__").append(monitor.sVersion).append(";").toString();
			if (sessionMonitors.get(sKey) == null) {
				sessionMonitors.put(sKey, monitor);
			} else {
				IMSessionMonitor tempMonitor = sessionMonitors.get(sKey);
				tempMonitor.id = new StringBuilder(tempMonitor.id).append(monitor.id).toString();
				sessionMonitors.put(sKey, tempMonitor);
			}
		} catch (Exception e) {
			;
		}
	}

	public static void succeedMonitor(String sKey) {
		try {
			if (null != messageMonitors.get(sKey)) {
				IMMessageMonitor monitor = messageMonitors.get(sKey);
				monitor.errorMsg = "";
				// Success is coded 200, so a flow that started and advanced once ends with the
				// steps 1-20-200.
				monitor.errorCode = "200";
				monitor.progressSteps = appendProgressStep(monitor.progressSteps, monitor.errorCode);
				try {
					monitor.content.put("progressSteps", monitor.progressSteps);
				} catch (JSONException e) {
					;
				}
				sendUtTrack(monitor.toMap());
				messageMonitors.remove(sKey);
			} else {
				if (null == sessionMonitors.get(sKey)) {
					return;
				}

				IMSessionMonitor monitor = sessionMonitors.get(sKey);
				monitor.errorMsg = "";
				monitor.errorCode = "200";
				monitor.progressSteps = appendProgressStep(monitor.progressSteps, monitor.errorCode);

				try {
					monitor.content.put("progressSteps", monitor.progressSteps);
				} catch (JSONException e) {
					;
				}
				sendUtTrack(monitor.toMap());
				sessionMonitors.remove(sKey);
			}
		} catch (Exception e) {
			;
		}

	}

	public static void failMonitor(String sKey, String sErrorCode, String sErrorMsg, String sProgressStep) {
		try {
			// TextUtils.isEmpty treats null as empty, so a null code or message is sent as an
			// empty string.
			if (TextUtils.isEmpty(sErrorCode)) {
				sErrorCode = "";
			}

			if (TextUtils.isEmpty(sErrorMsg)) {
				sErrorMsg = "";
			}

			if (null != messageMonitors.get(sKey)) {
				IMMessageMonitor monitor = messageMonitors.get(sKey);
				monitor.errorCode = sErrorCode;
				monitor.errorMsg = sErrorMsg;
				// The caller's step ends the chain: 1-20 with step E gives 1-20-E.
				monitor.progressSteps = appendProgressStep(monitor.progressSteps, sProgressStep);
				try {
					monitor.content.put("progressSteps", monitor.progressSteps);
				} catch (JSONException e) {
					;
				}
				sendUtTrack(monitor.toMap());
				messageMonitors.remove(sKey);
			} else {
				if (null == sessionMonitors.get(sKey)) {
					return;
				}

				IMSessionMonitor monitor = sessionMonitors.get(sKey);
				monitor.errorCode = sErrorCode;
				monitor.errorMsg = sErrorMsg;
				monitor.progressSteps = appendProgressStep(monitor.progressSteps, sProgressStep);
				try {
					monitor.content.put("progressSteps", monitor.progressSteps);
				} catch (JSONException e) {
					;
				}
				sendUtTrack(monitor.toMap());
				sessionMonitors.remove(sKey);
			}
		} catch (Exception e) {
			;
		}

	}

	/** A new monitor id. */
	public static String createTaskId() {
		return generateUuid();
	}

	/** Whether the sync data carries a body that the link monitor follows. */
	public static boolean isMonitorData(CharSequence data) {
		// True when the text parses and holds a body object; layoutData is not checked, so data
		// for both monitor kinds passes.
		if (TextUtils.isEmpty(data)) {
			return false;
		}
		try {
			return new JSONObject(data.toString()).optJSONObject("body") != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** Starts following the data under the monitor id at the given step. */
	public void trackStep(String monitorId, CharSequence data, String step) {
		// Null data becomes null text, which startMonitor rejects at once.
		startMonitor(monitorId, data == null ? null : data.toString(), step);
	}

	/** Ends the monitor of the key as failed. */
	public void trackFailure(Object key, String errorCode, String errorMsg, String step) {
		// String.valueOf turns a null key into the text null, which then matches any monitor
		// stored under that string.
		failMonitor(String.valueOf(key), errorCode, errorMsg, step);
	}
}
