/*
 * onMessage gets the encoded reply, a list or null, as ChannelReply builds it.
 */
package channel

/** A reply coming back over a channel. */
fun interface ReplyCallback {
    fun onMessage(message: Any?)
}
