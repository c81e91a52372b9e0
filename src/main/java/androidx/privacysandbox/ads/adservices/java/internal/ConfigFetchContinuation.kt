/*
 * Holds two untyped values whose role depends on the caller. As a Task continuation, then passes
 * them to ConfigFetchHandler.b, cast to a ConfigFetchHandler and a Date, together with the
 * finished task. asListenableFuture instead treats the first value as a Deferred.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.Date
import kotlinx.coroutines.Deferred

class ConfigFetchContinuation(val handler: Any, val fetchDate: Any) :
    Continuation<Any?, Any?> {

    fun asListenableFuture(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val deferred = handler as Deferred<*>
        val future = fetchDate
        deferred.invokeOnCompletion(
            `CoroutineAdapterKt$asListenableFuture$1$1`(completer, deferred)
        )
        return future
    }

    override fun then(task: Task<Any?>): Any? {
        ConfigFetchHandler.b(
                handler as ConfigFetchHandler,
                fetchDate as Date,
                task
        )
        // Returns the incoming task itself, so whatever is chained next sees the same task.
        return task
    }
}
