/*
 * The deferred's job calls invoke once with its cause, which is null when it completed normally.
 */
package completion

import coroutines.DeferredJob
import futures.Completer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.cancellation.CancellationException

/** Forwards how the deferred ended into the completer. */
class CompletionForwarder(
    val kind: Int,
    val target: Completer,
    val deferred: DeferredJob,
) : (Throwable?) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        // CancellationException is matched before the general case, so a cancelled deferred
        // cancels the future instead of failing it; getCompleted is valid only because a null
        // cause means the value is there.
        when (cause) {
            null -> target.set(deferred.deferred.getCompleted())
            is CancellationException -> target.setCancelled()
            else -> target.setException(cause)
        }
    }
}
