/*
 * Gets a failure's message, or the exception's toString when it has none.
 */
package results

fun interface ErrorSink {
    fun fail(message: String)
}
