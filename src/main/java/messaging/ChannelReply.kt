/*
 * success wraps even a null result in a list, so [null] differs from notImplemented's bare null; a
 * reader tells an error from a success by the list's size.
 */
package messaging

import channel.ChannelResult
import channel.ReplyCallback

/**
 * Answers one call over a ReplyCallback, encoded as replies are read: a success as a one-element
 * list, an error as [code, message, details], not-implemented as null.
 */
class ChannelReply(private val reply: ReplyCallback) : ChannelResult {
    override fun success(result: Any?) = reply.onMessage(listOf(result))

    override fun error(code: String, message: String?, details: Any?) = reply.onMessage(listOf(code, message, details))

    override fun notImplemented() = reply.onMessage(null)
}
