/*
 * Builds argument maps for checkout request results and passes them to TradeTracker.trackMtopEvent
 * with result set to success or fail. Stream and plain responses each supply a trace id, and
 * stream calls also add the listener's counters and uuid, before handing off to trackSuccess or
 * trackFail. On success, trackSuccess also takes the trackingPoint fields of the root component
 * from the response and stashes them on the engine under autoUtTrackInfo, where
 * CheckoutTracker.appendAutoTrackInfo later reads them.
 */
package com.alvavia.android.trade.shipping.track;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.tao.stream.MtopStreamResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

/**
 * checkout mtop 请求结果埋点
 * */
public final class CheckoutMtopTracker
{
	/**
	 * 流式响应失败的埋点
	 * */
	public static void trackStreamError(
			AbsLazTradeContract.TradeContractStreamListener listener,
			com.taobao.tao.stream.a_2 response)
	{
		// Returns without any event when either argument is null.
		if(null == listener || null == response)
		{
			return;
		}
		HashMap<String, String> argMap = new HashMap<>();
		{
			String eagleTraceid = null;

			MtopStatistics mtopStat = response.mtopStat;
			if(null != mtopStat)
			{
				eagleTraceid = mtopStat.eagleEyeTraceId;
			}
			// The header is consulted only when the statistics object is missing or holds an empty
			// trace id; the first non-empty header value is used, and if none is found the key is
			// stored with a null value.
			if(TextUtils.isEmpty(eagleTraceid))
			{
				//获取eagletrace id失败后，尝试从header拿
				Map<String, List<String>> headerFields = response.headerFields;
				if(null != headerFields)
				{
					List<String> eagleTraceList = headerFields.get("eagleeye-traceid");
					if(!CollectionUtils.isEmpty(eagleTraceList))
					{
						for(String loopTraceid : eagleTraceList)
						{
							if(!TextUtils.isEmpty(loopTraceid))
							{
								eagleTraceid = loopTraceid;
								break;
							}
						}
					}
				}
			}
			argMap.put("eagleEyeTraceId", eagleTraceid);
		}
		argMap.put("receiveDataCount", String.valueOf(listener.receiveDataCount));
		argMap.put("sequence", String.valueOf(listener.sequence));
		argMap.put("uuid", listener.uuid);
		trackFail(response.retCode, response.retMsg, argMap);
	}
	public static void trackSuccess(LazTradeEngine engine, JSONObject responseObject, HashMap<String, String> argMap)
	{
		// Returns without sending any event when the response or its data object is missing, so
		// such responses count as neither success nor failure.
		if(null == responseObject)
		{
			return;
		}
		JSONObject getDataObj = responseObject.getJSONObject("data");
		if(null == getDataObj)
		{
			return;
		}

		argMap.put("result", "success");
		// 尝试获取自动埋点信息
		{
			for(String tagName : getDataObj.keySet())
			{
				// 只处理root组件
				if(tagName.startsWith("root_"))
				{
					JSONObject rootComp = getDataObj.getJSONObject(tagName);
					if(null == rootComp)
					{
						// 空的组件？开始下一轮
						continue;
					}
					//保证一下，不是其他组件
					if(!TextUtils.equals(rootComp.getString("tag"), "root"))
					{
						continue;
					}
					//获取 trackingPoint 自动埋点信息
					JSONObject trackingPointObj = SafeJsonUtil.getValue(rootComp, JSONObject.class, "fields", "trackingPoint");
					// The engine must be a TradeSilkRoadEngine for the cast below. The loop stops
					// after the first accepted root component, whether or not it carried tracking
					// points.
					if(trackingPointObj != null && !trackingPointObj.isEmpty())
					{
						for(String key : trackingPointObj.keySet())
						{
							// These values are added after result was set, so a trackingPoint key
							// named result would replace it.
							argMap.put(key, trackingPointObj.getString(key));
						}
						HashMap<String, Object> dataMap = new HashMap<>();
						dataMap.put("autoUtTrackInfo", trackingPointObj);
						((TradeSilkRoadEngine)engine).getChameleon().updateMutableData("", dataMap);
						// 暂存
						engine.stashObject(trackingPointObj, "autoUtTrackInfo");
					}
					// 找到 root 组件后，跳出循环
					break;
				}
			}
		}

		TradeTracker.trackMtopEvent("checkout", "/arise_trade.checkout.mtop.api", argMap);
	}

	public static void trackFail(String retCode, String retMsg, HashMap<String, String> argMap)
	{
		// Writes into the caller's map, replacing any earlier result, error_code and error_msg
		// entries.
		argMap.put("result", "fail");
		argMap.put("error_code", retCode);
		argMap.put("error_msg", retMsg);
		TradeTracker.trackMtopEvent("checkout", "/arise_trade.checkout.mtop.api", argMap);
	}

	public static void trackMtopError(MtopResponse response)
	{
		if(null == response)
		{
			return;
		}
		HashMap<String, String> argMap = new HashMap<>();
		argMap.put("eagleEyeTraceId", androidx.savedstate.AppUtils.getEagleEyeTraceId(response));
		trackFail(response.getRetCode(), response.getRetMsg(), argMap);
	}

	public static void trackStreamSuccess(LazTradeEngine engine, JSONObject responseJsonObject, AbsLazTradeContract.TradeContractStreamListener rpcStreamListener, MtopStreamResponse response)
	{
		HashMap<String, String> argMap = new HashMap<>();
		argMap.put("eagleEyeTraceId", androidx.savedstate.AppUtils.getStreamEagleEyeTraceId(response));
		// Listener values are optional here, whereas trackStreamError sends nothing without a
		// listener.
		if(null != rpcStreamListener)
		{
			argMap.put("receiveDataCount", String.valueOf(rpcStreamListener.receiveDataCount));
			argMap.put("sequence", String.valueOf(rpcStreamListener.sequence));
			argMap.put("uuid", rpcStreamListener.uuid);
		}
		trackSuccess(engine, responseJsonObject, argMap);
	}

	public static void trackMtopSuccess(LazTradeEngine engine, JSONObject responseObject, MtopResponse response)
	{
		HashMap<String, String> argMap = new HashMap<>();
		argMap.put("eagleEyeTraceId", androidx.savedstate.AppUtils.getEagleEyeTraceId(response));
		trackSuccess(engine, responseObject, argMap);
	}
}
