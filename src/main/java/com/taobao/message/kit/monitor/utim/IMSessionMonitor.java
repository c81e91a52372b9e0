/*
 * A session-domain report record, marked for grouping, that takes the session id, version and
 * sender from sync JSON and the receiver from the signed-in user.
 */
package com.taobao.message.kit.monitor.utim;

import com.taobao.message.kit.ConfigManager;

import java.util.HashMap;

import org.json.JSONObject;

public class IMSessionMonitor extends UTMonitorHeader{

	/**
	 * 会话的verson
	 */
	public String sVersion;
	
	/**
	 * 收/发 起源会话的账号
	 */
	public String from;
	
	/**
	 * 发/收 起源会话的账号
	 */
	public String to;
	
	/**
	 * 收/发 账号的类型
	 */
	public String fromAccountType;
	
	/**
	 * 发/收 账号的类型
	 */
	public String toAccountType;

	public IMSessionMonitor(){
		bizDomain = "imSession";
		needGroup = true;
	}

	public IMSessionMonitor(String originData){
		bizDomain = "imSession";
		needGroup = true;
		try {
			JSONObject object = new JSONObject(originData);
			JSONObject bodyObject = object.optJSONObject("body");
			if(null != bodyObject){
				JSONObject dataObject = bodyObject.optJSONObject("typeData");
				if(null != dataObject){
					JSONObject sessionObject = dataObject.optJSONObject("sessionData");
					if(null != sessionObject){
						sVersion = sessionObject.optString("version");
						from = sessionObject.optString("senderId");
						fromAccountType = sessionObject.optString("senderAccountType");
					}
					// Set whenever typeData exists, even without sessionData; UTMonitorTracker
					// later appends the version to it.
					id = dataObject.optString("sessionId");
					dataObject.optJSONObject("target");
				}
				// The receiver is filled only when the JSON has a body and a login adapter exists,
				// and its account type is always "1", whatever getAccountType returns.
				if(null != ConfigManager.getInstance().getLoginAdapter()){
					ConfigManager.getInstance().getLoginAdapter().getAccountType();
					toAccountType = "1";
					to = ConfigManager.getInstance().getLoginAdapter().getUserId();
				}
			}
		}catch (Exception e){

		}
	}

	@Override
	public final HashMap toMap(){
		HashMap hashMap = super.toMap();
		// The session id, possibly merged by UTMonitorTracker, goes out as idList.
		hashMap.put("idList", id);
		hashMap.put("from", from);
		hashMap.put("to", to);
		hashMap.put("fromAccountType", fromAccountType);
		hashMap.put("toAccountType", toAccountType);
		return hashMap;
	}

}
