/*
 * Adapts OkHttp requests onto one process-wide Cronet engine held in this object's fields. init
 * checks the invoke config, stores it and its logger, and picks the executors. It then builds the
 * engine once from the config's flags, cache values, host resolver and QUIC hints, and may start a
 * NetLog and attach RTT and request-finished listeners. newUrlRequest then turns each OkHttp
 * Request into a Cronet UrlRequest on that shared engine, copying the method, the headers and a
 * fully buffered body.
 */
package com.zalnotra.android.cronet4okhttp.core

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.zalnotra.android.cronet4okhttp.cfg.ILazCronetCfg
import com.zalnotra.android.cronet4okhttp.core.call.CronetCallback
import com.zalnotra.android.cronet4okhttp.core.dns.LazCronetDnsResolverHolder
import com.zalnotra.android.cronet4okhttp.core.invoke.CronetInvokeConfig
import com.zalnotra.android.cronet4okhttp.core.log.CronetLogger
import okhttp3.Request
import okio.Buffer
import org.chromium.net.CronetEngine
import org.chromium.net.CronetException
import org.chromium.net.ExperimentalCronetEngine
import org.chromium.net.NetworkQualityRttListener
import org.chromium.net.RequestFinishedInfo
import org.chromium.net.UploadDataProviders
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/***
 * 基于cronet的网络实现：
 * [
 * step 1)init
 *      1.1) 优先创建日志组件
 *      1.2) 创建请求和回调使用的线程池executor
 *      1.3) 创建配置组件
 *      1.4) 创建CronetEngine.Builder，设置缓存，quic，dns等
 * ]
 *
 * [
 * step 2) newCall
 *      2.1) okhttp的Request直接转为chromium的URLRequest
 * ]
 */
@SuppressLint("StaticFieldLeak")
internal object LazCronetImpl {

    private var logger: CronetLogger? = null
    /**
     * Declared with a fixed value of 0; nothing in this object reads it.
     */
    @JvmField val defaultFlags = 0

    private var cronetCfg: ILazCronetCfg? = null
    /**
     * Stays null until initEngine builds it successfully; buildRequest throws
     * IllegalStateException while it is null.
     */
    private var cronetEngine: CronetEngine? = null
    /**
     * Kept so registerMetricsListeners and startNetLog can read the same cronetCfg that init
     * checked for null.
     */
    private var initParams: CronetInvokeConfig? = null
    /**
     * Shared by every UrlRequest's callbacks and by its upload data provider, so one pool runs
     * both response handling and body reads.
     */
    private var requestExecutor: Executor? = null
    /**
     * Runs the RTT and request-finished listeners. The default single-thread executor delivers
     * those callbacks one at a time.
     */
    private var listenerExecutor: Executor? = null

    /**
     * Guards init so the engine and executors are set up at most once per process.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Both null checks run before the initialized flag is touched, so a call that throws here does
     * not block a later valid call.
     */
    fun init(params: CronetInvokeConfig) {
        val context = params.context ?: throw IllegalArgumentException("LazCronetImpl init,context should not be null")

        if (params.cronetCfg == null) {
            throw IllegalArgumentException("LazCronetImpl init,cronetCfg should not be null")
        }

        CronetLogger.LoggerHolder.getInstance().info("LazCronetImpl", "init")
        // getAndSet flips the flag before any setup happens. If engine creation then fails, the
        // flag stays true, later init calls return early, and the engine remains null.
        if (initialized.getAndSet(true)) {
            CronetLogger.LoggerHolder.getInstance().info("LazCronetImpl", "init,already init")
            return
        }
        initParams = params
        logger = params.logger

        // Uses the caller's executor when one is given; otherwise it falls back to an unbounded
        // cached pool that creates threads as requests need them.
        requestExecutor = params.executor ?: Executors.newCachedThreadPool()
        listenerExecutor = params.callbackExecutor ?: Executors.newSingleThreadExecutor()
        cronetCfg = params.cronetCfg

        initEngine(context)
    }

    /**
     * Every failure during building, including the missing-resolver exception from
     * configureBuilder, is caught here and only logged, leaving cronetEngine null.
     */
    private fun initEngine(context: Context) {
        logger?.info("LazCronetImpl", "initSingleInstanceEngine,in")
        if (cronetEngine == null) {
            try {
                logger?.info("LazCronetImpl", "initSingleInstanceEngine,start")
                val builder = CronetEngine.Builder(context)
                configureBuilder(context, builder)
                cronetEngine = builder.build()
                logger?.info("LazCronetImpl", "initSingleInstanceEngine,end ${cronetEngine}")

                // Runs only after build(), because both the NetLog and the listeners need a live
                // engine instance.
                startNetLog(context, cronetEngine)
                registerMetricsListeners(cronetEngine)
            } catch (e: Throwable) {
                logger?.error("LazCronetImpl", "init,e1:$e")
            }
        }
    }

