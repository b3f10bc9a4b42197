/*
 * argument gives null when arguments is not a map or lacks the key.
 */
package channel

/** One call from the Dart side: the method's name and its arguments, a map when there are several. */
class ChannelCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
