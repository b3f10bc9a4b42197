/*
 * Implementers store the completer on their target to complete it later.
 */
package futures

/** Hands a completer to whatever will complete it; returns a label for the future. */
fun interface FutureResolver {
    fun handleFuture(completer: Completer): Any?
}
