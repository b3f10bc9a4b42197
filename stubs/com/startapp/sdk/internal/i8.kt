// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.internal

import com.startapp.sdk.ads.video.vast.VASTErrorCodes

/** Keeps the VAST errors it is handed, with the preferences they came with. */
class i8 {
    val errors = ArrayList<Pair<List<*>, VASTErrorCodes>>()

    companion object {
        fun a(target: i8, preferences: List<*>, errorCode: VASTErrorCodes) {
            target.errors.add(preferences to errorCode)
        }
    }
}
