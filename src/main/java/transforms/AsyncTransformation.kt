/*
 * Same shape as AsyncTransform: an input mapped to a future of the output.
 */
package transforms

import listenable.ListenableResult

fun interface AsyncTransformation {
    fun apply(input: Any?): ListenableResult
}
