// Stand-in for part of a consent SDK, which can't be had here.
package com.google.android.gms.internal.consent_sdk

import pigeon.PigeonError

object G2_2 {
    /** Hands the callback a failure with the error that the Dart side sent for className. */
    fun n(error: PigeonError, className: String, callback: (Result<Unit>) -> Unit) = callback(Result.failure(error))

    fun p(code: String, message: String, details: Any?, className: String, callback: (Result<Unit>) -> Unit) =
        n(PigeonError(code, message, details), className, callback)
}
