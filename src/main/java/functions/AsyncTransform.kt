/*
 * Maps an input to a future; DispatchHandler's apply hands back its result.
 */
package functions

import listenable.ListenableResult

/** Turns an input into a future of the output. */
fun interface AsyncTransform {
    fun transform(input: Any?): ListenableResult
}
