/*
 * handleFuture with kind 11 stores its completer here; null until then.
 */
package processing

import futures.Completer

class CaptureRequestFuture {
    var completer: Completer? = null
}
