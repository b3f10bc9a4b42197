/*
 * Told a task's value; DispatchHandler hands it to a SuccessHandler or ResultHandler.
 */
package tasks

fun interface SuccessListener {
    fun onValue(value: Any?)
}
