/*
 * Wraps an exception as a failed Result<Unit>, the form a pigeon callback takes.
 */
package support

object Results {
    fun createFailure(exception: Throwable): Result<Unit> = Result.failure(exception)
}
