// Stand-in for the Flutter engine, a host that can't be had here: it runs no Dart, it only keeps
// each method channel's handler by name, so a caller can play the Dart side.
package io.flutter.embedding.engine

import channel.ChannelCallHandler

class FlutterEngine {
    private val handlers = HashMap<String, ChannelCallHandler>()

    /**
     * Flutter's engine lacks this; handlers go on MethodChannel.
     */
    fun setMethodCallHandler(channel: String, handler: ChannelCallHandler) {
        handlers[channel] = handler
    }

    fun methodCallHandler(channel: String): ChannelCallHandler? = handlers[channel]
}
