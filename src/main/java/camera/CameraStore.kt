/*
 * Holds state shared between callers; deinitCompleter stays null until a completer is handed in.
 */
package camera

import futures.Completer

/** The cameras' store; the deinit completer is read and written under `lock`. */
class CameraStore {
    val lock = Any()
    var deinitCompleter: Completer? = null
}
