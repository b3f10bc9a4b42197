// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.internal

/** Turns an error into the message that is reported for it. */
class t1_2(private val prefix: String) {
    fun a(throwable: Throwable): Any? = prefix + throwable.message
}
