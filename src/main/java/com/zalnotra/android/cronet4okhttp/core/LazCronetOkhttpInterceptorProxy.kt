/*
 * An OkHttp interceptor that sends a request through Cronet when LazCronetHelper's preconditions
 * pass, and otherwise through the normal chain. A Cronet response that is null, not 2xx or without
 * a body is discarded, and the request is repeated with chain.proceed. Each stage records its
 * channel, result, cost and errors in a CronetProcessData, taken from the request tag when
 * present, and reportPerf sends it as a "laz_cronet_perf" event. A request that falls back after a
 * Cronet attempt is reported twice: once for Cronet and once for OkHttp.
 */
package com.zalnotra.android.cronet4okhttp.core

import com.zalnotra.android.cronet4okhttp.core.invoke.DefaultCronetInvoker
import com.zalnotra.android.cronet4okhttp.core.invoke.ILazCronetInvoker
import com.zalnotra.android.cronet4okhttp.core.log.CronetLogger
import com.zalnotra.android.cronet4okhttp.core.stastics.CronetProcessData
import com.zalnotra.android.report.core.ReportParams
import com.zalnotra.android.report.core.ReportSinks
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class LazCronetOkhttpInterceptorProxy(private val invoker: ILazCronetInvoker) : Interceptor {
    enum class Channel {
        Cronet,
        Default
    }

    private var delegate: CronetDelegate? = null
    /**
     * The cast means the constructor accepts only a DefaultCronetInvoker; any other
     * ILazCronetInvoker fails here.
     */
    private var logger: CronetLogger? =
        (invoker as DefaultCronetInvoker).createInvokeConfig().getLogger()

    override fun intercept(chain: Interceptor.Chain): Response? {
        val req = chain.request()
        var data: CronetProcessData? = null
        // A caller can attach its own CronetProcessData as a tag to see the recorded fields.
        // Otherwise a new instance is used and dropped after reporting.
        data = req.tag(CronetProcessData::class.java)
        if (data == null) {
            data = CronetProcessData()
        }

        // -1 stands for "no config" in all three ids.
        data.setUtABTestExperimentBucketId(LazCronetHelper.lazOkhttpCronetCfg?.getUtAbBucketId() ?: -1)
        data.setUtABTestExperimentId(LazCronetHelper.lazOkhttpCronetCfg?.getUtAbExperimentId() ?: -1)
        data.setUtABTestExperimentReleaseId(LazCronetHelper.lazOkhttpCronetCfg?.getUtAbReleaseId() ?: -1)
        val conditionCheckRet = LazCronetHelper.checkPreconditions()
        var finalChl: Channel = if (conditionCheckRet.isSuccess()) Channel.Cronet else Channel.Default

        data.setCronetCfgChl(finalChl.name)
        data.setCronetConditionCheckRet(conditionCheckRet.toString())

        if (CronetLogger.LoggerHolder.isLogEnabled()) {
            logger?.d("LazOkCronetIncpt","intercept,conditionCheckRet:$conditionCheckRet")
        }

        var response: Response? = null
        if (conditionCheckRet.isSuccess()) {
            if (delegate == null) {
                // Created on the first request that passes the checks, then reused for later
                // requests.
                delegate = CronetDelegate(invoker)
            }

            try {
                val cronetChainStart: Long = System.currentTimeMillis()
                response = delegate?.fetch(chain)
                // Reports even an unsuccessful Cronet response; the fallback below then reports
                // again for OkHttp.
                onCronetComplete(req, response, data, System.currentTimeMillis() - cronetChainStart)
            } catch (t: Throwable) {
                if (CronetLogger.LoggerHolder.isLogEnabled()) {
                    logger?.d("LazOkCronetIncpt", "onCronetRequestException,t:$t")
                }
                data.setCronetCurChl(Channel.Cronet.name)
                data.setCronetRet(false.toString())
                data.setCronetDownReason("exception")
                data.setCronetErrMsg(t.message)
                data.setCronetErrCause(t.cause?.toString())
                reportPerf(req, response, data)
                logger?.e("LazOkCronetIncpt","intercept,get response from cronet,error:${t}")
            }

        } else {
            if (CronetLogger.LoggerHolder.isLogEnabled()) {
                logger?.d("LazOkCronetIncpt", "onCronetRequestClosed,ret:$conditionCheckRet")
            }
            // A request that fails the checks is reported only after OkHttp completes, with this
            // message as the reason.
            data.setCronetDownReason(conditionCheckRet.msg)

        }
        try {
            // This also covers unsuccessful HTTP codes from Cronet, such as 404. The request is
            // sent again through OkHttp, and the Cronet response body is closed first.
            if (response == null || !response.isSuccessful || response.body() == null) {
                if (conditionCheckRet.isSuccess()) {
                    logger?.e("LazOkCronetIncpt","intercept,the response from cronet is invalid? isSuccess:${response?.isSuccessful}  response is ${response}  responseBody:${response?.body()} ")
                }

                // Closes the discarded Cronet body before the request is repeated.
                response?.body()?.close()
                val okhttpChainStart: Long = System.currentTimeMillis()
                response = chain.proceed(req)
                val cost: Long = System.currentTimeMillis() - okhttpChainStart
                if (CronetLogger.LoggerHolder.isLogEnabled()) {
                    logger?.d("LazOkCronetIncpt","intercept,the response from okhttp is ${response}")
                }
                onOkhttpComplete(req, response, data, cost)
            }
        } catch (e: IOException) {
            logger?.e("LazOkCronetIncpt", "intercept,get resonse from okhttp error:${e}")
            // The failure is reported and then rethrown, so the OkHttp caller sees the original
            // IOException.
            onOkhttpException(req, response, data, e)
            throw e
        }
        return response

    }

    private fun reportPerf(
        request: Request,
        response: Response?,
        data: CronetProcessData
    ) {
        val params = ReportParams()
        val map = data.toMap()
        params.map.putAll(map)
        // The map from data.toMap() is copied first, so these three entries replace any keys of
        // the same name.
        params.map.put("cronetCaller", invoker.callerSource.toString())
        params.map.put("cronetProtocol", response?.protocol()?.name)
        params.map.put("cronetUrl", request.url()?.toString())
        ReportSinks.getAppMonitorReporter().report(params, "laz_cronet", "laz_cronet_perf")
    }

    private fun onCronetComplete(
        request: Request,
        response: Response?,
        data: CronetProcessData,
        cost: Long?
    ) {
        if (CronetLogger.LoggerHolder.isLogEnabled()) {
            logger?.d("LazOkCronetIncpt","onCronetRequestComplete,response:$response cost:$cost")
        }
        data.setCronetCurChl(Channel.Cronet.name)
        data.setCronetCost(cost?.toString())
        // Success needs both a 2xx code and a non-null body, the same test the fallback uses.
        var success = true && (response?.isSuccessful ?: false)
        success = success && response?.body() != null
        if (!success) {
            data.setCronetDownReason("no response")
        }
        data.setCronetRet(success.toString())
        reportPerf(request, response, data)
    }

    private fun onOkhttpComplete(
        request: Request,
        response: Response?,
        data: CronetProcessData,
        cost: Long
    ) {
        if (CronetLogger.LoggerHolder.isLogEnabled()) {
            logger?.d("LazOkCronetIncpt","onOkhttpRequestComplete,cost:$cost")
        }
        data.setCronetCurChl(Channel.Default.name)
        // Recorded as true whenever proceed returns, whatever the HTTP code, because only an
        // IOException counts as an OkHttp failure.
        data.setCronetRet(true.toString())
        data.setCronetCost(cost.toString())
        reportPerf(request, response, data)

    }

    private fun onOkhttpException(
        request: Request,
        response: Response?,
        data: CronetProcessData,
        e: IOException
    ) {
        if (CronetLogger.LoggerHolder.isLogEnabled()) {
            logger?.d("LazOkCronetIncpt","onOkhttpRequestException,t:$e")
        }
        // The Cronet fields set earlier stay in data, so this report carries both the Cronet
        // outcome and the OkHttp error.
        data.setCronetCurChl(Channel.Default.name)
        data.setCronetRet(false.toString())
        data.setCronetErrMsg(e.message)
        data.setCronetErrCause(e.cause?.toString())
        reportPerf(request, response, data)

    }
}
