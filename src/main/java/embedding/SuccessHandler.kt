/*
 * Takes one value; DispatchHandler kind 4 passes a task's success value to deliver.
 */
package embedding

fun interface SuccessHandler {
    fun deliver(value: Any?)
}
