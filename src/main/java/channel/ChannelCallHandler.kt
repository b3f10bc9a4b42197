/*
 * Handles one channel call and answers it through the ChannelResult passed with it.
 */
package channel

fun interface ChannelCallHandler {
    fun onMethodCall(call: ChannelCall, result: ChannelResult)
}
