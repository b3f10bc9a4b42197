/*
 * The first of set, setException or setCancelled wins, since CompletableFuture ignores later
 * completions.
 */
package futures

import listenable.ListenableResult

/** Completes the future it belongs to. */
class Completer {
    val future = ListenableResult()

    fun set(value: Any?) = future.complete(value)

    fun setException(throwable: Throwable) = future.completeExceptionally(throwable)

    fun setCancelled() = future.cancel(false)
}
