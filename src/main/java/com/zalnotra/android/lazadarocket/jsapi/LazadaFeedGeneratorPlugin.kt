/*
 * Connects a WindVane web page to the feed publisher. JS calls reach execute, which sends four
 * action names to handlers: read a local cover image as Base64, list uploading Feed tasks, or
 * retry or delete a task by taskId. The Base64 and task-list work runs on the RxJava io scheduler,
 * and the nested observers get the results on the main thread and pass them to the callback
 * context. Two Runnables are registered with PublisherProxy in initialize and removed in
 * onDestroy; they push "addNewFeedNotify" and "feedPublishedNotify" events to the page with no
 * payload.
 */
package com.zalnotra.android.lazadarocket.jsapi

import android.content.Context
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.taobao.windvane.webview.IWVWebView
import android.util.Base64

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.B
import com.android.alibaba.ip.runtime.a_2
import com.zalnotra.android.utils.LazLogger
import com.zalnotra.android.videoproduction.utils.FileUtils
import com.zalnotra.android.videopublisher.PublisherProxy

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

import io.reactivex.disposables.Disposable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer as EventObserver
import io.reactivex.Observable as EventSource
import io.reactivex.ObservableEmitter as ValueEmitter
import io.reactivex.schedulers.Schedulers

class LazadaFeedGeneratorPlugin : WVApiPlugin() {

