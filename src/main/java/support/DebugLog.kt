/*
 * Writes a debug line only after LogSettings.load has found debug logging on.
 */
package support

import android.util.Log

object DebugLog {
    fun debug(tag: String, message: String) {
        if (LogSettings.debugEnabled) Log.d(tag, message)
    }
}
