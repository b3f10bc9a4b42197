/*
 * Told a task's exception; DispatchHandler passes its text to an ErrorSink.
 */
package tasks

fun interface FailureListener {
    fun onException(exception: Exception)
}