    /**
     * Takes the engine as a parameter; newUrlRequest passes the shared field. The returned request
     * is built but not started.
     */
    fun buildRequest(
            engine: CronetEngine?,
            request: Request,
            callback: CronetCallback?
    ): UrlRequest? {
        logger?.debug("LazCronetImpl", "buildRequest,mCronetEngine:$cronetEngine")

        if (engine == null) {
            throw IllegalStateException("LazCronetImpl buildRequest,cronetEngine is null")
        }

        // 把okhttp的Request转变为cronet的UrlRequest
        val builder = engine.newUrlRequestBuilder(request.url().toString(), callback,  requestExecutor)
        builder.setHttpMethod(request.method())
        val headers = request.headers()
        // Copies each header by index, so repeated names such as two Cookie lines each become a
        // separate addHeader call.
        for (index in 0 until headers.size()) {
            // A rejected header is logged and skipped, so the request is still built without it.
            try {
                builder.addHeader(headers.name(index), headers.value(index))
            } catch (e: Exception) {
                logger?.error("LazCronetImpl", "buildRequest,add header:${headers.name(index)} error:$e")
            }
        }

        // 对于post请求，需要 addHeader("Content-Type", ...)
        val requestBody = request.body()
        // OkHttp keeps a body's media type on the RequestBody rather than in the headers, so it is
        // added here as an explicit Content-Type header.
        requestBody?.contentType()?.let { mediaType ->
            try {
                builder.addHeader("Content-Type", mediaType.toString())
            } catch (e: Exception) {
                logger?.error("LazCronetImpl", "buildRequest,add header:Content-Type error:$e")
            }
        }

        // 对于post请求，还需setUploadDataProvider
        if (requestBody != null) {
            // 对于post请求，
            // setHttpMethod
            // addHeader
            // setUploadDataProvider
            val buf = Buffer()
            // The whole body is written into memory. A streaming body is therefore read completely
            // before the request is built, and its size is limited only by the heap.
            requestBody.writeTo(buf)
            val bodyBytes = buf.readByteArray()
            // The provider serves the byte array through requestExecutor. A body of zero bytes
            // still gets a provider.
            builder.setUploadDataProvider(UploadDataProviders.create(bodyBytes), requestExecutor)
        }

        return builder.build()
    }

    /**
     * If the engine is not an ExperimentalCronetEngine, the cast throws, the outer catch logs it,
     * and no listener is registered.
     */
    private fun registerMetricsListeners(engine: CronetEngine?) {
        try {
            val metricsRegistrator = engine as ExperimentalCronetEngine?
            if (initParams?.cronetCfg?.p() == true && metricsRegistrator != null) {
                metricsRegistrator.addRttListener(object : NetworkQualityRttListener(listenerExecutor) {
                    override fun onRttObservation(rttMs: Int, whenMs: Long, source: Int) {
                        try {
                            // The throughput and connection-type lookups run only when logging is
                            // enabled, so with logging off each observation costs nothing.
                            if (CronetLogger.LoggerHolder.isLogEnabled()) {
                                logger?.debug("LazCronetImpl", "onRttObservation,rttMs:$rttMs,whenMs:$whenMs,source:$source")
                                val kbs = metricsRegistrator.downstreamThroughputKbps
                                logger?.debug("LazCronetImpl", "onRttObservation,kbps:$kbs")
                                val type = metricsRegistrator.effectiveConnectionType
                                logger?.debug("LazCronetImpl", "onRttObservation,type:$type")
                            }
                        } catch (e: Exception) {
                            logger?.error("LazCronetImpl", "onRttObservation,e:$e")
                        }
                    }
                })
            }

            // Adds the request-finished listener only when the config's l() returns true. Each
            // finished request then reaches handleRequestFinished on listenerExecutor.
            if (initParams?.cronetCfg?.l() == true && metricsRegistrator != null) {
                metricsRegistrator.addRequestFinishedListener(object : RequestFinishedInfo.Listener(listenerExecutor) {
                    @RequiresApi(api = 24)
                    override fun onRequestFinished(requestFinishedInfo: RequestFinishedInfo) {
                        try {
                            val httpRttMs = metricsRegistrator.httpRttMs
                            logger?.info("LazCronetImpl", "onRequestFinished,httpRttMs:$httpRttMs")
                            handleRequestFinished(requestFinishedInfo)
                        } catch (e: Exception) {
                            logger?.error("LazCronetImpl", "onRttObservation,e:$e")
                        }
                    }
                })
            }
        } catch (e: Throwable) {
            logger?.info("LazCronetImpl", "onRequestFinished,msg:${e.message} cause:${e.cause}")
        }
    }

