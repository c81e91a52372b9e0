/*
 * Holds memory readings for each WebView stage plus an id that tags them, which ensureMemoryId
 * creates once and then reuses.
 */
package com.zalnotra.android.rocket.webview

import java.util.Random

class WebViewLoadStage {

    var createWebViewMemory: Long = 0
    var loadWebMemory: Long = 0
    var onPageFinishedMemory: Long = 0
    var pageFirstScreenMemory: Long = 0
    var onDestoryedMemory: Long = 0

    var memoryId = ""

    // Assigns a timestamp-based id when none is set yet
    fun ensureMemoryId(): String {
        if (memoryId.isBlank()) {
            // The random suffix ranges from 0 to 9999.
            memoryId = "${System.currentTimeMillis()}_${Random().nextInt(10000)}"
        }
        return memoryId
    }

}
