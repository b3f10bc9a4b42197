// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.internal

fun interface g7 {
    fun a(m: com.google.android.gms.internal.ads.M6)
}