    /**
     * Called before build(), because Cronet builder settings have no effect once the engine
     * exists. With a null cronetCfg the builder keeps its defaults.
     */
    private fun configureBuilder(context: Context?, engineBuilder: CronetEngine.Builder) {
        logger?.error("LazCronetImpl", "setupCronetEngine,start,cfg:${cronetCfg}")
        if (cronetCfg != null) {
            logger?.info("LazCronetImpl", "0-setupCronetEngine,context:$context")
            logger?.info("LazCronetImpl", "0-setupCronetEngine,context?.cacheDir:${context?.cacheDir}")

            // The results of m(), e() and g() go directly to the Brotli, QUIC and HTTP/2 switches.
            engineBuilder
                    .enableBrotli(cronetCfg!!.m())
                    .enableQuic(cronetCfg!!.e()) // 尝试使用cronet提供的http3
                    .enableHttp2(cronetCfg!!.g())

            // k() is read as a size in megabytes and h() as a Cronet cache mode. Both must pass
            // the check below, or caching is turned off.
            val cacheSize = cronetCfg!!.k()
            val cacheMode = cronetCfg!!.h()

            logger?.info("LazCronetImpl", "1-setupCronetEngine,cacheSuze:$cacheSize  cacheMode:$cacheMode")
            // 缓存大小以MB计，缓存模式需在0..3之间
            if (cacheSize > 0 && cacheMode >= 0 && cacheMode <= 3) {
                // Example: with k() = 50 and h() = 3, the cache lives under cacheDir/cronet and is
                // capped at 50 * 1024 * 1024 = 52428800 bytes.
                logger?.info("LazCronetImpl", "1.1-setupCronetEngine")
                val file = File(context?.cacheDir, "cronet")

                // Creates the directory before setStoragePath, which needs an existing directory.
                if (!file.exists()) {
                    file.mkdir()
                }
                logger?.info("LazCronetImpl", "1.2-setupCronetEngine,file.absolutePath:${file.absolutePath}")
                engineBuilder.setStoragePath(file.absolutePath)

                logger?.info("LazCronetImpl", "1.3-setupCronetEngine")
                // 缓存本地，内存，关闭
                engineBuilder.enableHttpCache(cacheMode, (cacheSize * 1024 * 1024).toLong())
            } else {
                logger?.info("LazCronetImpl", "1.3-setupCronetEngine")
                // Mode 0 with size 0 turns the HTTP cache off, for example when the size is 0 or
                // the mode is 4.
                engineBuilder.enableHttpCache(0, 0L)
            }
            logger?.info("LazCronetImpl", "2-setupCronetEngine,set cache")

            // Only ExperimentalCronetEngine.Builder has this method. A failed cast is logged and
            // otherwise ignored.
            try {
                (engineBuilder as ExperimentalCronetEngine.Builder)
                        .enableNetworkQualityEstimator(cronetCfg!!.p())
            } catch (t: Throwable) {
                logger?.error("LazCronetImpl", "setupCronetEngine,t1:$t")
            }

            logger?.info("LazCronetImpl", "3-setupCronetEngine")
            // A missing resolver throws here, outside any local catch, so initEngine catches it
            // and no engine is built.
            val lazCronetDnsResolver = LazCronetDnsResolverHolder.getHostResolver()
                    ?: throw IllegalArgumentException("host resolver is null")

            logger?.info("LazCronetImpl", "4-setupCronetEngine")
            // Every host lookup the engine makes goes through the resolver held by
            // LazCronetDnsResolverHolder, via DnsResolverAdapter.
            engineBuilder.setHostResolver(DnsResolverAdapter(lazCronetDnsResolver))

            logger?.info("LazCronetImpl", "5-setupCronetEngine")
            try {
                cronetCfg!!.b()?.forEach {
                    // Null entries and entries with an empty host are skipped. Any exception stops
                    // the loop, but hints already added stay.
                    if (it != null && !TextUtils.isEmpty(it.host)) {
                        engineBuilder.addQuicHint(it.host, it.port, it.alternatePort)
                    }
                }
            } catch (t: Throwable) {
                logger?.error("LazCronetImpl", "setupCronetEngine,t2:$t")
            }
        }
        logger?.info("LazCronetImpl", "setupCronetEngine,final engineBuilder:$engineBuilder")
    }

    /**
     * Entry point for callers. Before a successful init, the null engine makes buildRequest throw
     * IllegalStateException.
     */
    fun newUrlRequest(request: Request, callback: CronetCallback?): UrlRequest? {
        return buildRequest(cronetEngine, request, callback)
    }

