/*
 * A message-domain report record that can fill its sender, its receiver and their account types
 * from sync JSON, and adds them to the common report map.
 */
package com.taobao.message.kit.monitor.utim;

import java.util.HashMap;

import org.json.JSONObject;

public class IMMessageMonitor extends UTMonitorHeader{

	/**
	 * 发消息的账号
	 */
	public String from;
	
	/**
	 * 收消息的账号
	 */
	public String to;
	
	/**
	 * 发消息账号的类型
	 */
	public String fromAccountType;
	
	/**
	 * 收消息账号的类型
	 */
	public String toAccountType;

	public IMMessageMonitor (){
		bizDomain = "imMsg";
	}

	public IMMessageMonitor (String originData){
		bizDomain = "imMsg";
		// Reads body.typeData.ext for the accounts and body.typeData.mid for the id. Missing keys
		// give empty strings, and missing objects or unparseable text leave the fields null
		// without throwing.
		try {
			JSONObject object = new JSONObject(originData);
			JSONObject bodyObject = object.optJSONObject("body");
			if(null != bodyObject){
				JSONObject typeDataObject = bodyObject.optJSONObject("typeData");
				if(null != typeDataObject){
					JSONObject extObject = typeDataObject.optJSONObject("ext");
					if(null != extObject){
						from = extObject.optString("fromAccountId");
						to = extObject.optString("routeAccountId");
						fromAccountType = extObject.optString("fromAccountType");
						toAccountType = extObject.optString("routeAccountType");
					}
					id = typeDataObject.optString("mid");
				}
			}
		}catch (Exception e){

		}
	}

	@Override
	public final HashMap toMap(){
		HashMap hashMap = super.toMap();
		hashMap.put("from", from);
		hashMap.put("to", to);
		hashMap.put("fromAccountType", fromAccountType);
		hashMap.put("toAccountType", toAccountType);
		// The message id goes out under the key idList.
		hashMap.put("idList", id);
		return hashMap;
	}
}
