/*
 * Three ways to answer a call; ChannelReply encodes each onto a ReplyCallback.
 */
package channel

/** How one call is answered. */
interface ChannelResult {
    fun success(result: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