    /**
     * Produces log output only; it returns nothing and changes no state.
     */
    private fun handleRequestFinished(info: RequestFinishedInfo?) {
        // A null info logs a note when logging is enabled and then returns.
        val reqInfo = info ?: kotlin.run {
            if (CronetLogger.LoggerHolder.isLogEnabled()) {
                logger?.debug("LazCronetImpl", "onRequestFinishedHandle, request info is null !!!")
            }
            return
        }

        val isLogEnabled = CronetLogger.LoggerHolder.isLogEnabled()
        if (isLogEnabled) {
            val metrics: RequestFinishedInfo.Metrics?
            val urlResp: UrlResponseInfo?
            val exception: CronetException?
            try {
                logger?.debug("LazCronetImpl", "onRequestFinishedHandle,############# START #############")
                logger?.debug("LazCronetImpl", "onRequestFinishedHandle,url:${reqInfo.url}")
                logger?.debug("LazCronetImpl", "onRequestFinishedHandle,finishedReason: ${reqInfo.finishedReason}")
                metrics = reqInfo.metrics
                if (metrics != null) {
                    // Any timestamp Cronet did not record is printed as -1, so a missing phase,
                    // such as DNS on a reused socket, shows as -1.
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,RequestStart: ${if (metrics.requestStart == null) -1L else metrics.requestStart!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,DnsStart: ${if (metrics.dnsStart == null) -1L else metrics.dnsStart!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,DnsEnd: ${if (metrics.dnsEnd == null) -1L else metrics.dnsEnd!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,ConnectStart: ${if (metrics.connectStart == null) -1L else metrics.connectStart!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,ConnectEnd: ${if (metrics.connectEnd == null) -1L else metrics.connectEnd!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,SslStart: ${if (metrics.sslStart == null) -1L else metrics.sslStart!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,SslEnd: ${if (metrics.sslEnd == null) -1L else metrics.sslEnd!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,SendingStart: ${if (metrics.sendingStart == null) -1L else metrics.sendingStart!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,SendingEnd: ${if (metrics.sendingEnd == null) -1L else metrics.sendingEnd!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,PushStart: ${if (metrics.pushStart == null) -1L else metrics.pushStart!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,PushEnd: ${if (metrics.pushEnd == null) -1L else metrics.pushEnd!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,ResponseStart: ${if (metrics.responseStart == null) -1L else metrics.responseStart!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,RequestEnd: ${if (metrics.requestEnd == null) -1L else metrics.requestEnd!!.time}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,TotalTimeMs: ${metrics.totalTimeMs}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,RecvByteCount: ${metrics.receivedByteCount}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,SentByteCount: ${metrics.sentByteCount}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,SocketReused: ${metrics.socketReused}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,TtfbMs: ${metrics.ttfbMs}")
                }
                // The exception is logged only for a failed or canceled request, since it is null
                // on success.
                exception = reqInfo.exception
                if (exception != null) {
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,exception = $exception")
                }

                urlResp = reqInfo.responseInfo
                if (urlResp != null) {
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,Cache: ${urlResp.wasCached()}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,Protocol: ${urlResp.negotiatedProtocol}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,HttpCode: ${urlResp.httpStatusCode}")
                    logger?.debug("LazCronetImpl", "onRequestFinishedHandle,ProxyServer: ${urlResp.proxyServer}")
                    // Uses the header list rather than a map, so duplicate response headers each
                    // print on their own line.
                    for (header in urlResp.allHeadersAsList) {
                        val k = header.key
                        val v = header.value
                        logger?.debug("LazCronetImpl", "onRequestFinishedHandle,header:$k : $v")
                    }
                }
                logger?.debug("LazCronetImpl", "onRequestFinishedHandle,############# END #############")
            } catch (e: Exception) {
                logger?.error("LazCronetImpl", "onRequestFinishedHandle,e:$e")
            }
        }
    }

    /**
     * 按配置把NetLog输出到应用外部文件目录下的临时文件
     */
    private fun startNetLog(context: Context?, cronetEngine: CronetEngine?) {
        // Needs the config's f() to be true, a built engine and a context. If any of these is
        // missing, nothing is written.
        if (initParams?.cronetCfg?.f() == true && cronetEngine != null && context != null) {
            try {
                // createTempFile adds a unique part between "cronet" and "log". The file is placed
                // under the app's external files directory.
                val outputFile = File.createTempFile("cronet", "log", context.getExternalFilesDir(null))
                logger?.error("LazOkCronetDeco", "startNetLog,outputFile:$outputFile")
                // 参数一：NetLog输出到的路径
                // 参数二：是否记录全部内容
                cronetEngine.startNetLogToFile(outputFile.toString(), true)
            } catch (e: Exception) {
                logger?.error("LazOkCronetDeco", "startNetLog,e:$e")
            }
        }
    }
}
