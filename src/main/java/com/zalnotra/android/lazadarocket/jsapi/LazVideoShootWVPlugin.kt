/*
 * Serves a WindVane JS bridge plugin named LazVideoShoot that answers three actions from web
 * pages: whether a local file exists, whether the feature is enabled, and opening a native video
 * shooting screen. execute dispatches by action name after unwrapping a MutableContextWrapper to
 * its Activity base. shootVideo keeps the JS callback in a field and navigates with a fixed
 * request code. onActivityResult later matches that code and answers the stored callback with the
 * returned extras. Throwables raised during dispatch are reported through RocketAllLinkNodeMonitor
 * and passed to the callback with their message.
 */
package com.zalnotra.android.lazadarocket.jsapi

import android.app.Activity
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.taobao.windvane.extra.uc.d_2
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor

import java.io.File

class LazVideoShootWVPlugin: WVApiPlugin() {
    private val TAG = "VideoShootWVPlugin"
    /**
     * Holds the callback of the latest shootVideo call; a second call before the result arrives
     * replaces the first, so only the newest caller is answered.
     */
    private var jsCallback: WVCallBackContext? = null
    /**
     * Request code passed to navigate and matched again in onActivityResult.
     */
    private val REQUEST_VIDEO_SHOOTING = 396
    private val ACION_ISENABLE = "isEnable"
    private val ACION_SHOOT_VIDEO = "shootVideo"
    private val ACION_ISLOCAL_VIDEO_EXIST = "isLocalVideoExists"

    companion object {
        const val NAME = "LazVideoShoot"
    }

    /**
     * @param action   JS Api name
     * @param params   JS Api params
     * @param callback WindVane jsbridge callback context
     * @return false:返回失败 true：表示返回成功
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        // mContext is replaced only when the wrapper's base is an Activity; any other base leaves
        // the wrapper in place.
        if (mContext is MutableContextWrapper) {
            if (((mContext as MutableContextWrapper)
                            .baseContext is Activity)) {
                mContext = (mContext as MutableContextWrapper)
                        .baseContext
            }
        }
        try {
            // isLocalVideoExists needs non-empty params. With empty params the call falls through,
            // and execute returns false, as it does for any unknown action.
            if (ACION_ISLOCAL_VIDEO_EXIST == action &&
                    !TextUtils.isEmpty(params)) {
                isLocalVideoExists(params, callback)
                return true
            } else if (ACION_ISENABLE == action) {
                isEnable(callback)
                return true
            } else if (ACION_SHOOT_VIDEO == action) {
                shootVideo(params, callback)
                return true
            }

        } catch (e: Throwable) {
            // Any throwable from a handler, such as a JSON parse failure in shootVideo, is
            // reported with the action and message, and execute still returns false.
            reportException(action, e.message)
            callback?.e(e.message)
        }
        return false
    }

    private fun reportException(action: String?, msg: String?) {
        val error: RocketAllLinkNodeMonitor.JSApiError = RocketAllLinkNodeMonitor.JSApiError(TAG, action, msg)
        d_2.a(mWebView, error, error)
    }

    private fun isLocalVideoExists(params: String?, callback: WVCallBackContext?) {
        // A parse failure or a missing path key yields false rather than an error. For example,
        // {"path":"/sdcard/a.mp4"} checks whether that file exists.
        var exist = false
        if (!TextUtils.isEmpty(params)) {
            try {
                val p = JSON.parseObject(params)
                val filePath = p?.getString("path")
                exist = if (null != filePath) {
                    File(filePath).exists()
                } else {
                    false
                }
            } catch (e: Exception) {
                exist = false
            }
        }
        val wvResult = WVResult()
        // The flag is sent as the string "true" or "false", not as a JSON boolean.
        wvResult.b("result", exist.toString())
        callback?.i(wvResult)
    }


    /**
     * Always reports true; no device or permission check is made.
     */
    fun isEnable(callback: WVCallBackContext?) {
        val wvResult = WVResult()
        wvResult.b("isEnable", true.toString())
        callback?.i(wvResult)
    }

    private fun shootVideo(params: String?, jsCallback: WVCallBackContext?) {
        this.jsCallback = jsCallback
        val builder = InternalNavigator.Builder(mContext)
        // This is the default target without a query; it is replaced below when params carry a
        // non-empty spm.
        builder.setSourceUrl("zaldelio://native.m.zaldelio.com/videoShoot")
        if (null != params) {
            // Params must be a JSON object. For example, {"spm":"a.b","x":1} sets the source URL
            // with spm=a.b and also passes spm and x to addQueryParam.
            val obj = JSON.parseObject(params)

            if (obj.containsKey("spm")) {
                            // A null spm becomes empty and leaves the default URL unchanged.
                            val spmName = if (obj["spm"] == null) "" else obj["spm"].toString()
                            if (!TextUtils.isEmpty(spmName)) {
                                val uriBuilder = Uri.parse("zaldelio://native.m.zaldelio.com/videoShoot").buildUpon()
                                    uriBuilder.appendQueryParameter("spm", spmName)
                                builder.setSourceUrl(uriBuilder.build().toString())
                           }
            }

            // Every key with a non-null value, spm included, is passed to the builder as a string;
            // null values and empty keys are skipped.
            for (it in obj.keys) {
                if (!TextUtils.isEmpty(it)) {
                    val value = obj[it]
                    if (null != value) {
                    builder.addQueryParam(
                            it,
                    value.toString()
                    )
                    }
                }
            }
        }
        val navigator = builder.build()
        navigator.navigate(REQUEST_VIDEO_SHOOTING)

    }

    /**
     * Results with other request codes, or results that arrive when no shootVideo callback is
     * stored, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (REQUEST_VIDEO_SHOOTING == requestCode && null != jsCallback) {
            val videoShootSuccessParams = WVResult()
            // Any result code other than RESULT_OK is reported as "cancelled".
            videoShootSuccessParams.b("result", if (resultCode == Activity.RESULT_OK) "success" else "cancelled")
            // Extras that are missing from the intent are passed as null values.
            if (intent != null) {
                videoShootSuccessParams.b("videoId", intent.getStringExtra("videoId"))
                videoShootSuccessParams.b("coverLocalPath", intent.getStringExtra("coverLocalPath"))
                videoShootSuccessParams.b("videoHeight", intent.getStringExtra("videoHeight"))
                videoShootSuccessParams.b("videoWidth", intent.getStringExtra("videoWidth"))
                videoShootSuccessParams.b("videoLocalPath", intent.getStringExtra("videoLocalPath"))
                videoShootSuccessParams.b("coverUrl", intent.getStringExtra("coverUrl"))
            }
            // jsCallback is not cleared afterward, so a later result with the same request code
            // would answer the same callback again.
            jsCallback?.i(videoShootSuccessParams)

        }
    }
}
