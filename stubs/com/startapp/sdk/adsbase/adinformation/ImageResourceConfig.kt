// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.adsbase.adinformation

import android.graphics.Bitmap

/** Keeps the image it is given, by id. */
class ImageResourceConfig {
    val images = HashMap<Int, Bitmap?>()

    fun a(bitmap: Bitmap?, id: Int) {
        images[id] = bitmap
    }
}
