/*
 * Takes one value; DispatchHandler kind 5 passes a task's success value to accept.
 */
package embedding

fun interface ResultHandler {
    fun accept(value: Any?)
}
