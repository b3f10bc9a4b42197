/*
 * DispatchHandler closes it when a task it waits on completes.
 */
package scanning

fun interface ScannerSession {
    fun close()
}
