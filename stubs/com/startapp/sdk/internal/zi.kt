// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.internal

fun interface zi {
    fun a(adInternalPreferences: List<*>, vastErrorCodes: com.startapp.sdk.ads.video.vast.VASTErrorCodes)
}
