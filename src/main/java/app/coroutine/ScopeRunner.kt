/*
 * Runs a suspending block directly on the given scope coroutine and turns its outcome into a
 * direct return value, a suspension marker or a thrown exception.
 */
package app.coroutine

import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.u_2

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.z_2
import kotlinx.coroutines.w_2
import kotlinx.coroutines.y0_2

object ScopeRunner {
  // Runs the block in place and returns its result, or COROUTINE_SUSPENDED while it is still pending.
  @JvmStatic
  fun <R> runScoped(coroutine: ScopeCoroutine<R>, parent: ScopeCoroutine<R>?, block: Function2<Any?, ScopeCoroutine<R>, R>): Any? {
    val outcome: Any? = try {
      u_2.a(2, block)
      block.invoke(parent, coroutine)
    } catch (e: Throwable) {
      // A thrown error becomes a CompletedExceptionally outcome, so it passes through coroutine.R
      // like a normal result and is rethrown below.
      CompletedExceptionally(e, false)
    }
    var res: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
    // If the block itself suspended, the coroutine is not given an outcome and COROUTINE_SUSPENDED
    // is returned.
    if (outcome !== res) {
      val state = coroutine.R(outcome)
      if (state === y0_2.b) {
        // still waiting for children: the result stays suspended
      } else if (state is CompletedExceptionally) {
        val cause = state.cause
        val uCont = coroutine.uCont
        throw if (w_2.c() && uCont is CoroutineStackFrame) z_2.a(cause, uCont) else cause
      } else {
        res = y0_2.g(state)
      }
    }
    return res
  }
}