    /**
     * Kept as a field so that onDestroy can remove the same object that initialize registered with
     * addFeedPublishTaskListener. A failure while posting to mWebView is caught and logged, never
     * rethrown to the publisher.
     */
    private val addNewFeedListener: Runnable = Runnable {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23467)) {
            ipChange.b(23467, arrayOf(this))
        } else {
            try {
                WVStandardEventCenter.postNotificationToJS(mWebView, "addNewFeedNotify", null)
                LazLogger.log("PublisherImpl", "通知前端，有新任务")
            } catch (e: Exception) {
                LazLogger.log("PublisherImpl", "通知前端，有新任务,e = ${e.message}")
            }
        }
    }
    private val publishSuccessListener: Runnable

    init {
        // Built the same way as addNewFeedListener, but registered through
        // addFeedPublishedListener, so it runs when a publish finishes rather than when a task is
        // added.
        publishSuccessListener = Runnable {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23468)) {
                ipChange.b(23468, arrayOf(this))
            } else {
                try {
                    WVStandardEventCenter.postNotificationToJS(mWebView, "feedPublishedNotify", null)
                    LazLogger.log("PublisherImpl", "通知前端，有任务发布成功")
                } catch (e: Exception) {
                    LazLogger.log("PublisherImpl", "通知前端，有新任务,e = ${e.message}")
                }
            }
        }
    }

    /**
     * An unknown or null action matches no branch, yet true is still returned, so the bridge sees
     * the call as handled and nothing is ever sent back to that callback.
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23461)) {
            return ipChange.b(23461, arrayOf(this, action, params, callback)) as Boolean
        } else {
            when (action) {
                ACTION_IMAGE_CONVERT_BASE64 -> {
                    localImageConvertBase64(params, callback)
                }
                ACTION_QUERY_ALL_UPLOADING_TASK -> {
                    queryAllUploadingTask(callback)
                }
                ACTION_DELETE_TASK -> {
                    deleteTask(params, callback)
                }
                ACTION_RETRY_TASK -> {
                    retryTask(params, callback)
                }
            }
            return true
        }
    }

    /**
     * Each initialize adds this plugin's two Runnables once, after super.initialize has run, so
     * events can reach the page only from then until onDestroy.
     */
    override fun initialize(context: Context?, view: IWVWebView?) {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23459)) {
            ipChange.b(23459, arrayOf(this, context, view))
        } else {
            super.initialize(context, view)
            PublisherProxy.instance.addFeedPublishTaskListener(addNewFeedListener)
            PublisherProxy.instance.addFeedPublishedListener(publishSuccessListener)
        }
    }

    /**
     * Removal only works because the very same Runnable objects given in initialize are passed
     * back here. Both are removed before super.onDestroy.
     */
    override fun onDestroy() {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23460)) {
            ipChange.b(23460, arrayOf(this))
        } else {
            PublisherProxy.instance.removeFeedPublishTaskListener(addNewFeedListener)
            PublisherProxy.instance.removeFeedPublishedListener(publishSuccessListener)
            super.onDestroy()
        }
    }

    /**
     * On onNext it wraps the string as {"base64": "..."} and passes it to the context's j; on
     * onError it calls c. onSubscribe and onComplete do nothing beyond the hook check, and a null
     * context drops the result.
     */
    class Base64Observer(private val context: WVCallBackContext?) : EventObserver<String> {

        override fun onSubscribe(disposable: Disposable) {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23450)) {
                ipChange.b(23450, arrayOf(this, disposable))
            }
        }

        override fun onNext(base64: String) {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23451)) {
                ipChange.b(23451, arrayOf(this, base64))
            } else {
                val result = JSONObject()
                result["base64"] = base64
                context?.j(result.toJSONString())
            }
        }

        override fun onError(e: Throwable) {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23452)) {
                ipChange.b(23452, arrayOf(this, e))
            } else {
                context?.c()
            }
        }

        override fun onComplete() {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23453)) {
                ipChange.b(23453, arrayOf(this))
            }
        }

        companion object {
            @JvmField
            @Volatile
            var ipChange: a_2? = null
        }
    }

    /**
     * Passes the task JSON to j unchanged. Any error leads to c, the same as in Base64Observer.
     */
    class TaskListObserver(private val context: WVCallBackContext?) : EventObserver<String> {
        override fun onSubscribe(disposable: Disposable) {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23454)) {
                ipChange.b(23454, arrayOf(this, disposable))
            }
        }

        override fun onNext(tasksJson: String) {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23455)) {
                ipChange.b(23455, arrayOf(this, tasksJson))
            } else {
                context?.j(tasksJson)
            }
        }

        override fun onError(e: Throwable) {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23456)) {
                ipChange.b(23456, arrayOf(this, e))
            } else {
                context?.c()
            }
        }

        override fun onComplete() {
            val ipChange = ipChange
            if (ipChange != null && B.a(ipChange, 23457)) {
                ipChange.b(23457, arrayOf(this))
            }
        }

        companion object {
            @JvmField
            @Volatile
            var ipChange: a_2? = null
        }
    }

    /**
     * Expects params such as {"localPath": "/path/to/file"}. Null or empty params call c at once,
     * without starting any Rx work.
     */
    private fun localImageConvertBase64(params: String?, context: WVCallBackContext?) {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23464)) {
            ipChange.b(23464, arrayOf(this, params, context))
        } else {
            LazLogger.log("PublisherImpl", "本地文件转base64")
            if (params == null || params.isEmpty()) {
                context?.c()
                return
            }
            // Because of subscribeOn, this block runs on an io thread, so the file read stays off
            // the main thread. Because of observeOn, the observer's callbacks run on the main
            // thread.
            EventSource.create { emitter: ValueEmitter<String> ->
                val ipChange1 = LazadaFeedGeneratorPlugin.ipChange
                if (ipChange1 != null && B.a(ipChange1, 23469)) {
                    ipChange1.b(23469, arrayOf(params, emitter))
                } else {
                    try {
                        val jsonObject = JSON.parseObject(params)
                        val localPath = jsonObject.getString("localPath")
                        val file = File(localPath)
                        // Only the feed's own files (the covers it writes to the video cache folder) are read.
                        val folder = FileUtils.getCacheDirectory(mContext, false).canonicalPath + File.separator
                        // canonicalPath resolves ".." and links before the prefix test, and folder
                        // ends with a separator. For example, with folder "/d/cache/",
                        // "/d/cache/../x" becomes "/d/x" and fails, and so does "/d/cache2/a".
                        if (file.exists() && file.canonicalPath.startsWith(folder)) {
                            val inputStream = FileInputStream(localPath)
                            val buffer = ByteArray(inputStream.available())
                            inputStream.read(buffer)
                            // NO_WRAP gives one line with no newlines, so the string can go
                            // straight into the JSON value.
                            emitter.onNext(Base64.encodeToString(buffer, Base64.NO_WRAP))
                            emitter.onComplete()
                        } else {
                            // A file that is missing or lies outside the folder becomes an error,
                            // which Base64Observer turns into c.
                            emitter.onError(FileNotFoundException(localPath))
                        }
                    } catch (e: Exception) {
                        emitter.onError(e)
                        emitter.onComplete()
                    }
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Base64Observer(context))
        }
    }

    /**
     * Lists only tasks of type "Feed". No input is read, so it never fails early the way
     * localImageConvertBase64 does.
     */
    private fun queryAllUploadingTask(context: WVCallBackContext?) {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23465)) {
            ipChange.b(23465, arrayOf(this, context))
        } else {
            EventSource.create { emitter: ValueEmitter<String> ->
                val ipChange1 = LazadaFeedGeneratorPlugin.ipChange
                if (ipChange1 != null && B.a(ipChange1, 23470)) {
                    ipChange1.b(23470, arrayOf(emitter))
                } else {
                    // The list is turned into a string first and then stored as a string value.
                    // Two tasks therefore give {"tasks":"[{...},{...}]"}: the array is escaped
                    // JSON text, not a nested array.
                    val tasksJson = JSON.toJSONString(PublisherProxy.instance.queryAllUploadingTask("Feed"))
                    val result = JSONObject()
                    result["tasks"] = tasksJson
                    // If this block throws, Observable.create sends the exception to onError, and
                    // TaskListObserver then calls c.
                    emitter.onNext(result.toJSONString())
                    emitter.onComplete()
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TaskListObserver(context))
        }
    }

    /**
     * Runs on the calling thread with no scheduler. function gets the parsed params and its
     * Boolean picks the reply: true calls h, false calls c.
     */
    private fun handleAction(context: WVCallBackContext?, params: String?, function: (JSONObject?) -> Boolean) {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23466)) {
            ipChange.b(23466, arrayOf(this, context, params, function))
        } else {
            val result = function(JSON.parseObject(params))
            if (result) {
                context?.h()
            } else {
                context?.c()
            }
        }
    }

    private fun retryTask(params: String?, context: WVCallBackContext?) {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23463)) {
            ipChange.b(23463, arrayOf(this, params, context))
        } else {
            handleAction(context, params) {
                // A missing "taskId" key passes null to retryTask. PublisherProxy's Boolean result
                // decides which callback runs.
                PublisherProxy.instance.retryTask(it?.getString("taskId"))
            }
        }
    }

    private fun deleteTask(params: String?, context: WVCallBackContext?) {
        val ipChange = ipChange
        if (ipChange != null && B.a(ipChange, 23462)) {
            ipChange.b(23462, arrayOf(this, params, context))
        } else {
            handleAction(context, params) {
                // Works like retryTask, but calls deleteTask; a missing "taskId" likewise passes
                // null.
                PublisherProxy.instance.deleteTask(it?.getString("taskId"))
            }
        }
    }

    companion object {
        const val TAG = "LazadaFeedGeneratorPlugin"
        /**
         * These strings must equal the action names the page sends, since execute matches them
         * exactly.
         */
        const val ACTION_QUERY_ALL_UPLOADING_TASK = "queryAllUploadingTask"
        const val ACTION_IMAGE_CONVERT_BASE64 = "imageConvertBase64"
        const val ACTION_DELETE_TASK = "deleteTask"
        const val ACTION_RETRY_TASK = "retryTask"

        // When set, each method hands its call to this hook and returns early.
        @JvmField
        @Volatile
        var ipChange: a_2? = null
    }
}
