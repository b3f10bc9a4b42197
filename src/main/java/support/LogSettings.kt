/*
 * debugEnabled stays false until load runs, and @Volatile lets every thread see the loaded value.
 */
package support

import android.util.Log

/** Whether debug lines are written, read from the log's own setting for TAG. */
object LogSettings {
    const val TAG = "DispatchHandler"

    @Volatile
    var debugEnabled = false
        private set

    fun load() {
        debugEnabled = Log.isLoggable(TAG, Log.DEBUG)
    }
}
