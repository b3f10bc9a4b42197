/*
 * Whoever acquires an image gets an AutoCloseable and closes it.
 */
package camera

/** A camera image queue; null when no image is waiting. */
fun interface ImageSource {
    fun acquireLatestImage(): AutoCloseable?
}
