/*
 * Static helpers in one final class: fixed attribute-ID arrays, a direct float buffer holding a
 * textured quad that spans -1 to 1 in x and y, JSON getters over fastjson objects that tolerate
 * nulls and exceptions, rendering a stack trace to a String, a key lookup through ConfigManager's
 * key-value store provider, and a one-line logger. No method keeps state between calls. Each reads
 * only its arguments and the static constants, so calls can come in any order.
 */
package com.alvavia.android.login;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zaldelio.android.R;
import com.taobao.message.kit.ConfigManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class LoginUtils {
    public static final int DEFAULT_VALUE = 0x0;
    public static final int[] MESSAGE_VIEW_ATTRS = new int[]{
		    R.attr.autoDismiss,
		    R.attr.domain,
		    R.attr.duration,
		    R.attr.enableRipple,
		    R.attr.lazDrawableEnd,
		    R.attr.lazDrawableStart,
		    R.attr.lazRadius,
		    R.attr.linkType,
		    R.attr.messageType,
		    R.attr.showClose,
		    R.attr.sizeMode,
		    R.attr.text,
		    R.attr.type};
    public static final int[] COLOR_ATTRS = new int[]{
		    16843173,
		    16843551,
		    16844359,
		    com.facebook.R.attr.alpha,
		    R.attr.lStar};
    public static final int[] FONT_PROVIDER_ATTRS = new int[]{
		    com.facebook.R.attr.fontProviderAuthority,
		    com.facebook.R.attr.fontProviderCerts,
		    com.facebook.R.attr.fontProviderFetchStrategy,
		    com.facebook.R.attr.fontProviderFetchTimeout,
		    com.facebook.R.attr.fontProviderPackage,
		    com.facebook.R.attr.fontProviderQuery,
		    R.attr.fontProviderSystemFontFamily};
    public static final int[] FONT_ATTRS = new int[]{
		    16844082,
		    16844083,
		    16844095,
		    16844143,
		    16844144,
		    com.facebook.R.attr.font,
		    com.facebook.R.attr.fontStyle,
		    com.facebook.R.attr.fontVariationSettings,
		    com.facebook.R.attr.fontWeight,
		    com.facebook.R.attr.ttcIndex};
    public static final int[] ANDROID_VIEW_ATTRS = new int[]{
		    16843165,
		    16843166,
		    16843169,
		    16843170,
		    16843171,
		    16843172,
		    16843265,
		    16843275,
		    16844048,
		    16844049,
		    16844050,
		    16844051};
    public static final int[] TEXT_ATTRS = new int[]{
		    16843173,
		    16844052};
	/**
	 * Passed as the module name to MrvLogger.reportException by the JSON getters that report
	 * failures.
	 */
	private static final String MODULE_NAME = "login";
	
	private static final String TAG = "a";

		/**
		 * Allocates 4 * 20 = 80 bytes, which is 20 four-byte floats, as a direct buffer in native
		 * byte order. The vertices run (-1,1), (-1,-1), (1,1), (1,-1), with u,v of (0,1), (0,0),
		 * (1,1), (1,0), so v grows in the same direction as y.
		 */
		public static FloatBuffer createQuadBuffer() {
			// four vertices, each as x, y, z followed by texture u, v
			FloatBuffer floatBuffer = ByteBuffer.allocateDirect(4 * 20).order(ByteOrder.nativeOrder()).asFloatBuffer().put(
					new float[]
							{-1.0f, 1.0f, 0.0f, 0.0f, 1.0f, -1.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f,
									1.0f, 0.0f, 1.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f});
			// After put() the position sits at 20, past the data; rewinding to 0 lets readers
			// start at the first vertex.
			floatBuffer.position(0);
			return floatBuffer;
		}

	/**
	 * Returns false for a missing key or a null value. Any exception, such as a null json or a
	 * value fastjson cannot cast, is reported through MrvLogger and also yields false.
	 */
	public static boolean getSafeBooleanValue(JSONObject json, String key) {
		try {
			Object object = json.get(key);
			if (object == null) {
				return false;
			}
			return com.alibaba.fastjson.util.TypeUtils.castToBoolean(object);
		} catch (Exception e2) {
			MrvLogger.reportException(MODULE_NAME, "FastJsonSafeUtil.getSafeBooleanValue", e2);
		}
		return false;
	}

	/**
	 * Any exception, including one from a null json or a value that cannot be converted, silently
	 * gives null, so callers must null-check the result.
	 */
	public static JSONArray getSafeJSONArray(JSONObject json, String key) {
		try {
			return json.getJSONArray(key);
		} catch (Exception e2) {
			return null;
		}
	}

	/**
	 * Same silent-null contract as getSafeJSONArray, applied to a nested object.
	 */
	public static JSONObject getSafeJSONObject(JSONObject json, String key) {
		try {
			return json.getJSONObject(key);
		} catch (Exception e2) {
			return null;
		}
	}

	/**
	 * The argument order is key, default, then json, unlike the other getters. Non-string values
	 * go through toString, so a stored number 5 returns "5".
	 */
	public static String getSafeString(String key, String defaultValue, JSONObject json) {
		try {
			Object object = json.get(key);
			if (object == null) {
				return defaultValue;
			}
			return object.toString();
		} catch (Exception e2) {
			MrvLogger.reportException(MODULE_NAME, "FastJsonSafeUtil.getSafeString", e2);
			return defaultValue;
		}
	}

	/**
	 * Returns the same results as getSafeString, but exceptions are swallowed without reporting.
	 */
	public static String getSafeStringSilent(String key, String defaultValue, JSONObject json) {
		try {
			Object object = json.get(key);
			if (object == null) {
				return defaultValue;
			}
			return object.toString();
		} catch (Exception e2) {
			return defaultValue;
		}
	}

	/**
	 * Prints the trace into an in-memory StringWriter. If printing throws, both writers are closed
	 * and a fixed message is returned instead of the trace.
	 */
	public static String getStackTrace(Throwable throwable) {
		PrintWriter printWriter = null;
		StringWriter stringWriter = null;
		String stackTrace;
		try {
			stringWriter = new StringWriter();
			printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			stackTrace = stringWriter.toString();
		} catch (Throwable throwable2) {
			try {
				if (printWriter != null) {
					printWriter.close();
				}
				if (stringWriter != null) {
					stringWriter.close();
				}
			} catch (IOException ioE) {
			}
			return "DXExceptionUtil getStackTrace Exception";
		}
		// The empty catch is there because StringWriter.close declares IOException; both writers
		// are already non-null at this point.
		try {
			printWriter.close();
			stringWriter.close();
		} catch (IOException iOException2) {
		}
		return stackTrace;
	}

	/**
	 * Each call goes through ConfigManager.getInstance() and its provider with no caching,
	 * returning whatever the provider's get gives for the key.
	 */
	public static String getKvStoreValue(String key) {
		return ConfigManager.getInstance()
		                    .getKvStoreProvider()
		                    .get(key);
	}

	public static void logInfo(String message) {
		AppLogger.log(TAG, message);
	}
}
