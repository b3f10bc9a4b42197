/*
 * A key-event reply is decoded to this flag; a null or flagless reply gives false.
 */
package embedding

/** Told whether the framework handled a key event. */
fun interface KeyEventResponse {
    fun onFrameworkResponse(handled: Boolean)
}
