// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.internal

import com.google.android.gms.internal.ads.M6

/** Keeps the events it is handed. */
class n7 {
    val events = ArrayList<M6>()

    companion object {
        fun a(target: n7, event: M6) {
            target.events.add(event)
        }
    }
}
