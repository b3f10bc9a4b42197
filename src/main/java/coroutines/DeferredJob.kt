/*
 * registerCompletionHandler returns invokeOnCompletion's handle; a deferred that has already
 * finished runs the handler at once.
 */
package coroutines

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.Deferred

/** A deferred value whose completion is forwarded to a handler. */
class DeferredJob(val deferred: Deferred<Any?>) {
    fun registerCompletionHandler(handler: CompletionHandler) = deferred.invokeOnCompletion(handler)
}
