/*
 * Runs one of several UI or state actions chosen by the string command in params[0], usually with
 * a JSONObject payload in params[1]. The USP commands persist or set a status and then call
 * UspManager.notifyCallbacks. The other commands open a navigation sheet, open the phone dialer,
 * refresh the enclosing ChameleonContainer with new biz data, or send a LocalBroadcastManager
 * broadcast. A call with fewer than two params, a non-string command, an unknown command or a
 * payload that is not a JSONObject does nothing.
 */
package com.zalnotra.android.chameleon.event;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.business.usp.UspManager;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Set;

public final class DXAriseGeneralActionEventHandler extends b_2
{
	@Override
	public final void a(Object[] params, DXRuntimeContext dxRuntimeContext)
	{

	}

	@Override
	public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] params)
	{
		// Two params are required even for updateUSPStatusInMemory, which never reads params[1],
		// so a one-element call with that command is ignored.
		if (params.length > 1) {
			Object type = params[0];
			if (type != null && type instanceof String) {
				String typeStr = (String) type;
				if (TextUtils.equals("updateUSPStatus", typeStr)) {
					Object jsonObject = params[1];
					if ((jsonObject == null) || !(jsonObject instanceof JSONObject)) {
						return;
					}
					JSONObject object = (JSONObject) jsonObject;
					AppLogger.debug("DXAriseGeneralActionEve", "handleEvent---type:" + typeStr + "---jsonObject:" + object);
					String statusType = object.getString("status_type");
					String newValue = object.getString("new_value");

					// The "uspshow" flag is written as false before notifyCallbacks runs, so the
					// preference is already updated when the callbacks fire.
					SharedPrefUtil prefUtil = new SharedPrefUtil(LazGlobal.application, "arise_compat_bussiness");
					prefUtil.putBoolean("uspshow", false);

					UspManager.getInstance().notifyCallbacks();
				} else if (TextUtils.equals("updateUSPStatusInMemory", typeStr)) {
					// This variant changes only the in-memory status to "0" and writes nothing to
					// SharedPreferences.
					UspManager.setUspMemoryStatus("0");
					UspManager.getInstance().notifyCallbacks();
				} else if (TextUtils.equals("OpenNavigationSheet", typeStr)) {
					Object jsonObject = params[1];
					if ((jsonObject != null) && (jsonObject instanceof JSONObject)) {
						JSONObject object = (JSONObject) jsonObject;
						AppLogger.debug("DXAriseGeneralActionEve", "handleEvent---" + "type:" + typeStr + "---jsonObject:" + object);
						String lat = object.getString("latitude");
						String longitude = object.getString("longitude");
						String address = object.getString("address");
						// All three of latitude, longitude and address must be non-empty; if any
						// one is missing, no sheet is shown.
						if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(longitude) || TextUtils.isEmpty(address)) {
							return;
						}
						CollectionUtils2.showNavigationSheet(dxRuntimeContext.getContext(), lat, longitude, address);
					}
				} else if (TextUtils.equals("CallWithPhoneNumber", typeStr)) {
					Object jsonObject = params[1];
					if ((jsonObject != null) && (jsonObject instanceof JSONObject)) {
						JSONObject object = (JSONObject) jsonObject;
						String inputPhone;
						AppLogger.debug("DXAriseGeneralActionEve", "handleEvent---" + "type:" + typeStr + "---jsonObject:" + object);
						inputPhone = object.getString("phone_number");
						if(TextUtils.isEmpty(inputPhone)) return;
						try {
							// Uri.encode percent-encodes reserved characters so they survive
							// inside the tel: URI, e.g. "+62 812" becomes "%2B62%20812".
							String encodePhone = Uri.encode(inputPhone);
							// ACTION_DIAL only opens the dialer with the number filled in and does
							// not place the call; a missing dialer app or other failure is caught
							// and logged below.
							Intent i = new Intent("android.intent.action.DIAL");
							i.setData(Uri.parse("tel:" + encodePhone));
							dxRuntimeContext.getContext().startActivity(i);
						} catch (Throwable e) {
							AppLogger.error("DXAriseGeneralActionEve", null, e);
						}

					}
				} else if(TextUtils.equals("imChangeLang",typeStr)) {
					AppLogger.info("DXAriseGeneralActionEve", "imChangeLang");
					Object jsonObject = params[1];
					if ((jsonObject != null) && (jsonObject instanceof JSONObject)) {
						Intent intent = new Intent("ImChangeLang");
						// mainLang is passed through as-is and may be null if the payload lacks
						// it.
						intent.putExtra("mainLang", ((JSONObject) params[1]).getString("mainLang"));
						LocalBroadcastManager.getInstance(dxRuntimeContext.getContext()).sendBroadcast(intent);
					}
				}else if(TextUtils.equals("ComponentRefreshByUsingNewBizData",typeStr)){
					Object jsonObject = params[1];
					if ((jsonObject != null) && (jsonObject instanceof JSONObject)) {
						JSONObject newBizData = ((JSONObject) jsonObject).getJSONObject("new_bizData");
						ChameleonContainer chameloenContainer = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
						// The refresh happens only when both the new_bizData object and the
						// container resolved from the runtime context exist.
						if(newBizData != null && chameloenContainer != null){
							chameloenContainer.refreshWithBizData(newBizData,false);
						}
					}
				}else if(TextUtils.equals("commonNotify",typeStr)) {
					Object jsonObject = params[1];
					if ((jsonObject != null) && (jsonObject instanceof JSONObject)) {
						String notifyName = ((JSONObject) jsonObject).getString("notify_name");
						if(!TextUtils.isEmpty(notifyName)){
							// The broadcast action is the notify_name string itself, so receivers
							// must register for that exact name.
							Intent intent = new Intent(notifyName);
							JSONObject common_extra = ((JSONObject) params[1]).getJSONObject("common_extra");
							if(common_extra != null){
								Set<String> keySet = common_extra.keySet();
								for(String key : keySet) {
									// Every common_extra value becomes a string extra through
									// String.valueOf, e.g. {"count":3} yields the extra
									// "count"="3", and a null value yields "null".
									intent.putExtra(key, String.valueOf(common_extra.get(key)));
								}
							}
							LocalBroadcastManager.getInstance(dxRuntimeContext.getContext()).sendBroadcast(intent);
						}
					}
				}
			}
		}
	}
}
