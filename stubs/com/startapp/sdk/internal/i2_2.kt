// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.internal

fun interface i2_2 {
    fun a(bitmap: android.graphics.Bitmap?, id: Int)
}
