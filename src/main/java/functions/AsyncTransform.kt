package functions

/** Turns an input into a future of the output. */
fun interface AsyncTransform {
    fun transform(input: Any?): Any?
}
