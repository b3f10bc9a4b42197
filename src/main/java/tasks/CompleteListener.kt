/*
 * Told when a task finishes; DispatchHandler then closes a ScannerSession target.
 */
package tasks

fun interface CompleteListener {
    fun onComplete(task: Task)
}
