/*
 * handleFuture with kind 0 stores its close completer here; null until then.
 */
package processing

import futures.Completer

class SurfaceOutputEntry {
    var closeCompleter: Completer? = null
}
