// Stand-in for part of an ad SDK, which can't be had here.
package com.startapp.sdk.internal

/** Keeps the errors it is handed. */
class aa {
    val errors = ArrayList<Throwable>()

    companion object {
        fun a(target: aa, throwable: Throwable): Any? = target.errors.add(throwable)
    }
}
