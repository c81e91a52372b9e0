/*
 * Exposes Weex JS-callable methods that let the script running inside a pop layer read data from,
 * and control, the native view that hosts it. Every method first checks the hot-patch dispatcher
 * and, if it accepts the call, forwards all arguments and skips its own body. Most methods then
 * log through MtopProvider and resolve the host view with findRootView. From that view they reach
 * its request object, and they answer the script through the optional onSucc and onFail callbacks.
 * Query methods report the request's stored data, while control methods call d_2.m and then act on
 * the view or request.
 */
package com.zalnotra.android.poplayer.view.weextool;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.b_2;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.trigger.g_2;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.c_2;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.poplayer.view.LazPopLayerWeexView;
import com.zalnotra.android.poplayer.view.info.PopBindInfoManager;
import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LazPopLayerTrackingEventModule extends WXModule {
	
	/**
	 * Passed as the first format argument of every MtopProvider.logCommonInfo call, so each log
	 * line names this module.
	 */
	public static final String TAG= "LazPopLayerTrackingEventModule";

	// Hot-patch dispatcher, assigned at runtime by the patch loader
	public static volatile a_2 i$c;

	/**
	 * The argument map is only logged; the reply depends solely on the host view's request.
	 */
	@JSMethod()
	public void getPopConfigInfo(Map<String,String> unimportantArg,JSCallback onSucc,JSCallback onFail){
		// The volatile field is read once into a local, so the null check, the B.a test and the
		// forwarded call all see the same object even if the field is reassigned meanwhile. When
		// B.a accepts it, the dispatcher receives this module followed by every argument in order.
		// The same guard opens each method below.
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33937)){
			dispatcher.b(33937, new Object[]{this, unimportantArg, onSucc, onFail});
			return;
		}
		// This log runs before the view is resolved, so its uuid slot is empty; the success log
		// later passes pv.getUUID() instead.
		MtopProvider.logCommonInfo("weexJSBridge", "", "%s.getPopConfigInfo?params=%s", TAG, unimportantArg);
		// findRootView returns null when the module is not attached to a LazPopLayerWXSDKInstance;
		// the script then gets onFail with a null payload and nothing else runs.
		final PopLayerBaseView pv = this.findRootView();
		if(pv == null){
			if(onFail!=null){
				onFail.invoke(null);
			}
			return;
		}
		try {
			// The cast sits inside the try, so a request of another type, or a null one
			// dereferenced on the next line, ends in the catch and is reported through onFail
			// rather than thrown into the Weex bridge.
			g_2 popRequest = (g_2)pv.getPopRequest();
			// json is read into a final local because the anonymous HashMap subclass's initializer
			// captures it; the script receives a one-entry map under key "result".
			final String json = popRequest.h().json;
			if(onSucc!=null){
				final Map<String,String> successMap = new HashMap<String,String>(){
					{
						put("result",json);
					}
				};
				onSucc.invoke(successMap);
			}
			MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.getPopConfigInfo.success", TAG);

		}
		catch(Throwable t){
			// Failures are logged with false as the first argument, then onFail is called with
			// null. Any exception from onFail itself is swallowed, so the bridge call never throws
			// back into Weex; the other catch blocks that call onFail follow the same pattern.
			MtopProvider.logException(false,"getPopConfigInfo.error.",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}


	@JSMethod()
	public void getFrequencyInfo(Map<String,String> unimportantArg,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33938)){
			dispatcher.b(33938, new Object[]{this, unimportantArg, onSucc, onFail});
			return;
		}
		MtopProvider.logCommonInfo("weexJSBridge", "", "%s.getFrequencyInfo?params=%s", TAG, unimportantArg);
		final PopLayerBaseView pv = this.findRootView();
		if(pv == null){
			if(onFail!=null){
				onFail.invoke(null);
			}
			return;
		}
		try {
			g_2 popRequest = (g_2)pv.getPopRequest();
			FrequencyManager.FrequencyInfo freqInfo = null;
			// Frequency data is looked up only when getDomian() returns 2; any other value leaves
			// freqInfo null, and the script gets onFail("data is null") instead of an empty map.
			if(popRequest.getDomian() == 2){
				freqInfo = b_2.n()
						.getFrequencyInfo(popRequest.h());
			}

			if(freqInfo == null){
				if(onFail!=null){
					onFail.invoke("data is null");
				}
			}
			else{
				HashMap<String, Object> freqInfoMap = new HashMap<String, Object>();
				long curCount = 0;
				// The count for the current index defaults to 0 when popInfoMap has no entry for
				// it; for example, curFIndex 2 with a map of {1: 3} yields curCount 0.
				if (freqInfo.popInfoMap.containsKey(freqInfo.curFIndex)) {
					curCount = freqInfo.popInfoMap.get(freqInfo.curFIndex).intValue();
				}
				freqInfoMap.put("curFrequencyIndex", freqInfo.curFIndex);
				freqInfoMap.put("curFrequencyPopTimes", curCount);

				// The remaining count is added only when freq exists: freqMaxCount 5 and curCount
				// 2 give curFrequencyRemainPopTimes 3. It is a plain subtraction, so freqMaxCount
				// 2 with curCount 3 gives -1.
				if(popRequest.h().freq != null){
					long remainTimes = popRequest.h().freq.freqMaxCount  - curCount;
					freqInfoMap.put("curFrequencyRemainPopTimes",remainTimes);
				}

				if(onSucc!=null){
					onSucc.invoke(freqInfoMap);
				}
			}
			// This success line is logged even on the branch that sent onFail for missing data.
			MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.getFrequencyInfo.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"getFrequencyInfo.error.",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}	
	}
	
	@JSMethod()
	public void getPopCheckReturn(Map<String,String> unimportantArg,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33936)){
			dispatcher.b(33936, new Object[]{this, unimportantArg, onSucc, onFail});
			return;
		}
		MtopProvider.logCommonInfo("weexJSBridge", "", "%s.getPopCheckReturn?params=%s", TAG, unimportantArg);
		final PopLayerBaseView pv = this.findRootView();
		if(pv == null){
			if(onFail!=null){
				onFail.invoke(null);
			}
			return;
		}
		try {
			g_2 popRequest = (g_2)pv.getPopRequest();
			// The map from getPopCheckResponse goes to the script unchanged. A null map is
			// answered with the string "data is null" and an error log, so the script can tell
			// missing data (a string payload) from an exception (a null payload).
			final Map<String,Object> popCheckObj = popRequest.getPopCheckResponse();
			if(popCheckObj!=null){
				if(onSucc!=null){
					onSucc.invoke(popCheckObj);
				}
				MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.getPopCheckReturn.success", TAG);
			}
			else{
				if(onFail!=null){
					onFail.invoke("data is null");
				}
				MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.getPopCheckReturn.error", TAG);
			}
		}
		catch(Throwable t){
			MtopProvider.logException(false,"getPopCheckReturn.error.",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}
	
	@JSMethod()
	public void getLocalCrowdReturn(Map<String,String> unimportantArg,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33939)){
			dispatcher.b(33939, new Object[]{this, unimportantArg, onSucc, onFail});
			return;
		}
		MtopProvider.logCommonInfo("weexJSBridge", "", "%s.getLocalCrowdReturn?params=%s", TAG, unimportantArg);

		final PopLayerBaseView pv = this.findRootView();
		if(pv == null){
			if(onFail!=null){
				onFail.invoke(null);
			}
			return;
		}
		
		try {
			g_2 popRequest = (g_2)pv.getPopRequest();
			// Same flow as getPopCheckReturn, but it reads getCrowdPopCheckResponse.
			final Map<String,Object> popCheckObj = popRequest.getCrowdPopCheckResponse();
			if(popCheckObj!=null){
				if(onSucc!=null){
					onSucc.invoke(popCheckObj);
				}
				MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.getLocalCrowdReturn.success", TAG);

			}
			else{
				if(onFail!=null){
					onFail.invoke("data is null");
				}
				MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.getLocalCrowdReturn.error", TAG);

			}

		}
		catch(Throwable t){
			MtopProvider.logException(false,"getLocalCrowdReturn.error.",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}

	@JSMethod()
	public void bindValueToNative(Map<String,String> unimportantArg,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33934)){
			dispatcher.b(33934, new Object[]{this, unimportantArg, onSucc, onFail});
			return;
		}
		MtopProvider.logCommonInfo("weexJSBridge", "", "%s.bindValueToNative?params=%s", TAG, unimportantArg);
		final PopLayerBaseView pv = this.findRootView();
		if(pv == null){
			if(onFail!=null){
				onFail.invoke(null);
			}
			return;
		}

		try {
			g_2 popRequest = (g_2)pv.getPopRequest();
			// A missing "value" key yields null, which is still passed to putInfo.
			String value = unimportantArg.get("value");
			boolean binded = false;
			// The binding is keyed by the page string that InternalTriggerController.h builds from
			// the attached activity, plus this view's uuid, so readValueFromNative from the same
			// page and view can find it. Without a request or activity nothing is stored, binded
			// stays false, and onSucc still fires with the failure message; only exceptions reach
			// onFail.
			if(popRequest != null && popRequest.attachActivity != null){
				String pageInstance = InternalTriggerController.h(popRequest.attachActivity.get());
				binded = PopBindInfoManager.instance().putInfo(pageInstance,pv.getUUID(),value);
			}
			JSONObject resultObj = new JSONObject();
			// The reply is a JSON string rather than a map, with the message under key "massage"
			// chosen by putInfo's boolean result.
			resultObj.put("massage",binded?"绑定成功":"绑定失败");
			if(onSucc!=null){
				onSucc.invoke(resultObj.toString());
			}
			MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.bindValueToNative.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"bindValueToNative.error.",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}
	
	@JSMethod()
	public void readValueFromNative(Map<String,String> unimportantArg,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33935)){
			dispatcher.b(33935, new Object[]{this, unimportantArg, onSucc, onFail});
			return;
		}
		MtopProvider.logCommonInfo("weexJSBridge", "", "%s.readValueFromNative?params=%s", TAG, unimportantArg);
		final PopLayerBaseView pv = this.findRootView();
		if(pv == null){
			if(onFail!=null){
				onFail.invoke(null);
			}
			return;
		}
		
		try {
			g_2 popRequest = (g_2)pv.getPopRequest();
			// The lookup uses the same page string and uuid as bindValueToNative, with the
			// script's "key" entry as the third argument.
			String key = unimportantArg.get("key");
			// value starts as an empty string, so with no request or activity the script gets
			// {"value":""} through onSucc rather than a failure.
			String value = "";
			
			if(popRequest != null && popRequest.attachActivity != null){
				String pageInstance = InternalTriggerController.h(popRequest.attachActivity.get());
				value = PopBindInfoManager.instance().getInfo(pageInstance,pv.getUUID(),key);
			}
			JSONObject resultObj = new JSONObject();
			resultObj.put("value",value);
			if(onSucc!=null){
				onSucc.invoke(resultObj.toString());
			}

			MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.readValueFromNative.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"readValueFromNative.error.",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}
	

	@JSMethod()
	public void getTimeTravelSec(Map<String,String> unimportantArg,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33933)){
			dispatcher.b(33933, new Object[]{this, unimportantArg, onSucc, onFail});
			return;
		}
		MtopProvider.logCommonInfo("weexJSBridge", "", "%s.getTimeTravelSec?params=%s", TAG, unimportantArg);
		
		final PopLayerBaseView pv = this.findRootView();
		if(pv == null){
			if(onFail!=null){
				onFail.invoke(null);
			}
			return;
		}
		
		try {
			// The view only has to exist here; the returned number comes from
			// PopLayerMockManager.g() and is not read from the view or its request.
			JSONObject resultObj = new JSONObject();
			resultObj.put("timeTravelSec",PopLayerMockManager.g().getTimeTravelSec());
			if(onSucc!=null){
				onSucc.invoke(resultObj.toString());
			}
			MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.getTimeTravelSec.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"getTimeTravelSec.error.",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}
	
	@JSMethod()
	public void navToUrl(Map<String,String> params, JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33922)){
			dispatcher.b(33922, new Object[]{this, params, onSucc, onFail});
			return;
		}
		// The log and the view lookup sit inside the try, unlike the query methods above, so an
		// exception thrown while resolving the view also lands in the catch.
		try {
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.NavToUrl?params=%s", TAG, params);
			
			final PopLayerBaseView pv = this.findRootView();
			if(pv == null){
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;
			}
			String popUUID = pv.getUUID();
			// A null params map fails with "urlEmpty". A map without "url" is not rejected here
			// and passes null to pv.navToUrl.
			if(params==null){
				if (onFail != null) {
					onFail.invoke("urlEmpty");
				}
			}
			else{
				// d_2.m receives the request, the method name, the raw params, the current display
				// state and the uuid before the view acts. Each control method below makes the
				// same call first.
				com.alibaba.poplayer.track.d_2.m(pv.getPopRequest(),
						"navToUrl",params,pv.isDisplaying(),
						popUUID);
				
				pv.navToUrl(params.get("url"));
				if(onSucc!=null){
					onSucc.invoke(null);
				}
			}
			// This success line is also logged after the "urlEmpty" failure.
			MtopProvider.logCommonInfo("weexJSBridge", popUUID, "%s.navToUrl.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"navToUrl error",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}
	
	@JSMethod()
	public void increaseReadTimes(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33923)){
			dispatcher.b(33923, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try{
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.increaseReadTimes", TAG);

			final PopLayerBaseView pv = this.findRootView();
			if(pv==null){
				onFail.invoke(null);
				return;
			}

			g_2 popRequest = (g_2)pv.getPopRequest();

			// A null request is reported as "request is null" before d_2.m runs, so c() is called
			// only on a non-null request.
			if(popRequest ==null){
				onFail.invoke("request is null");
				return;
			}
			
			String popUUID = pv.getUUID();
			
			com.alibaba.poplayer.track.d_2.m(pv.getPopRequest(),
					"increaseReadTimes",params,pv.isDisplaying(),
					popUUID);
			
			popRequest.c();
			
			if(onSucc!=null){
				onSucc.invoke(null);
			}
			MtopProvider.logCommonInfo("weexJSBridge", popUUID, "%s.increaseReadTimes.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"increaseReadTimes error",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
		
	}
	
	@JSMethod()
	public void close(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33921)){
			dispatcher.b(33921, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try {
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.jsClose", TAG);
			
			final PopLayerBaseView pv = this.findRootView();
			if(pv == null){
				onFail.invoke(null);
				return;
			}
			
			String popUUID = pv.getUUID();
			
			com.alibaba.poplayer.track.d_2.m(pv.getPopRequest(),
					"close",params,pv.isDisplaying(),
					popUUID);
			
			// The "reason", "errorMessage" and "errorInfo" entries become the close reason,
			// closeBy and closeMemo. Empty or missing values fall back to "commonJsClose" for the
			// reason and to null for the other two, so {"reason":""} closes with reason
			// "commonJsClose".
			String closeReason = null;
			String closeBy = null;
			String closeMemo = null;
			if(params != null){
				closeReason = params.get("reason");
				closeBy = params.get("errorMessage");
				closeMemo = params.get("errorInfo");
			}
			
			if(TextUtils.isEmpty(closeReason)){
				closeReason = "commonJsClose";
			}
			if(TextUtils.isEmpty(closeBy)){
				closeBy = null;
			}
			if(TextUtils.isEmpty(closeMemo)){
				closeMemo = null;
			}
			// The reason code is always OnViewJSClose for this method; only the three strings come
			// from the script.
			pv.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose,closeReason, closeBy, closeMemo);
			
			if(onSucc!=null){
				onSucc.invoke(null);
			}
			MtopProvider.logCommonInfo("weexJSBridge", popUUID, "%s.jsClose.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"close error.",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}		
	}
	
	@JSMethod()
	public void finishPop(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33924)){
			dispatcher.b(33924, new Object[]{this, params, onSucc, onFail});
			return;
		}
		
		try {
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.finishPop", TAG);
			
			final PopLayerBaseView pv = this.findRootView();
			if(pv == null){
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;
			}
			
			g_2 popRequest = (g_2)pv.getPopRequest();
			// Same null-request check as increaseReadTimes, so b() runs only on an existing
			// request and only after d_2.m.
			if(popRequest == null){
				if(onFail != null){
					onFail.invoke("request is null");
				}
				return;
			}
			
			String popUUID = pv.getUUID();
			
			com.alibaba.poplayer.track.d_2.m(pv.getPopRequest(),
					"finishPop",params,pv.isDisplaying(),
					popUUID);
			
			popRequest.b();
			if(onSucc!=null){
				onSucc.invoke(null);
			}
			MtopProvider.logCommonInfo("weexJSBridge", popUUID, "%s.finishPop.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"finishPop error",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}
	
	@JSMethod()
	public void display(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33926)){
			dispatcher.b(33926, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try {
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.displayMe.", TAG);
			
			final PopLayerBaseView pv = this.findRootView();
			if(pv == null){
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;
			}
			
			String popUUID = pv.getUUID();
			
			// isDisplaying() is read for d_2.m before displayMe runs, so it records the state from
			// before this call; displayMe is called whatever that state is.
			com.alibaba.poplayer.track.d_2.m(pv.getPopRequest(),
					"display",params,pv.isDisplaying(),
					popUUID);
			
			pv.displayMe();
			if(onSucc!=null){
				onSucc.invoke(null);
			}
			MtopProvider.logCommonInfo("weexJSBridge", popUUID, "%s.displayMe.success", TAG);

		}
		catch(Throwable t){
			MtopProvider.logException(false,"display error",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}
	}
	
	@JSMethod()
	public void setModalThreshold(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33925)){
			dispatcher.b(33925, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try {

			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.setModalThreshold?params=%s", TAG, params);
			
			final PopLayerBaseView pv = this.findRootView();
			if(pv == null){
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;
			}
			
			g_2 popRequest = (g_2)pv.getPopRequest();
			if(popRequest == null){
				if(onFail != null){
					onFail.invoke("request is null");
				}
				return;
			}
			
			// The inner try handles bad input: a missing key, a null params map or a non-numeric
			// string all send onFail(null) and return.
			try{
				String penetrateAlpha = params.get("modalThreshold");
				
				double alphaPercent = Double.parseDouble(penetrateAlpha);
				// The fraction is scaled to the 0 to 255 range by truncation: "0.5" gives 127.5,
				// which the int cast turns into 127, and "1" gives 255. Values outside 0 to 1 are
				// not limited, so "2" gives 510.
				int penetrateVal = (int) (255 * alphaPercent);
				pv.setPenetrateAlpha(penetrateVal);
				
				if(onSucc!=null){
					onSucc.invoke(null);
				}
				MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.setModalThreshold.success", TAG);

			}
			catch(Throwable throwable){
				MtopProvider.logException(false,"setModalThreshold error",throwable);
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;				
			}
			
			
		}

		catch(Throwable t){
			MtopProvider.logException(false,"setModalThreshold error",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subThrowable){
					//ignore
				}
			}
		}

	}
	
	
	@JSMethod()
	public void selectAndOperate(String params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33928)){
			dispatcher.b(33928, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try{
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.selectAndOperate?params=%s", TAG, params);
			
			final PopLayerBaseView pv = this.findRootView();
			if(pv == null){
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;
			}
			
			try{
				// params arrives as a JSON string. The result of nextValue is cast to JSONObject,
				// so an array or a bare value throws and takes the inner onFail path.
				JSONTokener jsonTokener = new JSONTokener(params);
				JSONObject paramsObj = (JSONObject)jsonTokener.nextValue();
				pv.selectAndOperate(paramsObj);
				if(onSucc!=null){
					onSucc.invoke(null);
				}
				MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.selectAndOperate.success", TAG);

			}
			catch(Throwable throwable){
				MtopProvider.logException(false,"selectAndOperate.error.",throwable);
				if(onFail!=null){
					onFail.invoke(null);
				}
				
			}

		}

		catch(Throwable t){
			// This outer catch only logs; unlike the earlier methods, it does not call onFail.
			MtopProvider.logException(false,"selectAndOperate error",t);
		}
		
	}
	
	@JSMethod()
	public void getPopLayerVersion(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33930)){
			dispatcher.b(33930, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try {

			
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.getPopLayerVersion?params=%s", TAG, params);
			
			final PopLayerBaseView pv = this.findRootView();
			if(pv == null){
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;
			}
			
			try{
				String version = PopLayer.getReference().getVersion();
				// The version is wrapped in literal double quotes before it is stored, so for a
				// version v the reply is {"version":"\"PopLayer/v\""}, with the inner quotes
				// escaped by JSONObject.
				version = String.format("\"PopLayer/%s\"", version);
				JSONObject resultObj = new JSONObject();
				resultObj.put("version",version);
				String resultStr = resultObj.toString();
				if(onSucc!=null){
					onSucc.invoke(resultStr);
				}
				MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.PopLayerVersion?version=%s", TAG, version);
			}
			catch(Throwable throwable){
				MtopProvider.logException(false,"getTriggerEventInfo.error.",throwable);
				if(onFail!=null){
					onFail.invoke(null);
				}
				
			}

		}

		catch(Throwable t){
			MtopProvider.logException(false,"getPopLayerVersion error",t);
		}
		
	}
	

	@JSMethod()
	public void getTriggerEventInfo(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33929)){
			dispatcher.b(33929, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try {
			
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.getTriggerEventInfo?params=%s", TAG, params);
			
			final PopLayerBaseView pv = this.findRootView();
			if(pv == null){
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;
			}
			
			try{
				JSONObject eventInfo = new JSONObject();
				// The request is fetched and i() is called again for each field. The values uri,
				// param, curPage and curPageUrl go out as uri, param, nativeUri and nativeUrl in
				// one JSON string, and JSONObject.put drops any key whose value is null.
				eventInfo.put("uri",((g_2)pv.getPopRequest()).i().uri);
				eventInfo.put("param",((g_2)pv.getPopRequest()).i().param);
				eventInfo.put("nativeUri",((g_2)pv.getPopRequest()).i().curPage);
				eventInfo.put("nativeUrl",((g_2)pv.getPopRequest()).i().curPageUrl);
				String eventInfoStr = eventInfo.toString();
				if(onSucc!=null){
					onSucc.invoke(eventInfoStr);
				}
				MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.jsGetTriggerEventInfo.success?nativeInfo=%s", TAG, eventInfoStr);

			}
			catch(Throwable throwable){
				MtopProvider.logException(false,"getTriggerEventInfo.error.",throwable);
				if(onFail!=null){
					onFail.invoke(null);
				}
				
			}


		}

		catch(Throwable t){
			MtopProvider.logException(false,"getTriggerEventInfo error",t);
		}
		
	}
	
	@JSMethod()
	public void fireEvent(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33931)){
			dispatcher.b(33931, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try {
			
			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.fireEvent?params=%s", TAG, params);
			
			// fireEvent always answers onFail(null) without reading params or resolving a view;
			// onSucc is never called.
			if(onFail!=null){
				onFail.invoke(null);
			}
		}

		catch(Throwable t){
			MtopProvider.logException(false,"fireEvent error",t);
		}
		
	}
	
	@JSMethod()
	public void operateTrackingView(Map<String,String> params,JSCallback onSucc,JSCallback onFail){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33932)){
			dispatcher.b(33932, new Object[]{this, params, onSucc, onFail});
			return;
		}
		try {

			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.operateTrackingView?params=%s", TAG, params);
			
			// Like fireEvent, this method only logs and answers onFail(null).
			if(onFail!=null){
				onFail.invoke(null);
			}

		}

		catch(Throwable t){
			MtopProvider.logException(false,"operateTrackingView error",t);
		}
		
	}

	@JSMethod()
	public void updateMetaConfig(Map<String,String> params,JSCallback onSucc,JSCallback onFail){

		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33927)){
			dispatcher.b(33927, new Object[]{this, params, onSucc, onFail});
			return;
		}

		try {

			MtopProvider.logCommonInfo("weexJSBridge", "", "%s.updateMetaConfig", TAG);

			// findRootView already returns LazPopLayerWeexView, so no cast is needed for
			// onReceiveEvent and showCloseButton below.
			final LazPopLayerWeexView pv = this.findRootView();
			if(pv==null){
				if(onFail!=null){
					onFail.invoke(null);
				}
				return;
			}

			MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.updateMetaConfig.params{%s}", TAG, params);

			String totalJsonStr = "";

			// A null map is replaced with an empty one so the JSONObject can be built; the call
			// then falls through to the unsupported-key branch.
			if(params==null){
				params = new HashMap<String,String>();
			}
			JSONObject argObj = new JSONObject(params);

			String argName = "modalThreshold";
			// optString returns "" for a missing key, which TextUtils.isEmpty treats as absent.
			// The keys modalThreshold, embed and showCloseBtn are each handled on their own, and
			// subOpCount counts those applied.
			totalJsonStr = argObj.optString(argName);

			int subOpCount = 0;


			if(!TextUtils.isEmpty(totalJsonStr)){
				try{
					// This uses the same scaling as setModalThreshold, and the event carries the
					// parsed fraction: "0.3" sets the alpha to 76 and sends
					// {"modalThreshold":0.3}. A parse failure is only logged and not counted, so
					// the call still succeeds if another key is applied.
					double alphaPercent = Double.parseDouble(totalJsonStr);
					int penetrateVal = (int) (255 * alphaPercent);
					pv.setPenetrateAlpha(penetrateVal);
					JSONObject resultObj = new JSONObject().put("modalThreshold",alphaPercent);
					pv.onReceiveEvent("PopLayer.Configure.modalThresholdChange",resultObj.toString());
					subOpCount+=1;
				}
				catch(Throwable throwable){
					MtopProvider.logException(false,
							"PopLayerWVPlugin.jsUpdateMetaConfig{modalThreshold}.error", throwable
					);
				}
			}



			argName = "embed";
			totalJsonStr = argObj.optString(argName);
			if(!TextUtils.isEmpty(totalJsonStr)){

				// Only "false" (in any case) or "0" mean false; anything else, such as "no" or
				// "1", means true. The flag is written to the object from h() before the embed or
				// unembed event is sent.
				boolean isEmbed = !("false".equalsIgnoreCase(totalJsonStr) || ("0".equals(totalJsonStr)));

				pv.getPopRequest().h().embed = isEmbed;
				pv.onReceiveEvent(
						String.format(
								"PopLayer.Configure.%s",
								(isEmbed?"embed":"unembed")
						),""
				);
				subOpCount+=1;
			}


			argName = "showCloseBtn";
			totalJsonStr = argObj.optString(argName);
			if(!TextUtils.isEmpty(totalJsonStr)){

				// The same true/false rule as for embed; showCloseButton runs before the
				// closeBtnShow or closeBtnRemove event is sent.
				boolean isShow = !("false".equalsIgnoreCase(totalJsonStr) || ("0".equals(totalJsonStr)));

				pv.showCloseButton(isShow);

				pv.onReceiveEvent(
						String.format(
								"PopLayer.Configure.%s",
								(isShow?"closeBtnShow":"closeBtnRemove")
						),""
				);
				subOpCount+=1;
			}

			// onSucc fires when at least one key took effect. Otherwise the view receives a
			// PopLayer.Configure.Error event with code -1 and the script gets onFail(null);
			// {"foo":"1"}, for example, fails this way.
			if(subOpCount>0){
				if(onSucc!=null){
					onSucc.invoke(null);
				}
			}
			else{
				try{
					String wrongParamMsg = new JSONObject().put(
							"name","unknownKey"
					).put(
							"message","Unsupported configure name !"
					).put("code",-1).toString();
					pv.onReceiveEvent("PopLayer.Configure.Error",wrongParamMsg);
				}
				catch(Throwable t){
					MtopProvider.logException(false,
							"PopLayerWVPlugin.jsUpdateMetaConfig.error", t
					);

				}

				if(onFail!=null){
					onFail.invoke(null);
				}
			}

		}

		catch(Throwable t){
			MtopProvider.logException(false,"updateMetaConfig error",t);
			if(onFail!=null){
				try{
					onFail.invoke(null);
				}
				catch(Throwable subT){
					//ignore
				}
			}
		}

	}

	@JSMethod()
	public void consoleLog(String log){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33940)){
			dispatcher.b(33940, new Object[]{this, log});
			return;
		}
		// consoleLog has no callbacks; without a host view, the message reaches only the
		// MtopProvider log.
		MtopProvider.logCommonInfo("weexJSBridge", "", "%s.consolelog?log=%s", TAG, log);
		final PopLayerBaseView pv = this.findRootView();
		if(pv != null){
			// The message is forwarded to the view's console at level I.
			pv.consoleLog(log, ConsoleLogger.Level.I);
			MtopProvider.logCommonInfo("weexJSBridge", pv.getUUID(), "%s.consoleLog.success", TAG);
		}
	}

	private LazPopLayerWeexView findRootView(){
		final a_2 dispatcher = i$c;
		if(dispatcher != null && B.a(dispatcher, 33941)){
			return (LazPopLayerWeexView) dispatcher.b(33941, new Object[]{this});
		}
		// Null is returned when the module has no instance, or when its instance is not a
		// LazPopLayerWXSDKInstance. In either case every method that needs the view takes its
		// onFail path.
		if(this.mWXSDKInstance==null){
			return null;
		}
		if(!(this.mWXSDKInstance instanceof LazPopLayerWXSDKInstance)){
			return null;
		}
		LazPopLayerWXSDKInstance sdkInstance = (LazPopLayerWXSDKInstance)this.mWXSDKInstance;
		// The instance's mPopLayerRef is passed through c_2.b, and the result is cast to
		// LazPopLayerWeexView.
		return (LazPopLayerWeexView) c_2.b(sdkInstance.mPopLayerRef);
		
	}
}
